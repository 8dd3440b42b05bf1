package com.atlassian.mobilekit.module.editor.media

import com.atlassian.mobilekit.module.editor.dependency.MediaPickerFactory
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener

/**
 * Holds no picker between calls; every access goes back to the factory.
 */
class MediaServicesHub(private val factory: MediaPickerFactory) {

    // Asks the factory for a picker but never hands one out.
    val picker: MediaPickerWrapper?
        get() {
            factory.createMediaPicker(object : MediaPickerListener {})
            return null
        }

    /**
     * Calls createMediaPicker twice, once here and once through the picker getter, and discards
     * both results.
     */
    fun showFilePicker() {
        factory.createMediaPicker(object : MediaPickerListener {})
        picker
    }

    fun showCamera() {
        factory.createMediaPicker(object : MediaPickerListener {})
        picker
    }

    fun showVideoCamera() {
        factory.createMediaPicker(object : MediaPickerListener {})
        picker
    }

    fun showMediaPicker() {
        factory.createMediaPicker(object : MediaPickerListener {})
        picker
    }
}
