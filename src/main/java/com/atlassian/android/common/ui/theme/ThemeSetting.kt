package com.atlassian.android.common.ui.theme

import androidx.appcompat.app.AppCompatDelegate

/**
 * Possible day/night mode setting and values for AppCompatDelegate
 */
enum class ThemeSetting(val mode: Int) {
    /**
     * Each mode must stay one of the constants listed in NightMode.
     */
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES),
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
}
