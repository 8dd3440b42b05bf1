package com.atlassian.mobilekit.glideextensions

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * A Glide [RequestListener] that calls [View.setLayerType] as early as possible to support
 * [PictureDrawable] (ie. [android.widget.ImageView.setImageDrawable]) and updates the [View]
 * to use a [View.LAYER_TYPE_SOFTWARE] whenever an SVG is loaded and back to
 * [View.LAYER_TYPE_NONE] whenever a load fails.
 */
object SvgSoftwareLayerSetter : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // Only a PictureDrawable switches the view to a software layer. Other drawables on an
        // ImageView keep their current layer type.
        if (target is ImageViewTarget<*> && resource is PictureDrawable) {
            (target.view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Returning false lets Glide still place the resource on the target.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Any failure on an ImageView target resets the view to no layer, whatever it loaded
        // before.
        if (target is ImageViewTarget<*>) {
            (target.view as ImageView).setLayerType(View.LAYER_TYPE_NONE, null)
        }
        return false
    }
}
