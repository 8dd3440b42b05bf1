/*
 * Id the server returns for an uploaded attachment; @Keep exempts it from shrinking.
 */
package com.atlassian.mobilekit.module.feedback.network

import androidx.annotation.Keep

@Keep
data class TemporaryAttachment(val temporaryAttachmentId: String)
