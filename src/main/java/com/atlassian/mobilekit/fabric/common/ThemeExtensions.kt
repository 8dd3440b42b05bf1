/*
 * Holds theme helpers. isDarkTheme masks the night bits out of the configuration's uiMode, and
 * isLight compares a colour's relative luminance with a fixed threshold.
 */
package com.atlassian.mobilekit.fabric.common

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * True while the context shows the night (dark) theme.
 */
val Context.isDarkTheme: Boolean
    get() = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * True for colours light enough to need dark content on top of them.
 */
fun isLight(@ColorInt color: Int): Boolean = ColorUtils.calculateLuminance(color) > LIGHT_LUMINANCE

/**
 * The test is strictly above this value. White, at 1.0, is light; mid grey 0x808080, at about
 * 0.22, counts as dark.
 */
private const val LIGHT_LUMINANCE = 0.5
