package com.atlassian.mobilekit.datakit.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.atlassian.mobilekit.model.Result

/**
 * Interface that defines the two final methods to load the image into an
 * [ImageView] or get the resulting image [Bitmap]
 */
interface ImageLoaderRequest {

    /**
     * Width and height default to null, and the Bitmap inside Result may be null.
     */
    fun asBitmap(width: Int? = null, height: Int? = null): Result<Bitmap?>

    /**
     * A null listener means no result callback.
     */
    fun into(imageView: ImageView, listener: ((Result<Drawable?>) -> Unit)?)
}
