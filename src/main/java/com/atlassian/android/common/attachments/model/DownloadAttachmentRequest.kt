package com.atlassian.android.common.attachments.model

/**
 * What to download: the attachment's absolute [url].
 */
data class DownloadAttachmentRequest(val url: String)
