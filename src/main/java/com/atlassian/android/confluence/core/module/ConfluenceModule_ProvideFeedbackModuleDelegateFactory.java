/*
 * Supplies the FeedbackModuleDelegate straight from the module's provideFeedbackModuleDelegate. It
 * takes no dependencies and rejects a null result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ui.settings.FeedbackModuleDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideFeedbackModuleDelegateFactory implements Factory<FeedbackModuleDelegate> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideFeedbackModuleDelegateFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public FeedbackModuleDelegate get() {  
    // Delegates each time, so the module alone decides whether the delegate is shared or rebuilt.
    return provideFeedbackModuleDelegate(module);
  }

  public static ConfluenceModule_ProvideFeedbackModuleDelegateFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideFeedbackModuleDelegateFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideFeedbackModuleDelegate()}. 
   */
  public static FeedbackModuleDelegate provideFeedbackModuleDelegate(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedbackModuleDelegate());
  }
}
