/*
 * Unlike its neighbours, this factory is abstract and has no get() or create(). The module method
 * is reached only through the static null-checked provideErrorProcessor.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.processor.ErrorProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("WeakerAccess") public abstract class ConfluenceModule_ProvideErrorProcessorFactory implements Factory<ErrorProcessor> {
  /** 
   * Proxies {@link ConfluenceModule#provideErrorProcessor()}. 
   */
  public static ErrorProcessor provideErrorProcessor(ConfluenceModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideErrorProcessor());
  }
}
