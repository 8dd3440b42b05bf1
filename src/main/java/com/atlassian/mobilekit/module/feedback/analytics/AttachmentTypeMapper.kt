/*
 * Classifies a MediaUri for analytics by checking the cases in order, with the first match
 * winning.
 */
package com.atlassian.mobilekit.module.feedback.analytics

import com.atlassian.mobilekit.module.core.utils.MediaUriExtensions
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri

/**
 * The reported kind of an attachment: the screenshot, else by its mime type (an image or a video),
 * else UNKNOWN.
 */
fun MediaUri.toAttachmentType(): AttachmentType = when {
    // This is checked first, so the screenshot, whose mime type is image/png, is reported as
    // SCREENSHOT rather than IMAGE.
    MediaUriExtensions.isScreenshot(this) -> AttachmentType.SCREENSHOT
    // A prefix match: image/jpeg gives IMAGE, video/mp4 gives VIDEO, and application/pdf falls
    // through to UNKNOWN.
    mimeType.startsWith("image/") -> AttachmentType.IMAGE
    mimeType.startsWith("video/") -> AttachmentType.VIDEO
    else -> AttachmentType.UNKNOWN
}
