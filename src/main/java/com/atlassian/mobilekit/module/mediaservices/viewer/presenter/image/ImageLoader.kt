/*
 * Turns Glide's callback-based loading into a suspend call. load starts a request into the view
 * and resumes the coroutine from the request listener, either normally or with the load error.
 * Cancelling the coroutine clears the request from the view.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Loads an image file into a view with Glide, scaled within what can be drawn; suspends until the
 * image is shown or has failed.
 */
class ImageLoader(
    private val context: Context,
    private val imageConstraintTransformation: ImageConstraintTransformation
) {
    suspend fun load(file: File, imageView: ImageView) = suspendCancellableCoroutine<Unit> { continuation ->
        Glide.with(context)
            .load(file)
            // Decoded at its own size (the zoom layout does not size its content), then scaled
            // down by the constraint where it is too large to draw.
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .transform(imageConstraintTransformation)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    // Resumes only while the coroutine is still waiting, so a callback after
                    // cancellation does nothing.
                    if (continuation.isActive) {
                        // Glide may pass a null exception, so an IOException naming the file is
                        // used instead and the caller always gets a non-null failure.
                        continuation.resumeWithException(e ?: IOException("Image could not be loaded: $file"))
                    }
                    // False lets Glide carry on with its own failure handling for the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The coroutine resumes only after the drawable is ready, so present in
                    // ImagePresenter returns once the image can be shown.
                    if (continuation.isActive) continuation.resume(Unit)
                    // False lets Glide put the drawable into the view; true would leave the view
                    // without the image.
                    return false
                }
            })
            .into(imageView)
        // Registered after into, so a request exists by the time cancellation clears it. Clearing
        // releases that request and what it holds for the view.
        continuation.invokeOnCancellation { Glide.with(context).clear(imageView) }
    }
}
