package com.atlassian.mobilekit.module.editor.media

import android.content.Context
import com.atlassian.mobilekit.module.editor.dependency.MediaPickerFactory
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.picker.MediaPicker
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener

/**
 * Asks the factory for one picker, on first use, and hands the files it picks to [onMediaPicked].
 * The host routes its activity results to that picker.
 */
class MediaServicesHub(
    private val factory: MediaPickerFactory,
    private val context: Context,
    private val onMediaPicked: (List<MediaUploadItem>) -> Unit
) {

    private val listener = object : MediaPickerListener {
        // The same files also arrive as upload items, below.
        override fun onFilesPicked(uris: List<MediaUri>) = Unit

        override fun onFilesPicked(mediaPicker: MediaPicker, mediaUploadItems: List<MediaUploadItem>) {
            onMediaPicked(mediaUploadItems)
        }
    }

    val picker: MediaPicker by lazy { factory.createMediaPicker(listener).mediaPicker }

    /**
     * The drawing screen is started by the picker, which takes the drawing back as a picked file.
     */
    val drawing: MediaPicker
        get() = picker

    fun showFilePicker() {
        picker.showDefaultFilePicker(context)
    }

    fun showCamera() {
        picker.showDefaultCamera(context)
    }

    fun showVideoCamera() {
        picker.showDefaultVideoCamera(context)
    }

    fun showMediaPicker() {
        picker.showDefaultGallery(context)
    }
}
