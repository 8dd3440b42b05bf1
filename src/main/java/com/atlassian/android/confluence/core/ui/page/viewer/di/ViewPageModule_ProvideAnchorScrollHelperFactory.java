/*
 * Dagger factory that produces an AnchorScrollHelper. It fetches a ScrollPositionManager from its
 * provider, passes it to ViewPageModule.provideAnchorScrollHelper and rejects a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewPageModule_ProvideAnchorScrollHelperFactory implements Factory<AnchorScrollHelper> {
  private final ViewPageModule module;

  private final Provider<ScrollPositionManager> scrollPositionManagerProvider;

  public ViewPageModule_ProvideAnchorScrollHelperFactory(ViewPageModule module,
      Provider<ScrollPositionManager> scrollPositionManagerProvider) {
    this.module = module;
    this.scrollPositionManagerProvider = scrollPositionManagerProvider;
  }

  @Override
  public AnchorScrollHelper get() {
    // Each get() asks the provider again and calls the module again, and the module builds a new
    // helper every time, so this factory alone caches nothing.
    return provideAnchorScrollHelper(module, scrollPositionManagerProvider.get());
  }

  public static ViewPageModule_ProvideAnchorScrollHelperFactory create(ViewPageModule module,
      Provider<ScrollPositionManager> scrollPositionManagerProvider) {
    return new ViewPageModule_ProvideAnchorScrollHelperFactory(module, scrollPositionManagerProvider);
  }

  // Static, so a caller that already holds a ScrollPositionManager can use it without a Provider.
  public static AnchorScrollHelper provideAnchorScrollHelper(ViewPageModule module,
      ScrollPositionManager scrollPositionManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so null
    // never reaches the caller.
    return Preconditions.checkNotNullFromProvides(module.provideAnchorScrollHelper(scrollPositionManager));
  }
}
