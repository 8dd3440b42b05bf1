/*
 * Implements the loader as a singleton object that only forwards every argument to the request
 * factory.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.content.Context

/**
 * See [ImageLoader]
 */
internal object ImageLoaderImpl : ImageLoader {

    override fun load(
        context: Context,
        model: ImageModel,
        placeholder: Placeholder,
        transformation: Transformation,
        cacheStrategy: CacheStrategy,
        animateGif: Boolean,
        signature: ImageSignature?
    ): ImageLoaderRequest {

        // Overrides in Kotlin inherit the interface defaults, so callers still get them here.
        return ImageLoaderRequestImpl.create(context, model, placeholder, transformation, cacheStrategy, animateGif, signature)
    }
}
