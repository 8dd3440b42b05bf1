/*
 * Gives the editor its media pickers and uploaders, and finds the implementation through a
 * Context: from first looks for a DI context of this interface, then falls back to the factory of
 * a MediaServicesFactoryProvider.
 */
package com.atlassian.mobilekit.module.editor.dependency

import android.content.Context
import com.atlassian.mobilekit.module.editor.media.MediaPickerWrapper
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener
import com.atlassian.mobilekit.servicelocator.ContextSearch

interface MediaPickerFactory {

    fun createMediaPicker(listener: MediaPickerListener): MediaPickerWrapper

    fun createMediaUploader(mediaCollection: MediaCollection?): MediaUploader

    companion object {
        private val DI_CONTEXT_CLASS = MediaPickerFactory::class.java
        fun from(context: Context): MediaPickerFactory {
            // A factory registered directly wins; the provider lookup runs only when the first
            // search returns null.
            return ContextSearch.getDiContextAsOrNull(
                context,
                DI_CONTEXT_CLASS
            ) ?: ContextSearch.getDiContextAs(context, MediaServicesFactoryProvider::class.java)
                .mediaServicesFactory
        }
    }
}
