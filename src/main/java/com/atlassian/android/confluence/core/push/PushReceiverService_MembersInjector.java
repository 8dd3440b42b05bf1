/*
 * Gives a PushReceiverService its registration provider, work manager and
 * RegistrationServiceHelper through three static methods. Each method writes one field directly on
 * the given instance, with no null check, and they can be called in any order.
 */
package com.atlassian.android.confluence.core.push;

import androidx.work.WorkManager;

import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;

public final class PushReceiverService_MembersInjector {
  public static void injectRegistrationProvider(PushReceiverService instance,
      RegistrationProvider registrationProvider) {
    instance.registrationProvider = registrationProvider;
  }

  public static void injectWorkManager(PushReceiverService instance, WorkManager workManager) {
    instance.workManager = workManager;
  }

  public static void injectRegistrationServiceHelper(PushReceiverService instance,
      RegistrationServiceHelper registrationServiceHelper) {
    instance.registrationServiceHelper = registrationServiceHelper;
  }
}
