package com.atlassian.mobilekit.module.mediaservices.picker.listener

import android.graphics.Bitmap
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.picker.MediaPicker
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri

interface MediaPickerListener {

    /**
     * Called with the picked media.
     *
     * @param uris a list of MediaUri.
     *
     */
    fun onFilesPicked(uris: List<MediaUri>)

    /**
     * Does nothing by default, so implementers override it only when they want the decoded bitmap.
     */
    fun onBitmapReady(bitmap: Bitmap) {
        // override if needed
    }

    /**
     * Does nothing by default; only the list-of-MediaUri overload must be implemented.
     */
    fun onFilesPicked(mediaPicker: MediaPicker, mediaUploadItems: List<MediaUploadItem>) {
        // override if needed
    }
}
