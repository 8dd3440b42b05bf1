/*
 * Sets the RegistrationProvider on a PushRegistrationWorker by writing the field directly on the
 * instance passed in.
 */
package com.atlassian.android.confluence.core.push;

import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;

public final class PushRegistrationWorker_MembersInjector {
  public static void injectRegistrationProvider(PushRegistrationWorker instance,
      RegistrationProvider registrationProvider) {
    instance.registrationProvider = registrationProvider;
  }
}
