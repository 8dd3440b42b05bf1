/*
 * Sets ThemeSettingsActivity's view-model factory and analytics dispatcher by plain field
 * assignment. Each method sets one field, so those fields must be visible from this package, and
 * each keeps its default until its method is called.
 */
package com.atlassian.android.confluence.core.ui.settings.theme;

import com.atlassian.android.common.utils.InjectingSavedStateViewModelFactory;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;

public final class ThemeSettingsActivity_MembersInjector {

  public static void injectViewModelFactory(ThemeSettingsActivity instance,
      InjectingSavedStateViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsDispatcher(ThemeSettingsActivity instance,
      ConnieAnalyticsDispatcher analyticsDispatcher) {
    instance.analyticsDispatcher = analyticsDispatcher;
  }
}
