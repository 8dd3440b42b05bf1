/*
 * Holds the outcome of uploading one attachment: the temporary attachment returned on success, or
 * the error that stopped it.
 */
package com.atlassian.mobilekit.module.feedback.commands

import com.atlassian.mobilekit.module.feedback.network.TemporaryAttachment

sealed class AttachmentResult {
    data class Success(val attachment: TemporaryAttachment) : AttachmentResult()
    data class Failed(val error: Throwable) : AttachmentResult()
}
