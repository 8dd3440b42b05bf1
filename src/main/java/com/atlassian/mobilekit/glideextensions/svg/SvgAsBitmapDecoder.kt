/*
 * Parses an SVG stream with AndroidSVG, renders it to a Picture and paints that onto a pooled
 * ARGB_8888 Bitmap, which is returned as a Glide resource. It claims only streams whose header the
 * registered parsers cannot type.
 */
package com.atlassian.mobilekit.glideextensions.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/**
 * Decodes an SVG internal representation from an [InputStream].
 *
 * <p>
 * The SVG is converted as a [Bitmap]
 *
 */
class SvgAsBitmapDecoder(parsers: List<ImageHeaderParser>, private val bitmapPool: BitmapPool, private val arrayPool: ArrayPool) :
    ResourceDecoder<InputStream, Bitmap> {

    private val parsers: List<ImageHeaderParser> = parsers

    override fun handles(source: InputStream, options: Options): Boolean {
        // Every stream the parsers report as UNKNOWN is accepted here, so a non-SVG stream of
        // unknown type is rejected by decode, not by handles.
        return ImageHeaderParserUtils.getType(parsers, source, arrayPool) == ImageHeaderParser.ImageType.UNKNOWN
    }

    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<Bitmap>? {
        return try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE for both sides is Glide's Target.SIZE_ORIGINAL, so the picture keeps
            // the SVG's own size. Otherwise the document is resized first so the content scales to
            // width by height.
            val picture: Picture = if (width == Int.MIN_VALUE && height == Int.MIN_VALUE) {
                svg.renderToPicture()
            } else {
                svg.setDocumentWidth(width.toFloat())
                svg.setDocumentHeight(height.toFloat())
                svg.renderToPicture(width, height)
            }
            // The bitmap takes the Picture's dimensions, so it matches either the requested size
            // or the intrinsic size.
            val bitmap = bitmapPool.get(picture.width, picture.height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawPicture(picture)
            SimpleResource(bitmap)
        } catch (ex: SVGParseException) {
            // A parse error is rethrown as IOException, the only checked failure decode declares.
            throw IOException("Cannot load SVG as Bitmap from stream", ex)
        }
    }
}
