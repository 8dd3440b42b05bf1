/*
 * Extends the shared animation theme config with Context-based lookups of the colours and the
 * divider drawable that each theme resolves from its own resources.
 */
package com.atlassian.android.confluence.core.ui.settings.theme.animation

import android.content.Context
import android.graphics.drawable.Drawable

import com.atlassian.android.common.ui.theme.aniamtion.AnimationThemeConfig

interface ConfluenceAnimationThemeConfig : AnimationThemeConfig {

    fun backgroundColor(context: Context): Int

    fun textColor(context: Context): Int

    fun toolbarBackgroundColor(context: Context): Int

    /**
     * Nullable because a drawable lookup can return null.
     */
    fun dividerDrawable(context: Context): Drawable?

    fun statusBarBackgroundColor(context: Context): Int

    fun navigationArrowColor(context: Context): Int

    fun checkmarkColor(context: Context): Int
}
