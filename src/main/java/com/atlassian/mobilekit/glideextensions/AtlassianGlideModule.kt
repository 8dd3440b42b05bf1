/*
 * Configures Glide for an app. registerComponents adds SVG decoding from InputStream to both
 * Drawable and Bitmap, plus a Drawable encoder for disk caching. applyOptions replaces the disk
 * cache with one built by DiskLruCacheFactory. The class is abstract, so it takes effect only
 * through an app module that extends it.
 */
package com.atlassian.mobilekit.glideextensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.atlassian.mobilekit.glideextensions.cache.DiskLruCacheFactory
import com.atlassian.mobilekit.glideextensions.svg.SvgAsBitmapDecoder
import com.atlassian.mobilekit.glideextensions.svg.SvgAsDrawableDecoder
import com.atlassian.mobilekit.glideextensions.svg.SvgAsDrawableEncoder
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream

/**
 * <p>Base Atlassian GlideModule</p>
 * <p>Use this class instead of {@link com.bumptech.glide.module.AppGlideModule} to also get svg support
 * included in your Application. Extend it in your application module to include it
 * in the Application.</p>
 *
 */
abstract class  AtlassianGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append places these after Glide's own components, so built-in decoders get the first
        // chance at a stream. The SVG decoders only claim streams that the header parsers report
        // as UNKNOWN.
        registry.append(
            InputStream::class.java,
            Drawable::class.java,
            SvgAsDrawableDecoder(registry.imageHeaderParsers, glide.arrayPool)
        )
            .append(
                InputStream::class.java,
                Bitmap::class.java,
                SvgAsBitmapDecoder(registry.imageHeaderParsers, glide.bitmapPool, glide.arrayPool)
            )
            .append(
                Drawable::class.java,
                SvgAsDrawableEncoder(glide.bitmapPool, glide.arrayPool)
            )
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        super.applyOptions(context, builder)
        builder.setDiskCache(DiskLruCacheFactory.createInternalDiskCacheFactory(context))
    }
}
