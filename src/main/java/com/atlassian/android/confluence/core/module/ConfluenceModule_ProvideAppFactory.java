/*
 * Binds the Android Application by delegating to the module's provideApp, with a null check.
 */
package com.atlassian.android.confluence.core.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideAppFactory implements Factory<Application> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideAppFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public Application get() {  
    // Calls the module again on each request.
    return provideApp(module);
  }

  public static ConfluenceModule_ProvideAppFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideAppFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideApp()}. 
   */
  public static Application provideApp(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideApp());
  }
}
