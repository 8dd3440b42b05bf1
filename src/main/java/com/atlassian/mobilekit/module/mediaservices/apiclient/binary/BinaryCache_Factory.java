/*
 * Dagger factory producing a BinaryCache from a Context provider. Each get call resolves the
 * context and constructs a new cache, and newInstance does the same with a context the caller
 * already has.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.binary;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BinaryCache_Factory implements Factory<BinaryCache> {
  private final Provider<Context> contextProvider;

  public BinaryCache_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BinaryCache get() {
    return newInstance(contextProvider.get());
  }

  public static BinaryCache_Factory create(Provider<Context> contextProvider) {
    return new BinaryCache_Factory(contextProvider);
  }

  public static BinaryCache newInstance(Context context) {
    return new BinaryCache(context);
  }
}
