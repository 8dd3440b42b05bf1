/*
 * Light theme counterpart to the dark config: id() returns 0, and each method resolves a colour or
 * drawable through ContextCompat, mixing this module's R with com.atlassian.server.auth.R for the
 * B400 values.
 */
package com.atlassian.android.confluence.core.ui.settings.theme.animation

import android.content.Context

import androidx.core.content.ContextCompat

import com.atlassian.confluence.server.R

class ConfluenceLightThemeConfig : ConfluenceAnimationThemeConfig {

    override fun id() = 0

    override fun backgroundColor(context: Context) = ContextCompat.getColor(context, R.color.off_white)

    override fun textColor(context: Context): Int = ContextCompat.getColor(context, R.color.black)

    /**
     * The toolbar, status bar and checkmark all use B400, so changing one leaves it out of step
     * with the other two.
     */
    override fun toolbarBackgroundColor(context: Context) =
        ContextCompat.getColor(context, com.atlassian.server.auth.R.color.B400)

    override fun dividerDrawable(context: Context) = ContextCompat.getDrawable(context, R.drawable.divider_light)

    override fun statusBarBackgroundColor(context: Context): Int =
        ContextCompat.getColor(context, com.atlassian.server.auth.R.color.B400)

    /**
     * Uses off_white, the same colour as backgroundColor.
     */
    override fun navigationArrowColor(context: Context): Int = ContextCompat.getColor(context, R.color.off_white)

    override fun checkmarkColor(context: Context): Int =
        ContextCompat.getColor(context, com.atlassian.server.auth.R.color.B400)
}
