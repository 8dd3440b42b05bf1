/*
 * Supplies SessionCookieStore by calling ConfluenceModule.provideSessionCookieStore, which needs
 * no dependencies. The push notification factory in this package takes a provider of this type.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideSessionCookieStoreFactory implements Factory<SessionCookieStore> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideSessionCookieStoreFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override
  public SessionCookieStore get() {
    // The module is called on each get(); this factory caches nothing.
    return provideSessionCookieStore(module);
  }

  public static ConfluenceModule_ProvideSessionCookieStoreFactory create(ConfluenceModule module) {
    return new ConfluenceModule_ProvideSessionCookieStoreFactory(module);
  }

  public static SessionCookieStore provideSessionCookieStore(ConfluenceModule instance) {
    // A null store from the module throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSessionCookieStore());
  }
}
