/*
 * Plugs ImageSizeConstrainer into Glide's transformation step. transform returns the input bitmap
 * when it already fits, and otherwise returns a filtered, scaled copy. The cache key, equality and
 * hash all come from one fixed ID, so Glide treats every instance as the same transformation.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that scales a decoded image down to the size the [ImageSizeConstrainer]
 * allows, so very large images can still be drawn.
 */
class ImageConstraintTransformation(
    private val imageSizeConstrainer: ImageSizeConstrainer
) : BitmapTransformation() {

    /**
     * outWidth and outHeight are ignored, so the result depends only on the source bitmap's size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = imageSizeConstrainer.constrain(toTransform.width, toTransform.height)
        // Returning the input bitmap tells Glide nothing changed, so no copy is made; a 3000 ×
        // 2000 image, for example, is returned as it is.
        if (size.width == toTransform.width && size.height == toTransform.height) {
            return toTransform
        }
        return Bitmap.createScaledBitmap(toTransform, size.width, size.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    /**
     * Every instance is equal because the output depends only on the source size and the
     * constrainer's default limit.
     */
    override fun equals(other: Any?): Boolean = other is ImageConstraintTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageConstraintTransformation"
    }
}
