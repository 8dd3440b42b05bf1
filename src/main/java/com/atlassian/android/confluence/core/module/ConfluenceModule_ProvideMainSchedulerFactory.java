/*
 * Supplies an rx Scheduler through the module's provideMainScheduler. It has no dependencies and
 * rejects a null result.
 */
package com.atlassian.android.confluence.core.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideMainSchedulerFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public Scheduler get() {  
    // Calls the module on each request and keeps no copy.
    return provideMainScheduler(module);
  }

  public static ConfluenceModule_ProvideMainSchedulerFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideMainSchedulerFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideMainScheduler()}. 
   */
  public static Scheduler provideMainScheduler(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMainScheduler());
  }
}
