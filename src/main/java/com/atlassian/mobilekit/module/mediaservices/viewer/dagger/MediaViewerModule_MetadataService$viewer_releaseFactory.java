/*
 * Produces a MetadataService through MediaViewerModule from a RetrofitCreator and a MetadataCache
 * that come from two providers. Each get resolves both providers, then the static helper calls the
 * module's metadataService$viewer_release with them and rejects a null result. Nothing is stored
 * between calls, so each request reaches the module again. The structure matches the image service
 * factory, differing only in the cache type and the module method called.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataCache;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaViewerModule_MetadataService$viewer_releaseFactory implements Factory<MetadataService> {
  private final MediaViewerModule module;

  private final Provider<RetrofitCreator> retrofitCreatorProvider;

  private final Provider<MetadataCache> metadataCacheProvider;

  public MediaViewerModule_MetadataService$viewer_releaseFactory(MediaViewerModule module,
      Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<MetadataCache> metadataCacheProvider) {
    this.module = module;
    this.retrofitCreatorProvider = retrofitCreatorProvider;
    this.metadataCacheProvider = metadataCacheProvider;
  }

  @Override
  public MetadataService get() {
    // Both dependencies are resolved on each call, creator first and then cache, before the module
    // method runs. A provider that throws stops the call before the module is reached.
    return metadataService$viewer_release(module, retrofitCreatorProvider.get(), metadataCacheProvider.get());
  }

  public static MediaViewerModule_MetadataService$viewer_releaseFactory create(
      MediaViewerModule module, Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<MetadataCache> metadataCacheProvider) {
    return new MediaViewerModule_MetadataService$viewer_releaseFactory(module, retrofitCreatorProvider, metadataCacheProvider);
  }

  public static MetadataService metadataService$viewer_release(MediaViewerModule instance,
      RetrofitCreator retrofitCreator, MetadataCache metadataCache) {
    // A null MetadataService from the module becomes a NullPointerException through
    // checkNotNullFromProvides, so dependents never see a missing service.
    return Preconditions.checkNotNullFromProvides(instance.metadataService$viewer_release(retrofitCreator, metadataCache));
  }
}
