/*
 * Dark theme. Each method resolves a colour or drawable through ContextCompat against the given
 * Context, drawing on two different R classes, and id() returns 1 where the light config returns
 * 0.
 */
package com.atlassian.android.confluence.core.ui.settings.theme.animation

import android.content.Context

import androidx.core.content.ContextCompat

import com.atlassian.server.auth.R

class ConfluenceDarkThemeConfig : ConfluenceAnimationThemeConfig {

    override fun id() = 1

    override fun backgroundColor(context: Context) = ContextCompat.getColor(context, R.color.DN30)

    override fun textColor(context: Context) =
        ContextCompat.getColor(context, com.atlassian.confluence.server.R.color.off_white)

    override fun toolbarBackgroundColor(context: Context) = ContextCompat.getColor(context, R.color.DN20)

    override fun dividerDrawable(context: Context) =
        ContextCompat.getDrawable(context, com.atlassian.confluence.server.R.drawable.divider_dark)

    /**
     * Uses DN30, the same colour as backgroundColor, so the status bar and background match.
     */
    override fun statusBarBackgroundColor(context: Context) = ContextCompat.getColor(context, R.color.DN30)

    /**
     * The navigation arrow and the checkmark both use B100.
     */
    override fun navigationArrowColor(context: Context): Int = ContextCompat.getColor(context, R.color.B100)

    override fun checkmarkColor(context: Context): Int = ContextCompat.getColor(context, R.color.B100)
}
