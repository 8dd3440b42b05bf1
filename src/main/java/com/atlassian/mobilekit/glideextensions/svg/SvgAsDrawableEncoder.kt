/*
 * Writes SVG-derived drawables to Glide's disk cache. It paints the PictureDrawable's Picture onto
 * a pooled ARGB_8888 bitmap and hands that to Glide's BitmapEncoder.
 */
package com.atlassian.mobilekit.glideextensions.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.io.File

/**
 * An [ResourceEncoder] for [PictureDrawable] class.
 *
 * <p>
 * The [Drawable] is rendered as a [Bitmap] and it is stored to [File] by [BitmapEncoder]
 *
 */
class SvgAsDrawableEncoder(private val bitmapPool: BitmapPool, private val arrayPool: ArrayPool) : ResourceEncoder<Drawable> {

    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // TRANSFORMED means only the transformed resource is written to disk, not the decoded
        // source.
        return EncodeStrategy.TRANSFORMED
    }

    override fun encode(data: Resource<Drawable>, file: File, options: Options): Boolean {
        val drawable = data.get() as Drawable
        // Other drawable types are not written, and encode reports false. For a PictureDrawable,
        // the bitmap matches the Picture's recorded size.
        if (drawable is PictureDrawable) {
            val bitmap = bitmapPool.get(drawable.picture.width, drawable.picture.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawPicture(drawable.picture)
            return BitmapEncoder(arrayPool).encode(BitmapResource(bitmap, bitmapPool), file, options)
        }
        return false
    }
}
