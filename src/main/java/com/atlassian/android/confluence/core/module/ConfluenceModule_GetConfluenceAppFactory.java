/*
 * Hands out the ConfluenceApp through the module's getConfluenceApp and needs no other dependency.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_GetConfluenceAppFactory implements Factory<ConfluenceApp> {
  private final ConfluenceModule module;

  public ConfluenceModule_GetConfluenceAppFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public ConfluenceApp get() {  
    // Asks the module on every call. Whether the same app instance comes back depends on the
    // module.
    return getConfluenceApp(module);
  }

  public static ConfluenceModule_GetConfluenceAppFactory create(ConfluenceModule module) {
    return new ConfluenceModule_GetConfluenceAppFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#getConfluenceApp()}. 
   */
  public static ConfluenceApp getConfluenceApp(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.getConfluenceApp());
  }
}
