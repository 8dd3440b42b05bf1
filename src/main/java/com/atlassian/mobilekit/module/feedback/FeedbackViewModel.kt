/*
 * Holds the feedback screen's state (attachments, loading flag, email visibility, validation error
 * and issue type) as LiveData for views to observe, with read-only getters and setter methods.
 * Attachment changes send analytics events through FeedbackModule before the list is updated.
 * canSendFeedback checks the email with isValidEmail and also publishes the result to
 * validationError. Screenshot handling runs in viewModelScope, so it is cancelled when the
 * ViewModel is cleared. Setters assign value, so callers must be on the main thread.
 */
package com.atlassian.mobilekit.module.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.atlassian.mobilekit.module.feedback.analytics.AttachmentAdded
import com.atlassian.mobilekit.module.feedback.analytics.AttachmentRemoved
import com.atlassian.mobilekit.module.feedback.analytics.toAttachmentType
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    private val mutableAttachments = MutableLiveData<List<MediaUri>>()
    private val mutableLoading = MutableLiveData<Boolean>()
    private val mutableIsEmailDisplayed = MutableLiveData(false)
    private val mutableValidationError = MutableLiveData<FeedbackValidationError>(FeedbackValidationError.None)
    private val mutableIssueType = MutableLiveData(IssueTypeModel.Bug)

    val attachments: LiveData<List<MediaUri>>
        get() = mutableAttachments

    val isEmailDisplayed: LiveData<Boolean>
        get() = mutableIsEmailDisplayed

    val validationError: LiveData<FeedbackValidationError>
        get() = mutableValidationError

    val issueType: LiveData<IssueTypeModel>
        get() = mutableIssueType

    fun setIssueType(newIssueType: IssueTypeModel) {
        mutableIssueType.value = newIssueType
    }

    fun setValidationError(validationError: FeedbackValidationError) {
        mutableValidationError.value = validationError
    }

    fun setEmailDisplayed(needToDisplayEmail: Boolean) {
        mutableIsEmailDisplayed.value = needToDisplayEmail
    }

    /**
     * One AttachmentAdded event is sent per incoming item, even when the list is later replaced.
     */
    fun addAttachment(attachments: List<MediaUri>, multipleAttachmentSupported: Boolean) {
        attachments.forEach {
            FeedbackModule.analytics.sendEvent(AttachmentAdded(it.toAttachmentType()))
        }

        if (multipleAttachmentSupported) {
            // New items go before the existing ones, and a null current list counts as empty. For
            // example, existing [a] plus incoming [b, c] gives [b, c, a].
            mutableAttachments.value = attachments.plus(mutableAttachments.value ?: emptyList())
        } else {
            // Single-attachment mode discards whatever was attached before.
            mutableAttachments.value = attachments
        }
    }

    fun removeAttachment(attachment: MediaUri) {
        FeedbackModule.analytics.sendEvent(AttachmentRemoved(attachment.toAttachmentType()))

        // minus drops only the first equal element. If the attachment is absent, observers still
        // receive an unchanged copy.
        mutableAttachments.value = mutableAttachments.value.orEmpty().toMutableList()
            .minus(attachment)
    }

    val isLoading: LiveData<Boolean>
        get() = mutableLoading

    fun setLoading(value: Boolean) {
        mutableLoading.value = value
    }

    fun onScreenshotAvailable(key: String, multipleAttachmentSupported: Boolean) {
        viewModelScope.launch {
            // The background function receives this ViewModel, presumably to push its results back
            // into the attachment state.
            onScreenshotAvailableInBackground(key, this@FeedbackViewModel, multipleAttachmentSupported)
        }
    }

    fun canSendFeedback(emailCharSequence: CharSequence?): Boolean{
        // Null or empty text counts as an incorrect email.
        val isIncorrectEmail = !isValidEmail(emailCharSequence)
        mutableValidationError.value = if (isIncorrectEmail) {
            FeedbackValidationError.IncorrectEmail
        } else {
            FeedbackValidationError.None
        }

        return !isIncorrectEmail
    }
}
