/*
 * Dagger factory for RetrofitCreator that holds providers for its three dependencies; the
 * providers are read only when get() runs.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit;

import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress.ProgressSupport;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new RetrofitCreator; the component wraps this factory in DoubleCheck so one
 * creator (and one OkHttp client) is shared.
 */
public final class RetrofitCreator_Factory implements Factory<RetrofitCreator> {
  /**
   * This provider decides whether creators share one interceptor; the factory asks it once per
   * get().
   */
  private final Provider<MediaInterceptor> mediaInterceptorProvider;

  private final Provider<ProgressSupport> progressSupportProvider;

  private final Provider<LoggingInterceptorCreator> loggingInterceptorCreatorProvider;

  public RetrofitCreator_Factory(Provider<MediaInterceptor> mediaInterceptorProvider,
      Provider<ProgressSupport> progressSupportProvider,
      Provider<LoggingInterceptorCreator> loggingInterceptorCreatorProvider) {
    this.mediaInterceptorProvider = mediaInterceptorProvider;
    this.progressSupportProvider = progressSupportProvider;
    this.loggingInterceptorCreatorProvider = loggingInterceptorCreatorProvider;
  }

  @Override
  public RetrofitCreator get() {
    // A new creator means a new lazy Retrofit and a new OkHttp client, so without that scoping
    // every get() would build its own client.
    return newInstance(mediaInterceptorProvider.get(), progressSupportProvider.get(), loggingInterceptorCreatorProvider.get());
  }

  public static RetrofitCreator_Factory create(Provider<MediaInterceptor> mediaInterceptorProvider,
      Provider<ProgressSupport> progressSupportProvider,
      Provider<LoggingInterceptorCreator> loggingInterceptorCreatorProvider) {
    // Returns a new factory on every call; the providers are stored, not called.
    return new RetrofitCreator_Factory(mediaInterceptorProvider, progressSupportProvider, loggingInterceptorCreatorProvider);
  }

  public static RetrofitCreator newInstance(MediaInterceptor mediaInterceptor,
      ProgressSupport progressSupport, LoggingInterceptorCreator loggingInterceptorCreator) {
    // Builds a creator from ready values, with no providers involved.
    return new RetrofitCreator(mediaInterceptor, progressSupport, loggingInterceptorCreator);
  }
}
