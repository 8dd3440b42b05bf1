/*
 * Dagger member injector for UnloadedMessagesHandler. injectMembers asks the stored provider for
 * an AppPrefs at call time and writes it into the handler's appPrefs field through the static
 * setter, which can also be called directly.
 */
package com.atlassian.android.confluence.core.notification;

import com.atlassian.android.confluence.core.helper.AppPrefs;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class UnloadedMessagesHandler_MembersInjector implements MembersInjector<UnloadedMessagesHandler> {
  private final Provider<AppPrefs> appPrefsProvider;

  public UnloadedMessagesHandler_MembersInjector(Provider<AppPrefs> appPrefsProvider) {
    this.appPrefsProvider = appPrefsProvider;
  }

  @Override
  public void injectMembers(UnloadedMessagesHandler instance) {
    UnloadedMessagesHandler_MembersInjector.injectAppPrefs(instance, appPrefsProvider.get());
  }

  public static void injectAppPrefs(UnloadedMessagesHandler instance, AppPrefs appPrefs) {
    instance.appPrefs = appPrefs;
  }
}
