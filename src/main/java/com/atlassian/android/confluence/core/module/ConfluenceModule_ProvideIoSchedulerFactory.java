/*
 * Supplies an rx Scheduler through the module's provideIoScheduler. The value is null-checked
 * before it is returned.
 */
package com.atlassian.android.confluence.core.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import rx.Scheduler;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideIoSchedulerFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public Scheduler get() {  
    // Calls the module again on every request.
    return provideIoScheduler(module);
  }

  public static ConfluenceModule_ProvideIoSchedulerFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideIoSchedulerFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideIoScheduler()}. 
   */
  public static Scheduler provideIoScheduler(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideIoScheduler());
  }
}
