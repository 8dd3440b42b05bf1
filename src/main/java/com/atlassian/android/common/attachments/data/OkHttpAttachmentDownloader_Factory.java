/*
 * A Dagger factory that builds the OkHttp attachment downloader from seven dependencies: an HTTP
 * client, the platform StorageManager, a build-version provider, a download-URL validator,
 * analytics tracking, a base HttpUrl and a file-to-URI mapper. Every get() call pulls each value
 * from its provider and passes them, in constructor order, to newInstance, which calls the
 * downloader's constructor. The constructor, create(), get() and newInstance() all use the same
 * positional order, which differs from the order in which the fields are declared.
 */
package com.atlassian.android.common.attachments.data;

import android.os.storage.StorageManager;

import com.atlassian.server.analytics.api.AnalyticsTracking;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public final class OkHttpAttachmentDownloader_Factory implements Factory<OkHttpAttachmentDownloader> {
   private final Provider<AnalyticsTracking> attachmentsAnalyticsProvider;
   private final Provider<BuildVersionProvider> buildVersionProvider;
   private final Provider<HttpUrl> baseUrlProvider;
   private final Provider<DownloadUrlValidator> downloadUrlValidatorProvider;
   private final Provider<FileToUriMapper> fileToUriMapperProvider;
   private final Provider<OkHttpClient> okHttpClientProvider;
   private final Provider<StorageManager> storageManagerProvider;

   /**
    * Parameter order is client, storage manager, build version, validator, analytics, base URL,
    * mapper. The fields are assigned by name, so their declaration order does not matter.
    */
   public OkHttpAttachmentDownloader_Factory(Provider<OkHttpClient> okHttpClientProvider, Provider<StorageManager> storageManagerProvider, Provider<BuildVersionProvider> buildVersionProvider, Provider<DownloadUrlValidator> downloadUrlValidatorProvider, Provider<AnalyticsTracking> attachmentsAnalyticsProvider, Provider<HttpUrl> baseUrlProvider, Provider<FileToUriMapper> fileToUriMapperProvider) {
      this.okHttpClientProvider = okHttpClientProvider;
      this.storageManagerProvider = storageManagerProvider;
      this.buildVersionProvider = buildVersionProvider;
      this.downloadUrlValidatorProvider = downloadUrlValidatorProvider;
      this.attachmentsAnalyticsProvider = attachmentsAnalyticsProvider;
      this.baseUrlProvider = baseUrlProvider;
      this.fileToUriMapperProvider = fileToUriMapperProvider;
   }

   @Override
   public OkHttpAttachmentDownloader get() {
      // Each provider is asked once per call and in constructor order. If a provider throws, get()
      // fails before the downloader is built.
      return newInstance(this.okHttpClientProvider.get(), this.storageManagerProvider.get(), this.buildVersionProvider.get(), this.downloadUrlValidatorProvider.get(), this.attachmentsAnalyticsProvider.get(), this.baseUrlProvider.get(), this.fileToUriMapperProvider.get());
   }

   /**
    * The providers are positional and must follow the constructor order. Swapping two of the same
    * generic type would not compile, but the seven types here are all different.
    */
   public static OkHttpAttachmentDownloader_Factory create(Provider<OkHttpClient> provider, Provider<StorageManager> provider1, Provider<BuildVersionProvider> provider2, Provider<DownloadUrlValidator> provider3, Provider<AnalyticsTracking> provider4, Provider<HttpUrl> provider5, Provider<FileToUriMapper> provider6) {
      return new OkHttpAttachmentDownloader_Factory(provider, provider1, provider2, provider3, provider4, provider5, provider6);
   }

   /**
    * Builds the downloader straight from ready values, skipping the providers, in the same order
    * as get().
    */
   public static OkHttpAttachmentDownloader newInstance(OkHttpClient client, StorageManager manager, BuildVersionProvider provider, DownloadUrlValidator validator, AnalyticsTracking tracking, HttpUrl url, FileToUriMapper mapper) {
      return new OkHttpAttachmentDownloader(client, manager, provider, validator, tracking, url, mapper);
   }
}
