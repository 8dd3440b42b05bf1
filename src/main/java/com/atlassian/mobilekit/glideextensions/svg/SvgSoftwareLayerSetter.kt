package com.atlassian.mobilekit.glideextensions.svg

import android.graphics.drawable.Drawable
import android.view.View
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

/**
 * A Glide [RequestListener] that calls [View.setLayerType] as early as possible to support
 * [PictureDrawable] (ie. [android.widget.ImageView.setImageDrawable]) and updates the [View]
 * to use a [View.LAYER_TYPE_SOFTWARE] whenever a resource is loaded and back to
 * [View.LAYER_TYPE_NONE] whenever a load fails.
 *
 */
class SvgSoftwareLayerSetter : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The failure is logged at debug level, together with its cause.
        Sawyer.safe.d("SvgSoftwareLayerSetter", e, e?.message)
        getTargetView(target).setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any?,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Every loaded resource switches the view to a software layer, not only PictureDrawable.
        getTargetView(target).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }

    /**
     * Only ImageViewTarget and CustomViewTarget are accepted. Any other target fails the cast.
     */
    private fun getTargetView(target: Target<Drawable>): View = if (target is ImageViewTarget<*>) {
        target.view
    } else {
        (target as CustomViewTarget<*, *>).view
    }
}
