/*
 * Implements ThemeSettingsViewModel.Factory by handing each SavedStateHandle to a
 * ThemeSettingsViewModel_Factory, which supplies the ThemeProvider.
 */
package com.atlassian.android.common.ui.theme.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ThemeSettingsViewModel_Factory_Impl implements ThemeSettingsViewModel.Factory {
  private final ThemeSettingsViewModel_Factory delegateFactory;

  ThemeSettingsViewModel_Factory_Impl(ThemeSettingsViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ThemeSettingsViewModel create(SavedStateHandle savedStateHandle) {
    return delegateFactory.get(savedStateHandle);
  }

  public static Provider<ThemeSettingsViewModel.Factory> create(
      ThemeSettingsViewModel_Factory delegateFactory) {
    // InstanceFactory wraps this single Impl object, so every get on the returned Provider yields
    // that same factory.
    return InstanceFactory.create(new ThemeSettingsViewModel_Factory_Impl(delegateFactory));
  }
}
