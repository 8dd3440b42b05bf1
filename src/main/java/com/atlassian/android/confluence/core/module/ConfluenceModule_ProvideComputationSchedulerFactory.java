/*
 * Supplies an rx Scheduler through the module's provideComputationScheduler. Several factories in
 * this package return Scheduler, and this one always calls the computation method.
 */
package com.atlassian.android.confluence.core.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideComputationSchedulerFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public Scheduler get() {  
    // Calls the module on every request.
    return provideComputationScheduler(module);
  }

  public static ConfluenceModule_ProvideComputationSchedulerFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideComputationSchedulerFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideComputationScheduler()}. 
   */
  public static Scheduler provideComputationScheduler(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideComputationScheduler());
  }
}
