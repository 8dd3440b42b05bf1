/*
 * Lists the status colours. Each one pairs a background colour resource, a text colour resource, a
 * string resource and the name that the document's color attribute uses.
 */
package com.atlassian.mobilekit.renderer.core.render.status

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * StatusRender picks an entry by an exact, case-sensitive match of the color attribute against
 * adfName, and falls back to NEUTRAL when nothing matches.
 */
internal enum class StatusColor(
    @ColorRes val backgroundColor: Int,
    @ColorRes val textColor: Int,
    @StringRes private val colorName: Int,
    val adfName: String
) {
    NEUTRAL(
        backgroundColor = R.color.N40,
        textColor = R.color.N500,
        colorName = R.string.status_color_neutral,
        adfName = "neutral"
    ),
    PURPLE(
        backgroundColor = R.color.P50,
        textColor = R.color.P500,
        colorName = R.string.status_color_purple,
        adfName = "purple"
    ),
    BLUE(
        backgroundColor = R.color.B50,
        textColor = R.color.B500,
        colorName = R.string.status_color_blue,
        adfName = "blue"
    ),
    RED(
        backgroundColor = R.color.R50,
        textColor = R.color.R500,
        colorName = R.string.status_color_red,
        adfName = "red"
    ),
    /**
     * Unlike the other entries, yellow takes its text colour from the neutral N800 shade rather
     * than a same-letter shade.
     */
    YELLOW(
        backgroundColor = R.color.Y75,
        textColor = R.color.N800,
        colorName = R.string.status_color_yellow,
        adfName = "yellow"
    ),
    GREEN(
        backgroundColor = R.color.G50,
        textColor = R.color.G500,
        colorName = R.string.status_color_green,
        adfName = "green"
    )
}
