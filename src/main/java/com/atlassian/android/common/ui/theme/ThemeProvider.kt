/*
 * Stores the day/night setting as an integer preference and applies it to AppCompatDelegate: init
 * reapplies the stored mode at startup, and assigning currentTheme applies a new mode and then
 * persists it.
 */
package com.atlassian.android.common.ui.theme

import androidx.appcompat.app.AppCompatDelegate
import com.atlassian.android.common.preferences.IntPref

/**
 * Sets theme mode to AppCompatDelegate
 */
class ThemeProvider(
    val themeRepository: IntPref
) {

    var currentTheme: ThemeSetting
        get() = themeRepository.get().toThemeSetting()
        set(value) {
            AppCompatDelegate.setDefaultNightMode(value.mode)
            themeRepository.set(value.mode)
        }

    /**
     * Sets stored value to AppCompatDelegate
     */
    fun init() {
        AppCompatDelegate.setDefaultNightMode(currentTheme.mode)
    }

}

/**
 * Any stored integer other than these three constants makes the currentTheme getter throw, and
 * init throws with it.
 */
private fun Int.toThemeSetting(): ThemeSetting = when (this) {
    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> ThemeSetting.SYSTEM
    AppCompatDelegate.MODE_NIGHT_NO -> ThemeSetting.LIGHT
    AppCompatDelegate.MODE_NIGHT_YES -> ThemeSetting.DARK
    else -> throw IllegalArgumentException("Unknown theme mode const: $this")
}
