/*
 * Supplies the user agent header as a plain String by calling
 * ConfluenceModule.provideUserAgentHeader, which takes no arguments. The UserAgentInterceptor
 * factory takes a Provider<String> for its header.
 */
package com.atlassian.android.confluence.core.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideUserAgentHeaderFactory implements Factory<String> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideUserAgentHeaderFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // The module method is called again on every get().
    return provideUserAgentHeader(module);
  }

  public static ConfluenceModule_ProvideUserAgentHeaderFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideUserAgentHeaderFactory(module);
  }

  public static String provideUserAgentHeader(ConfluenceModule instance) {
    // A null header string from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUserAgentHeader());
  }
}
