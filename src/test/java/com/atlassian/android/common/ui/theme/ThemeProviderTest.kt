/*
 * Checks that ThemeProvider keeps the theme choice in the app's stored preference and applies it
 * to AppCompat's process-wide night mode. Every step builds a new provider over a freshly read
 * preference, so values must survive through storage rather than object state. The steps run in
 * order and share both the stored value and the global night mode.
 */
package com.atlassian.android.common.ui.theme

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import com.atlassian.android.confluence.core.helper.AppPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The theme setting: System until chosen, stored as the night mode it applies, and applied again at a start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThemeProviderTest {
    @Test
    fun choiceIsStoredAppliedAndRestored() {
        // A lambda, so each call builds a new preference object over the same stored value.
        val prefs = { AppPrefs(RuntimeEnvironment.getApplication()).theme() }
        assertEquals(ThemeSetting.SYSTEM, ThemeProvider(prefs()).currentTheme)

        ThemeProvider(prefs()).currentTheme = ThemeSetting.DARK
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs().get())

        // the next start
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
        ThemeProvider(prefs()).init()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        ThemeProvider(prefs()).currentTheme = ThemeSetting.LIGHT
        assertEquals(ThemeSetting.LIGHT, ThemeProvider(prefs()).currentTheme)
        // A stored night mode with no matching setting makes reading the theme throw, so only
        // modes the settings map to may be written.
        prefs().set(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        assertThrows(IllegalArgumentException::class.java) { ThemeProvider(prefs()).currentTheme }
    }
}
