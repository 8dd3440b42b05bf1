/*
 * Turns a stored screenshot into an attachment for the feedback screen. Only the file lookup and
 * the size read run on the IO dispatcher. The resulting MediaUri then goes back to the caller's
 * context and is handed to the view model.
 */
package com.atlassian.mobilekit.module.feedback

import android.net.Uri
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Adds the screenshot stored under [key] to the screen's attachments. The stored image is copied
 * to a file off the main thread; it is attached as a PNG by a file URI (which marks it as the
 * screenshot) named after the key. Nothing is added when the key has no image.
 */
internal suspend fun onScreenshotAvailableInBackground(
    key: String,
    viewModel: FeedbackViewModel,
    multipleAttachmentSupported: Boolean
) {
    val screenshot = withContext(Dispatchers.IO) {
        // file.length() reads the file system, so it stays inside the IO block with the lookup.
        FeedbackModule.getScreenshotFile(key)?.let { file ->
            MediaUri(
                uri = Uri.fromFile(file),
                name = key,
                size = file.length(),
                mimeType = "image/png"
            )
        }
    } ?: return
    // A one-element list; the multipleAttachmentSupported flag is passed through unchanged for the
    // view model to act on.
    viewModel.addAttachment(listOf(screenshot), multipleAttachmentSupported)
}
