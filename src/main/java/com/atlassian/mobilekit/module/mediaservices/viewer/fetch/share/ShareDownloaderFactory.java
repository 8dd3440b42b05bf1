/*
 * Generated factory that pairs a MediaViewerItem with the injected binary service to make a
 * ShareDownloader. It null-checks the provider when storing it, and both the provider's value and
 * the item on every create.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share;

import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import javax.inject.Provider;

/**
 * Makes a ShareDownloader per item; the binary service is looked up through its provider on every create call.
 */
public final class ShareDownloaderFactory {
  private final Provider<BinaryService> binaryServiceProvider;

  public ShareDownloaderFactory(Provider<BinaryService> binaryServiceProvider) {
    this.binaryServiceProvider = checkNotNull(binaryServiceProvider, 1);
  }

  public ShareDownloader create(MediaViewerItem mediaViewerItem) {
    // Index 1 is the service and index 2 is the item, as reported in the exception message.
    return new ShareDownloader(checkNotNull(binaryServiceProvider.get(), 1), checkNotNull(mediaViewerItem, 2));
  }

  /**
   * Throws on null with the index; otherwise hands back the same reference.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
