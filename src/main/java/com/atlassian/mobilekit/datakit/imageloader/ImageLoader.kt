/*
 * Declares the entry point that turns an image model and display options into a request.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.content.Context

/**
 * Façade interface for image loading function
 */
interface ImageLoader {

    /**
     * Defaults: disk cache All with memory kept, GIFs animated, no signature.
     */
    fun load(
        context: Context,
        model: ImageModel,
        placeholder: Placeholder = Placeholder.None,
        transformation: Transformation = Transformation.None,
        cacheStrategy: CacheStrategy = CacheStrategy(DiskStrategy.All),
        animateGif: Boolean = true,
        signature: ImageSignature? = null
    ): ImageLoaderRequest
}
