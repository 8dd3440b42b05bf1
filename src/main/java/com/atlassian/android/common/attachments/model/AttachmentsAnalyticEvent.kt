/*
 * Defines the analytics events for attachment downloads: each carries a fixed event key and a
 * params map, which is empty except for InvalidUrl. InvalidUrl takes its params from a
 * ParamsBuilder that callers fill in through chained add calls.
 */
package com.atlassian.android.common.attachments.model

open class AttachmentsAnalyticEvent(val key: String) {

    open val params = emptyMap<String, Any>()

    object Download : AttachmentsAnalyticEvent("issue.detail.attachment.downloading")

    object Cancel : AttachmentsAnalyticEvent("issue.detail.attachment.downloading.canceled")

    object Open : AttachmentsAnalyticEvent("issue.detail.attachment.opened")

    class InvalidUrl(private val paramsBuilder: ParamsBuilder) :
        AttachmentsAnalyticEvent("issue.detail.attachment.invalid.url") {

        // Calls build on every read, so any params added to the builder later also appear here.
        override val params: Map<String, Any>
            get() = paramsBuilder.build()

        companion object {
            const val SCHEME = "scheme"
            const val ERROR = "error"
            const val CONTAINS_BASE_URL = "containsBaseUrl"
        }

        class ParamsBuilder {

            private val params = mutableMapOf<String, Any>()

            fun addScheme(scheme: String) = this.apply {
                params[SCHEME] = scheme
            }

            fun addError(error: String) = this.apply {
                params[ERROR] = error
            }

            fun addContainsBaseUrl(containsBaseUrl: Boolean) = this.apply {
                params[CONTAINS_BASE_URL] = containsBaseUrl
            }

            /**
             * Returns the builder's own mutable map rather than a copy.
             */
            fun build() = params
        }
    }
}
