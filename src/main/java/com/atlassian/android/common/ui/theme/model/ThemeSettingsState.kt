/*
 * Immutable screen state holding the chosen theme setting, or null when none.
 */
package com.atlassian.android.common.ui.theme.model

import com.atlassian.android.common.ui.theme.ThemeSetting

data class ThemeSettingsState(
    val settings: ThemeSetting? = null,
)
