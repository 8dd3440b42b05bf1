/*
 * Exposes the current theme choice as a state flow and writes user changes back to the theme
 * provider. The state starts as SYSTEM and is then replaced by the provider's current theme during
 * construction. Each setThemeSetting call updates the provider first and the flow second, so
 * observers only see a value the provider already holds.
 */
package com.atlassian.android.common.ui.theme.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.atlassian.android.common.ui.theme.ThemeProvider
import com.atlassian.android.common.ui.theme.ThemeSetting
import com.atlassian.android.common.ui.theme.model.ThemeSettingsState
import com.atlassian.android.common.utils.AssistedSavedStateViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ThemeSettingsViewModel(
    private val themeProvider: ThemeProvider,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val _state: MutableStateFlow<ThemeSettingsState> =
        MutableStateFlow(ThemeSettingsState(settings = ThemeSetting.SYSTEM))
    val state: StateFlow<ThemeSettingsState> = _state

    init {
        _state.value = _state.value.copy(settings = themeProvider.currentTheme)
    }

    fun setThemeSetting(themeSetting: ThemeSetting) {
        themeProvider.currentTheme = themeSetting
        _state.value = _state.value.copy(settings = themeSetting)
    }

    /**
     * Instances are built through this factory so the SavedStateHandle is supplied at creation
     * time.
     */
    interface Factory : AssistedSavedStateViewModelFactory<ThemeSettingsViewModel> {
        override fun create(savedStateHandle: SavedStateHandle): ThemeSettingsViewModel
    }
}
