/*
 * Dagger factory that builds an UploadService from a RetrofitCreator. The creator is pulled from
 * its provider each time get() runs and handed to newInstance().
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload;

import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadService_Factory implements Factory<UploadService> {
  private final Provider<RetrofitCreator> retrofitCreatorProvider;

  public UploadService_Factory(Provider<RetrofitCreator> retrofitCreatorProvider) {
    this.retrofitCreatorProvider = retrofitCreatorProvider;
  }

  @Override
  public UploadService get() {
    // Each call asks the provider again, so a new UploadService is built every time.
    return newInstance(retrofitCreatorProvider.get());
  }

  public static UploadService_Factory create(
      Provider<RetrofitCreator> retrofitCreatorProvider) {
    return new UploadService_Factory(retrofitCreatorProvider);
  }

  public static UploadService newInstance(RetrofitCreator retrofitCreator) {
    return new UploadService(retrofitCreator);
  }
}
