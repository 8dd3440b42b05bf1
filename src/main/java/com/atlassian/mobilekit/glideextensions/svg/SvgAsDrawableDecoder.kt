/*
 * Parses an SVG stream with AndroidSVG and returns it as a PictureDrawable wrapped in a
 * SimpleResource, with no bitmap allocated here. It accepts only streams the header parsers cannot
 * identify.
 */
package com.atlassian.mobilekit.glideextensions.svg

import android.graphics.Picture
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG internal representation from an [InputStream].
 *
 * <p>
 * The SVG is converted as a [PictureDrawable]
 *
 */
class SvgAsDrawableDecoder(parsers: List<ImageHeaderParser>, private val arrayPool: ArrayPool) : ResourceDecoder<InputStream, Drawable> {

    private val parsers: List<ImageHeaderParser> = parsers

    override fun handles(source: InputStream, options: Options): Boolean {
        return ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.UNKNOWN
    }

    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Drawable>? {
        return try {
            val svg = SVG.getFromInputStream(source)
            val picture: Picture
            // Both sides at Int.MIN_VALUE means Glide's Target.SIZE_ORIGINAL, which renders at the
            // SVG's own size. Other values set the document size first, so the picture is scaled
            // to the target.
            if (width == Int.MIN_VALUE && height == Int.MIN_VALUE) {
                picture = svg.renderToPicture()
            } else {
                svg.setDocumentWidth(width.toFloat())
                svg.setDocumentHeight(height.toFloat())
                picture = svg.renderToPicture(width, height)
            }
            SimpleResource(PictureDrawable(picture))
        } catch (ex: SVGParseException) {
            // A parse error is rethrown as IOException, the only checked failure decode declares.
            throw IOException("Cannot load SVG as Drawable from stream", ex)
        }
    }
}
