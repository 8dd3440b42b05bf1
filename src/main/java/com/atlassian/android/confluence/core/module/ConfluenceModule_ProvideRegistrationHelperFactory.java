/*
 * Builds a RegistrationServiceHelper from a WorkManager and a RegistrationProvider through
 * ConfluenceModule.provideRegistrationHelper. The RegistrationProvider type is the one the push
 * notification factory in this package supplies, and WorkManager comes from its own factory here.
 * Each get() resolves both and calls the module once.
 */
package com.atlassian.android.confluence.core.module;

import androidx.work.WorkManager;

import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideRegistrationHelperFactory implements Factory<RegistrationServiceHelper> {
  private final ConfluenceModule module;

  private final Provider<WorkManager> workManagerProvider;

  // Despite its name, this is a Provider of RegistrationProvider; get() unwraps it once per call.
  private final Provider<RegistrationProvider> registrationProvider;

  public ConfluenceModule_ProvideRegistrationHelperFactory(ConfluenceModule module,
      Provider<WorkManager> workManagerProvider,
      Provider<RegistrationProvider> registrationProvider) {
    this.module = module;
    this.workManagerProvider = workManagerProvider;
    this.registrationProvider = registrationProvider;
  }

  @Override
  public RegistrationServiceHelper get() {
    // The WorkManager is resolved first, then the registration provider. Each call produces a new
    // helper from the module.
    return provideRegistrationHelper(module, workManagerProvider.get(), registrationProvider.get());
  }

  public static ConfluenceModule_ProvideRegistrationHelperFactory create(ConfluenceModule module,
      Provider<WorkManager> workManagerProvider,
      Provider<RegistrationProvider> registrationProvider) {
    return new ConfluenceModule_ProvideRegistrationHelperFactory(module, workManagerProvider, registrationProvider);
  }

  public static RegistrationServiceHelper provideRegistrationHelper(ConfluenceModule instance,
      WorkManager workManager, RegistrationProvider registrationProvider) {
    // A null helper from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideRegistrationHelper(workManager, registrationProvider));
  }
}
