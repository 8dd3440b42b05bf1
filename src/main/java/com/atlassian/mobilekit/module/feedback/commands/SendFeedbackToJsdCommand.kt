/*
 * Sends one feedback report as a command and passes its outcome to the receiver through
 * updateReceiver. run first uploads every picked MediaUri and turns each into an AttachmentResult,
 * so one failed upload does not stop the others. It then builds a CreateRequest from those
 * results, the request data and the values in feedbackDataProvider, and posts it with jsdClient.
 * The receiver gets Success or Failed, and a screenshot attachment is deleted only after a
 * successful post.
 */
package com.atlassian.mobilekit.module.feedback.commands

import android.content.Context
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.core.Receiver
import com.atlassian.mobilekit.module.core.UiNotifier
import com.atlassian.mobilekit.module.core.utils.ContentUriRequestBody
import com.atlassian.mobilekit.module.core.utils.MediaUriExtensions
import com.atlassian.mobilekit.module.feedback.FeedbackDataProvider
import com.atlassian.mobilekit.module.feedback.JiraIssueType
import com.atlassian.mobilekit.module.feedback.model.CreateIssueRequest
import com.atlassian.mobilekit.module.feedback.model.FeedbackResult
import com.atlassian.mobilekit.module.feedback.model.JsdApiConfig
import com.atlassian.mobilekit.module.feedback.network.CreateRequest
import com.atlassian.mobilekit.module.feedback.network.JsdClient
import com.atlassian.mobilekit.module.feedback.network.RequestField
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import java.io.IOException
import java.util.concurrent.CancellationException

class SendFeedbackToJsdCommand(
    receiver: Receiver<FeedbackResult>,
    uiNotifier: UiNotifier,
    private var createRequest: CreateIssueRequest,
    private val feedbackDataProvider: FeedbackDataProvider,
    private val jsdClient: JsdClient,
    private val attachments: List<MediaUri>,
    private val context: Context,
    private val issueType: JiraIssueType,
    private val jsdConfig: JsdApiConfig
) : AbstractCommand<FeedbackResult>(receiver, uiNotifier) {

    /**
     * Used only to write customFieldsData as JSON into the additional-context text.
     */
    private val gson: Gson = Gson()

    /**
     * runBlocking holds the calling thread until every upload and the create call have finished,
     * so run returns only after the receiver has been updated or cancellation has been thrown.
     */
    override fun run() {
        Sawyer.safe.recordBreadcrumb("Posting feedback", emptyMap())
        runBlocking {
            // This call sits outside the try because createAttachments catches upload errors per
            // file. A failed upload becomes a Failed entry, and the feedback is still sent with
            // the error in the attachment summary.
            val attachmentResults = createAttachments(attachments)
            try {
                val request = constructRequest(
                    createRequest,
                    attachmentResults,
                    issueType,
                    jsdConfig
                )
                // Success is reported and the screenshot deleted only when createFeedback returns
                // without throwing. On any failure the screenshot file stays on disk.
                jsdClient.createFeedback(request)
                updateReceiver(FeedbackResult.Success)
                // Don't leave the screenshot file behind once the feedback is sent
                deleteScreenshotAttachment()
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation propagates instead of reaching the generic
                // handler and being reported to the receiver as Failed.
                throw e
            } catch (e: Exception) {
                Sawyer.safe.recordBreadcrumb("Failed to send feedback request", mapOf("error" to e.javaClass.name))
                // An IOException only leaves a breadcrumb. Any other exception is also sent
                // through wtf before the receiver hears of the failure.
                if (e !is IOException) {
                    Sawyer.safe.wtf("SendFeedbackToJsdCommand", e, "Unable to send feedback")
                }
                updateReceiver(FeedbackResult.Failed(e))
            }
        }
    }
    private fun constructRequest(
        request: CreateIssueRequest,
        attachmentResults: List<AttachmentResult>,
        issueType: JiraIssueType,
        jsdConfig: JsdApiConfig
    ): CreateRequest {
        // listOfNotNull drops attachmentField when no upload succeeded, so the request then has no
        // attachment field. Example: two files where the second fails give an attachment field
        // with one id and a summary starting with Failed to upload.
        val requestFields = listOfNotNull(
            RequestField(
                "email",
                customerEmail(request, feedbackDataProvider.customerInformation)
            ),
            issueType.toFeedbackTypeField(jsdConfig),
            RequestField("summary", request.summary),
            RequestField("description", request.description),
            attachmentField(attachmentResults),
            canBeContactedField(request.consentToContact, jsdConfig),
            additionalContextField(
                request,
                feedbackDataProvider.customerInformation,
                createAttachmentSummary(attachmentResults),
                jsdConfig,
                feedbackDataProvider.customFieldsData,
                gson
            ),
            componentsField(feedbackDataProvider.customerInformation.components)
        )
        return CreateRequest(fields = requestFields)
    }

    /**
     * Each file is streamed from the content resolver as an octet-stream form part named file. map
     * runs the uploads one after another, and the result list keeps the order of attachments.
     */
    private suspend fun createAttachments(attachments: List<MediaUri>): List<AttachmentResult> =
        attachments.map {
            val part = MultipartBody.Part.createFormData(
                name = "file",
                filename = it.name,
                body = ContentUriRequestBody(
                    it.uri,
                    context.contentResolver,
                    "application/octet-stream".toMediaType()
                )
            )
            try {
                val response = jsdClient.uploadAttachment(part)
                // Only the first element of the response is kept. An empty response makes first
                // throw, and the handler below records that as Failed.
                AttachmentResult.Success(response.first())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Sawyer.safe.recordBreadcrumb("Failed to upload feedback attachment", mapOf("error" to e.javaClass.name))
                if (e !is IOException) {
                    Sawyer.safe.wtf("SendFeedbackToJsdCommand", e, "Failed to upload feedback attachment")
                }
                AttachmentResult.Failed(e)
            }
        }

    /**
     * Deletes at most one file, the first attachment that isScreenshot matches; other attachments
     * are left alone.
     */
    private fun deleteScreenshotAttachment() {
        attachments.firstOrNull { MediaUriExtensions.isScreenshot(it) }?.let { MediaUriExtensions.deleteScreenshot(it) }
    }
}
