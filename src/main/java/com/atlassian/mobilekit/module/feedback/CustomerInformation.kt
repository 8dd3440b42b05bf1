/*
 * Holds the customer details sent with feedback; @JvmOverloads gives Java callers constructors
 * that omit the trailing defaulted fields.
 */
package com.atlassian.mobilekit.module.feedback

data class CustomerInformation @JvmOverloads constructor(
    val email: String,
    val accountId: String,
    val instanceUrl: String,
    val darkMode: String,
    val canBeContacted: Boolean = true,
    val feedbackGroupId: String = "defaultFeedbackGroupId",
    val components: List<String> = emptyList()
) {
    companion object {
        /**
         * All four strings are empty and the other fields keep their defaults.
         */
        val empty = CustomerInformation("", "", "", "")
    }
}
