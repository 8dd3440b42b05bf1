/*
 * Offers two public ways in: a factory that returns the shared loader object, and an ImageView
 * extension that builds a request from the view itself and loads straight into it.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.atlassian.mobilekit.model.Result

/**
 * Factory function for [ImageLoader]
 */
fun ImageLoader(): ImageLoader {

    // Each call returns the same object instance.
    return ImageLoaderImpl
}

/**
 * Convenience extension function on [ImageView]. See [ImageLoader] for full doc.
 */
fun ImageView.load(
    model: ImageModel,
    placeholder: Placeholder = Placeholder.None,
    transformation: Transformation = Transformation.None,
    cacheStrategy: CacheStrategy = CacheStrategy(DiskStrategy.All),
    animateGif: Boolean = true,
    signature: ImageSignature? = null,
    listener: ((Result<Drawable?>) -> Unit)? = null
) {

    // Passes the view instead of a Context; the listener may be null.
    ImageLoaderRequestImpl.create(this, model, placeholder, transformation, cacheStrategy, animateGif, signature)
        .into(this, listener)
}
