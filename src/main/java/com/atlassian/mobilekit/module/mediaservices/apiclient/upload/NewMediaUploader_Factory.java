/*
 * Dagger factory that assembles a NewMediaUploader from nine injected dependencies. The
 * constructor stores one Provider per dependency. get() resolves each provider at call time and
 * passes the results to newInstance(), which calls the NewMediaUploader constructor. Each get()
 * builds a new uploader. Whether the dependencies themselves are shared depends on what the
 * supplied providers return.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload;

import android.content.Context;

import com.atlassian.mobilekit.coroutines.DispatcherProvider;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaCollectionRequest;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader;
import com.atlassian.mobilekit.module.mediaservices.apiclient.uploader.MediaUploadItemTransformer;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Providers are held instead of instances, so dependencies are resolved only when get() runs, not
 * when the factory is built.
 */
public final class NewMediaUploader_Factory implements Factory<NewMediaUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaCollectionRequest> collectionRequestProvider;

  private final Provider<UploadService> uploadServiceProvider;

  private final Provider<FileChunker> fileChunkerProvider;

  private final Provider<MediaUploaderEvents> mediaUploaderEventsProvider;

  private final Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider;

  private final Provider<MediaUploadItemTransformer> itemTransformerProvider;

  private final Provider<MediaUploader.UploaderListener> listenerProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  /**
   * Called by create(). The parameter order matches newInstance(), so get() can forward the
   * resolved values by position.
   */
  public NewMediaUploader_Factory(Provider<Context> contextProvider,
      Provider<MediaCollectionRequest> collectionRequestProvider,
      Provider<UploadService> uploadServiceProvider, Provider<FileChunker> fileChunkerProvider,
      Provider<MediaUploaderEvents> mediaUploaderEventsProvider,
      Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider,
      Provider<MediaUploadItemTransformer> itemTransformerProvider,
      Provider<MediaUploader.UploaderListener> listenerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.collectionRequestProvider = collectionRequestProvider;
    this.uploadServiceProvider = uploadServiceProvider;
    this.fileChunkerProvider = fileChunkerProvider;
    this.mediaUploaderEventsProvider = mediaUploaderEventsProvider;
    this.mediaServicesConfigurationProvider = mediaServicesConfigurationProvider;
    this.itemTransformerProvider = itemTransformerProvider;
    this.listenerProvider = listenerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NewMediaUploader get() {
    // Resolves every provider once per call, in constructor-argument order, then delegates to
    // newInstance(). Two get() calls yield two distinct uploaders even when the providers return
    // the same dependency objects.
    return newInstance(contextProvider.get(), collectionRequestProvider.get(), uploadServiceProvider.get(), fileChunkerProvider.get(), mediaUploaderEventsProvider.get(), mediaServicesConfigurationProvider.get(), itemTransformerProvider.get(), listenerProvider.get(), dispatcherProvider.get());
  }

  /**
   * Returns a new factory on every call, because each factory must hold the providers passed in;
   * there is no shared holder instance like the one in the no-argument factories.
   */
  public static NewMediaUploader_Factory create(Provider<Context> contextProvider,
      Provider<MediaCollectionRequest> collectionRequestProvider,
      Provider<UploadService> uploadServiceProvider, Provider<FileChunker> fileChunkerProvider,
      Provider<MediaUploaderEvents> mediaUploaderEventsProvider,
      Provider<MediaServicesConfiguration> mediaServicesConfigurationProvider,
      Provider<MediaUploadItemTransformer> itemTransformerProvider,
      Provider<MediaUploader.UploaderListener> listenerProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new NewMediaUploader_Factory(contextProvider, collectionRequestProvider, uploadServiceProvider, fileChunkerProvider, mediaUploaderEventsProvider, mediaServicesConfigurationProvider, itemTransformerProvider, listenerProvider, dispatcherProvider);
  }

  /**
   * Builds an uploader straight from already resolved dependencies, bypassing providers. The
   * arguments reach the NewMediaUploader constructor in the same order.
   */
  public static NewMediaUploader newInstance(Context context,
      MediaCollectionRequest collectionRequest, UploadService uploadService,
      FileChunker fileChunker, MediaUploaderEvents mediaUploaderEvents,
      MediaServicesConfiguration mediaServicesConfiguration,
      MediaUploadItemTransformer itemTransformer, MediaUploader.UploaderListener listener,
      DispatcherProvider dispatcherProvider) {
    return new NewMediaUploader(context, collectionRequest, uploadService, fileChunker, mediaUploaderEvents, mediaServicesConfiguration, itemTransformer, listener, dispatcherProvider);
  }
}
