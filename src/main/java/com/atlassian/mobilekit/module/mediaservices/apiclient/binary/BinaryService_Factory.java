/*
 * Dagger factory that builds a BinaryService from three providers: the context, the Retrofit
 * creator and the binary cache. get resolves all three and hands them to newInstance in
 * constructor order, while create only wraps the providers without resolving any of them.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.binary;

import android.content.Context;

import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BinaryService_Factory implements Factory<BinaryService> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitCreator> retrofitCreatorProvider;

  private final Provider<BinaryCache> binaryCacheProvider;

  public BinaryService_Factory(Provider<Context> contextProvider,
      Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<BinaryCache> binaryCacheProvider) {
    this.contextProvider = contextProvider;
    this.retrofitCreatorProvider = retrofitCreatorProvider;
    this.binaryCacheProvider = binaryCacheProvider;
  }

  @Override
  public BinaryService get() {
    // Each provider is resolved on every call, so whether services share one cache or creator
    // depends on how those providers are scoped.
    return newInstance(contextProvider.get(), retrofitCreatorProvider.get(), binaryCacheProvider.get());
  }

  public static BinaryService_Factory create(Provider<Context> contextProvider,
      Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<BinaryCache> binaryCacheProvider) {
    return new BinaryService_Factory(contextProvider, retrofitCreatorProvider, binaryCacheProvider);
  }

  /**
   * The argument order must match the BinaryService constructor.
   */
  public static BinaryService newInstance(Context context, RetrofitCreator retrofitCreator,
      BinaryCache binaryCache) {
    return new BinaryService(context, retrofitCreator, binaryCache);
  }
}
