/*
 * Builds a ThemeSettingsViewModel from a ThemeProvider taken from a Provider plus a
 * SavedStateHandle given per call. ThemeSettingsViewModel_Factory_Impl exposes get through the
 * ThemeSettingsViewModel.Factory interface.
 */
package com.atlassian.android.common.ui.theme.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.atlassian.android.common.ui.theme.ThemeProvider;

import javax.inject.Provider;

public final class ThemeSettingsViewModel_Factory {
  private final Provider<ThemeProvider> themeProvider;

  public ThemeSettingsViewModel_Factory(Provider<ThemeProvider> themeProvider) {
    this.themeProvider = themeProvider;
  }

  public ThemeSettingsViewModel get(SavedStateHandle savedStateHandle) {
    // The provider is asked again on every call, so each view model receives whatever
    // ThemeProvider it returns at that moment.
    return newInstance(themeProvider.get(), savedStateHandle);
  }

  public static ThemeSettingsViewModel_Factory create(
      Provider<ThemeProvider> themeProvider) {
    return new ThemeSettingsViewModel_Factory(themeProvider);
  }

  public static ThemeSettingsViewModel newInstance(ThemeProvider themeProvider,
      SavedStateHandle savedStateHandle) {
    return new ThemeSettingsViewModel(themeProvider, savedStateHandle);
  }
}
