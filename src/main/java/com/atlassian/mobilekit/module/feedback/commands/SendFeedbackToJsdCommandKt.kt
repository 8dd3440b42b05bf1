/*
 * Turns the parts of a feedback submission into RequestField entries: issue type, attachments,
 * contact consent, components, email and a free-text context block. Field ids and value ids are
 * read from JsdApiConfig instead of being fixed in the code. attachmentField and
 * createAttachmentSummary read the same AttachmentResult list: the first lists the uploaded ids,
 * and the second describes the outcome as text.
 */
@file:JvmName("SendFeedbackToJsdCommandKt")

package com.atlassian.mobilekit.module.feedback.commands

import com.atlassian.mobilekit.module.feedback.CustomerInformation
import com.atlassian.mobilekit.module.feedback.JiraIssueType
import com.atlassian.mobilekit.module.feedback.model.CreateIssueRequest
import com.atlassian.mobilekit.module.feedback.model.JsdApiConfig
import com.atlassian.mobilekit.module.feedback.network.RequestField
import com.google.gson.Gson

/**
 * Picks the value id for this issue type. BUG and IMPROVEMENT have their own ids, and every other
 * type gets the question id, all under the one fieldId.
 */
fun JiraIssueType.toFeedbackTypeField(jsdConfig: JsdApiConfig): RequestField {
    val feedbackTypeConfig = jsdConfig.feedbackTypeConfig

    val fieldId = feedbackTypeConfig.fieldId
    val valueId: String = when (this) {
        JiraIssueType.BUG -> feedbackTypeConfig.bugTypeValueId
        JiraIssueType.IMPROVEMENT -> feedbackTypeConfig.improvementTypeValueId
        else -> feedbackTypeConfig.questionTypeValueId
    }

    return RequestField(
        fieldId,
        FeedbackTypeValue(valueId)
    )
}

/**
 * Returns null when no upload succeeded, so constructRequest leaves the field out. Example:
 * [Success(a), Failed(e)] gives an attachment field holding only the temporaryAttachmentId of a.
 */
internal fun attachmentField(attachmentResults: List<AttachmentResult>): RequestField? = attachmentResults
    .filterIsInstance<AttachmentResult.Success>()
    .map { it.attachment.temporaryAttachmentId }
    .takeIf { it.isNotEmpty() }
    ?.let { listOfTemporaryFileIds -> RequestField("attachment", listOfTemporaryFileIds) }

/**
 * The value is a one-element ValueId list holding either the yes id or the no id from the config.
 */
fun canBeContactedField(canBeContacted: Boolean, jsdConfig: JsdApiConfig): RequestField {
    val canBeContactedConfig = jsdConfig.canBeContactedConfig
    return RequestField(
        id = canBeContactedConfig.fieldId,
        value = listOf(
            ValueId(
                if (canBeContacted) {
                    canBeContactedConfig.yesValueId
                } else {
                    canBeContactedConfig.noValueId
                }
            )
        )
    )
}

/**
 * Always returns a field; an empty components list yields an empty value list rather than null.
 */
fun componentsField(components: List<String>): RequestField = RequestField(
    id = "components",
    value = components.map { component -> ValueId(component) }
)

/**
 * The customer's own email is sent only with consent to contact; otherwise a fixed no-reply
 * address goes in its place.
 */
internal fun customerEmail(request: CreateIssueRequest, customerInformation: CustomerInformation) = if (request.consentToContact) {
    customerInformation.email
} else {
    "do-not-reply@vendor.example"
}

/**
 * Builds key: value lines joined by newlines. trimIndent drops the blank first and last lines and
 * removes the 12-space indent they share, so each line starts with its key. The attachment line
 * carries the text from createAttachmentSummary, and customFields holds the JSON of
 * customFieldsData.
 */
fun additionalContextField(
    createRequest: CreateIssueRequest,
    customerInformation: CustomerInformation,
    attachmentSummary: String,
    jsdApiConfig: JsdApiConfig,
    customFieldsData: Map<String, Any>,
    gson: Gson
): RequestField = RequestField(
    id = jsdApiConfig.additionalContextConfig.fieldId,
    value =
    (
        "\n            feedback-group-id: ${customerInformation.feedbackGroupId}" +
            "\n            platform: android" +
            "\n            accountId: ${customerInformation.accountId}" +
            "\n            instance: ${customerInformation.instanceUrl}" +
            "\n            darkMode: ${customerInformation.darkMode}" +
            "\n            appName: ${createRequest.appName}" +
            "\n            appId: ${createRequest.appId}" +
            "\n            appVersion: ${createRequest.appVersion}" +
            "\n            systemVersion: ${createRequest.systemVersion}" +
            "\n            systemName: ${createRequest.systemName}" +
            "\n            deviceName: ${createRequest.deviceName}" +
            "\n            model: ${createRequest.model}" +
            "\n            language: ${createRequest.language}" +
            "\n            attachment: $attachmentSummary" +
            "\n            customFields: ${gson.toJson(customFieldsData)}" +
            "\n    "
        ).trimIndent()
)

fun createAttachmentSummary(attachmentResults: List<AttachmentResult>): String {
    // Only the first Failed entry is reported, even if several uploads failed. Example: [] gives
    // No attachment, [Success] gives Uploaded, and [Success, Failed(e)] gives the failure text
    // with the message of e.
    return when (val failure = attachmentResults.filterIsInstance<AttachmentResult.Failed>()
        .firstOrNull()) {
        null -> {
            if (attachmentResults.isEmpty()) {
                "No attachment"
            } else {
                "Uploaded"
            }
        }
        else -> {
            "Failed to upload: [message: ${failure.error.message}]"
        }
    }
}
