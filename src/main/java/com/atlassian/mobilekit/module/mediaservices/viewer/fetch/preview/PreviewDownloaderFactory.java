/*
 * Generated factory that joins one MediaViewerItem with the injected image and binary services to
 * make a PreviewDownloader. The providers are null-checked once when stored, and their values plus
 * the item are checked again on every create.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview;

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import javax.inject.Provider;

/**
 * Makes a PreviewDownloader per item; the services are looked up through their providers on every create call.
 */
public final class PreviewDownloaderFactory {
  private final Provider<ImageService> imageServiceProvider;
  private final Provider<BinaryService> binaryServiceProvider;

  public PreviewDownloaderFactory(Provider<ImageService> imageServiceProvider, Provider<BinaryService> binaryServiceProvider) {
    this.imageServiceProvider = checkNotNull(imageServiceProvider, 1);
    this.binaryServiceProvider = checkNotNull(binaryServiceProvider, 2);
  }

  public PreviewDownloader create(MediaViewerItem mediaViewerItem) {
    // Indexes 1 and 2 name the services and 3 names the item, so the exception message tells which
    // argument was null.
    return new PreviewDownloader(checkNotNull(imageServiceProvider.get(), 1), checkNotNull(binaryServiceProvider.get(), 2), checkNotNull(mediaViewerItem, 3));
  }

  /**
   * Returns its argument so the check can sit inline; throws before any downloader is built.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
