/*
 * Writes an image node as a single spanned object character holding the drawable, or as its alt
 * text when no drawable is had. Any children are rendered after it. Loading goes through a
 * Handler. The default handler delegates to an Html.ImageGetter and gives drawables without bounds
 * a size scaled to the screen density.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.ImageSpan

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * An image node ("src" attr): the image, as an ImageSpan over an object character, when the
 * handler can load it; otherwise its "alt" text (or nothing).
 */
class ImageRender(config: BaseRenderer, private val handler: Handler) : TypeRender(config) {

    override fun from(out: Editable, content: Content) {
        val src = Content.getAttrOrNull(content, ATTR_SRC)
        // A missing src and a failed load lead to the same alt-text branch.
        val drawable = src?.let { handler.loadImage(it) }
        if (drawable != null) {
            val at = out.length
            // One object replacement character is the text that the ImageSpan draws over.
            out.append(OBJECT_CHARACTER)
            // src is kept as the span's source, which getSource can read back.
            out.setSpan(ImageSpan(drawable, src, ImageSpan.ALIGN_BOTTOM), at, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            out.append(Content.getAttrOrEmptyString(content, ATTR_ALT))
        }
        super.from(out, content)
    }

    /**
     * Loads the drawable for an image source; null when it can't be had.
     */
    interface Handler {
        fun loadImage(src: String): Drawable?
    }

    /**
     * Loads through [imageGetter] and sizes the drawable to its intrinsic size (scaled to the
     * screen density) when the getter leaves it without bounds.
     */
    class DefaultHandler(private val context: Context, private val imageGetter: Html.ImageGetter?) : Handler {
        override fun loadImage(src: String): Drawable? {
            val drawable = imageGetter?.getDrawable(src) ?: return null
            // A drawable with empty bounds would draw nothing. For example, a 20x10 intrinsic size
            // at density 2 becomes 40x20, and an unknown size of -1 becomes 1 before scaling.
            if (drawable.bounds.isEmpty) {
                val density = context.resources.displayMetrics.density
                val width = (drawable.intrinsicWidth.coerceAtLeast(1) * density).toInt()
                val height = (drawable.intrinsicHeight.coerceAtLeast(1) * density).toInt()
                drawable.setBounds(0, 0, width, height)
            }
            return drawable
        }
    }

    companion object {
        private const val ATTR_SRC = "src"
        private const val ATTR_ALT = "alt"
        private const val OBJECT_CHARACTER = '\uFFFC'
    }
}
