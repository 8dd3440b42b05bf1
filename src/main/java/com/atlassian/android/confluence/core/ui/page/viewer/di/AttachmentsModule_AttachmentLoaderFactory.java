/*
 * Creates AttachmentLoader instances for the page viewer's dependency graph. The constructor only
 * stores seven providers. get() pulls one value from each and passes them, in the module method's
 * parameter order, to the static attachmentLoader, which calls AttachmentsModule and rejects a
 * null result. The factory caches nothing, so whether repeated get() calls share a loader depends
 * on the providers and on whatever wraps this factory.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import android.os.storage.StorageManager;

import com.atlassian.android.common.attachments.data.AttachmentLoader;
import com.atlassian.android.common.attachments.data.BuildVersionProvider;
import com.atlassian.android.common.attachments.data.DownloadUrlValidator;
import com.atlassian.android.common.attachments.data.FileToUriMapper;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.server.analytics.api.AnalyticsTracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Builds the attachment downloader for the account's site from the account's authenticated
 * client. Every Provider is resolved again on each get(); the storage manager may be null.
 */
public final class AttachmentsModule_AttachmentLoaderFactory implements Factory<AttachmentLoader> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<BuildVersionProvider> buildVersionProvider;

  private final Provider<StorageManager> storageManagerProvider;

  private final Provider<DownloadUrlValidator> downloadUrlValidatorProvider;

  private final Provider<AnalyticsTracking> analyticsProvider;

  /**
   * Resolved on every get(), so each loader reflects whatever account the provider returns at that
   * moment.
   */
  private final Provider<Account> accountProvider;

  private final Provider<FileToUriMapper> fileToUriMapperProvider;

  public AttachmentsModule_AttachmentLoaderFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<BuildVersionProvider> buildVersionProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<DownloadUrlValidator> downloadUrlValidatorProvider,
      Provider<AnalyticsTracking> analyticsProvider, Provider<Account> accountProvider,
      Provider<FileToUriMapper> fileToUriMapperProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.buildVersionProvider = buildVersionProvider;
    this.storageManagerProvider = storageManagerProvider;
    this.downloadUrlValidatorProvider = downloadUrlValidatorProvider;
    this.analyticsProvider = analyticsProvider;
    this.accountProvider = accountProvider;
    this.fileToUriMapperProvider = fileToUriMapperProvider;
  }

  @Override
  public AttachmentLoader get() {
    // Every provider is called, in argument order, before the module runs, so a provider that
    // throws stops the build before any loader exists.
    return attachmentLoader(okHttpClientProvider.get(), buildVersionProvider.get(), storageManagerProvider.get(), downloadUrlValidatorProvider.get(), analyticsProvider.get(), accountProvider.get(), fileToUriMapperProvider.get());
  }

  /**
   * Same result as calling the constructor with the same providers.
   */
  public static AttachmentsModule_AttachmentLoaderFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<BuildVersionProvider> buildVersionProvider,
      Provider<StorageManager> storageManagerProvider,
      Provider<DownloadUrlValidator> downloadUrlValidatorProvider,
      Provider<AnalyticsTracking> analyticsProvider, Provider<Account> accountProvider,
      Provider<FileToUriMapper> fileToUriMapperProvider) {
    return new AttachmentsModule_AttachmentLoaderFactory(okHttpClientProvider, buildVersionProvider, storageManagerProvider, downloadUrlValidatorProvider, analyticsProvider, accountProvider, fileToUriMapperProvider);
  }

  /**
   * Lets callers that already hold the values build a loader without any providers, going through
   * the same null check as get().
   */
  public static AttachmentLoader attachmentLoader(OkHttpClient okHttpClient,
      BuildVersionProvider buildVersionProvider, StorageManager storageManager,
      DownloadUrlValidator downloadUrlValidator, AnalyticsTracking analytics, Account account,
      FileToUriMapper fileToUriMapper) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AttachmentsModule.Companion.attachmentLoader(okHttpClient, buildVersionProvider, storageManager, downloadUrlValidator, analytics, account, fileToUriMapper));
  }
}
