/*
 * Implements JsdClient by forwarding each call to a Retrofit-generated JsdApi and filling in the
 * embeddable key from the project config, so callers supply only the payload.
 */
package com.atlassian.mobilekit.module.feedback.network

import com.atlassian.mobilekit.module.feedback.model.JsdApiConfig
import okhttp3.MultipartBody
import retrofit2.Retrofit

internal class DefaultJsdClient(private val jsdConfig: JsdApiConfig, retrofit: Retrofit) : JsdClient {

    private val client = retrofit.create(JsdApi::class.java)

    override suspend fun uploadAttachment(
        screenshot: MultipartBody.Part
    ): List<TemporaryAttachment> {
        // The single screenshot part is wrapped in a list because the API call takes a list of
        // parts.
        return client.uploadAttachment(jsdConfig.projectConfig.embeddableKey, listOf(screenshot))
    }

    override suspend fun createFeedback(request: CreateRequest) {
        val embeddableKey = jsdConfig.projectConfig.embeddableKey
        val requestTypeId = jsdConfig.projectConfig.requestType
        // The request type id also comes from config, so all feedback goes to one request type.
        client.create(embeddableKey, requestTypeId, request)
    }
}
