/*
 * end runs after the base render has filled the panel, then covers the recorded start..end with a
 * single PlateSpan made of a rounded GradientDrawable and an optional icon. Colour and icon come
 * from PanelType resources unless the Handler's config turns custom panels on; then the panelColor
 * attr and an emoji from Handler.emojiGetter take precedence. DefaultHandler only carries the two
 * values.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.Spanned

import androidx.core.content.ContextCompat

import com.atlassian.mobilekit.androidextensions.getDimenPixels
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.nativerenderer.NativeRendererConfig
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * A panel: its blocks on a rounded plate coloured by "panelType" (info, note, success, warning,
 * error), with the type's icon in front. With custom panels enabled, a "custom" panel takes its
 * colour from "panelColor" and its icon from the emoji in "panelIconId" (or "panelIcon").
 */
class PanelRender(config: BaseRenderer, private val handler: Handler) : TypeRender(config) {

    override fun end(out: Editable, content: Content) {
        super.end(out, content)
        // A panel that rendered no text gets no plate.
        if (end <= start) return
        val context = renderer.context
        // A missing or unknown panelType falls back to INFO.
        val panelType = PanelType.from(Content.getAttrOrNull(content, Content.ATTR_PANEL_TYPE))
        val custom = handler.nativeRendererConfig.isCustomPanelEnabled
        // With the flag on, panelColor is used for any panel type that has it. A value
        // Color.parseColor rejects falls back to the type's background.
        val customColor = Content.getAttrOrNull(content, Content.ATTR_PANEL_COLOR)
            ?.takeIf { custom }
            ?.let { parseColor(it) }
        val background = GradientDrawable().apply {
            cornerRadius = context.getDimenPixels(R.dimen.panel_corner_radius).toFloat()
            setColor(customColor ?: ContextCompat.getColor(context, panelType.backgroundColor))
        }
        // customIcon is still called with the flag off, but its result is then discarded. CUSTOM
        // has no icon resource, so a custom panel whose emoji can't be found draws no icon.
        val icon: Drawable? = customIcon(content).takeIf { custom }
            ?: panelType.icon?.let { ContextCompat.getDrawable(context, it) }
        out.setSpan(PlateSpan(context, background, icon), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun customIcon(content: Content): Drawable? {
        val getter = handler.emojiGetter ?: return null
        // The icon id is tried first; if it yields no drawable, the panelIcon attr is tried next.
        Content.getAttrOrNull(content, Content.ATTR_PANEL_ICON_ID)?.let { id ->
            getter.getDrawableById(id)?.let { return it }
        }
        return Content.getAttrOrNull(content, Content.ATTR_PANEL_ICON)?.let { getter.getDrawable(it) }
    }

    private fun parseColor(color: String): Int? = try {
        // Color.parseColor throws IllegalArgumentException for text it can't read, and that is
        // turned into null.
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        null
    }

    private enum class PanelType(val label: String, val backgroundColor: Int, val icon: Int?) {
        INFO("info", R.color.B50, R.drawable.renderer_ic_panel_info),
        NOTE("note", R.color.P50, R.drawable.renderer_ic_panel_note),
        SUCCESS("success", R.color.G50, R.drawable.renderer_ic_panel_success),
        WARNING("warning", R.color.Y75, R.drawable.renderer_ic_panel_warning),
        ERROR("error", R.color.R50, R.drawable.renderer_ic_panel_error),
        CUSTOM("custom", R.color.N40, null);

        companion object {
            /**
             * Labels must match exactly, so "Info" and null both give INFO.
             */
            fun from(label: String?): PanelType = values().firstOrNull { it.label == label } ?: INFO
        }
    }

    /**
     * What a panel needs from its host: emoji for custom icons, and whether custom panels are on.
     */
    interface Handler {
        val emojiGetter: EmojiGetter?
        val nativeRendererConfig: NativeRendererConfig
    }

    class DefaultHandler(
        override val emojiGetter: EmojiGetter?,
        override val nativeRendererConfig: NativeRendererConfig
    ) : Handler
}
