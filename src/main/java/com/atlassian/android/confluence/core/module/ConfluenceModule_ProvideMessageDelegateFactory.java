/*
 * Exposes the module's MessageDelegate to the graph with no other inputs. Each lookup goes through
 * the null-checked provideMessageDelegate.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.common.ui.messages.MessageDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public final class ConfluenceModule_ProvideMessageDelegateFactory implements Factory<MessageDelegate> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideMessageDelegateFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override 
  public MessageDelegate get() {  
    // Delegates on every call, so sharing of the delegate depends on the module.
    return provideMessageDelegate(module);
  }

  public static ConfluenceModule_ProvideMessageDelegateFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideMessageDelegateFactory(module);
  }

  /** 
   * Proxies {@link ConfluenceModule#provideMessageDelegate()}. 
   */
  public static MessageDelegate provideMessageDelegate(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageDelegate());
  }
}
