/*
 * Exposes the module's ContentActionProvider to the graph. get() and the static accessor both end
 * in one null-checked call to getContentActionProvider.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_GetContentActionProviderFactory implements Factory<ContentActionProvider> {
  private final ConfluenceModule module;

  public ConfluenceModule_GetContentActionProviderFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public ContentActionProvider get() {  
    // No instance is kept. Every call goes back to the module.
    return getContentActionProvider(module);
  }

  public static ConfluenceModule_GetContentActionProviderFactory create(ConfluenceModule module) {
    return new ConfluenceModule_GetContentActionProviderFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#getContentActionProvider()}. 
   */
  public static ContentActionProvider getContentActionProvider(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null instead of passing null on to the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.getContentActionProvider());
  }
}
