/*
 * Produces an ImageService through MediaViewerModule from a RetrofitCreator and an ImageCache that
 * come from two providers. The get method resolves both providers and passes the results to the
 * module's imageService$viewer_release, and the static helper performs that call and checks the
 * result for null. No value is kept between calls, so sharing of the service, the creator or the
 * cache depends on the scoping of the module method and of the providers passed to create.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageCache;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MediaViewerModule_ImageService$viewer_releaseFactory implements Factory<ImageService> {
  private final MediaViewerModule module;

  private final Provider<RetrofitCreator> retrofitCreatorProvider;

  private final Provider<ImageCache> imageCacheProvider;

  public MediaViewerModule_ImageService$viewer_releaseFactory(MediaViewerModule module,
      Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<ImageCache> imageCacheProvider) {
    this.module = module;
    this.retrofitCreatorProvider = retrofitCreatorProvider;
    this.imageCacheProvider = imageCacheProvider;
  }

  @Override
  public ImageService get() {
    // The retrofit creator is resolved before the cache because Java evaluates arguments left to
    // right, and both are fetched on every get.
    return imageService$viewer_release(module, retrofitCreatorProvider.get(), imageCacheProvider.get());
  }

  public static MediaViewerModule_ImageService$viewer_releaseFactory create(
      MediaViewerModule module, Provider<RetrofitCreator> retrofitCreatorProvider,
      Provider<ImageCache> imageCacheProvider) {
    return new MediaViewerModule_ImageService$viewer_releaseFactory(module, retrofitCreatorProvider, imageCacheProvider);
  }

  public static ImageService imageService$viewer_release(MediaViewerModule instance,
      RetrofitCreator retrofitCreator, ImageCache imageCache) {
    // The module builds the service from the two inputs. A null return throws NullPointerException
    // here, so injection sites always receive an ImageService.
    return Preconditions.checkNotNullFromProvides(instance.imageService$viewer_release(retrofitCreator, imageCache));
  }
}
