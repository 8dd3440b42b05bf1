/*
 * Static setters that write each dependency into SettingsPresenter's package-private fields.
 * logoutUser needs registrationProvider and sessionProvider, and the shake-for-feedback methods
 * need feedbackModuleDelegate, so all three must be set before those calls.
 */
package com.atlassian.android.confluence.core.ui.settings;

import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.android.confluence.core.model.provider.session.SessionProvider;

public final class SettingsPresenter_MembersInjector {
  public static void injectRegistrationProvider(SettingsPresenter instance,
      RegistrationProvider registrationProvider) {
    instance.registrationProvider = registrationProvider;
  }

  public static void injectFeedbackModuleDelegate(SettingsPresenter instance,
      FeedbackModuleDelegate feedbackModuleDelegate) {
    instance.feedbackModuleDelegate = feedbackModuleDelegate;
  }

  public static void injectSessionProvider(SettingsPresenter instance,
      SessionProvider sessionProvider) {
    instance.sessionProvider = sessionProvider;
  }
}
