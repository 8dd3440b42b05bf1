/*
 * Generated factory that pairs a file locator with the injected metadata service and
 * code-presenter flag to make a MetadataLoader. Both providers are null-checked when stored, and
 * their values are checked again on each create, with indexes 1 and 2 and the locator as index 3.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview;

import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService;
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator;
import javax.inject.Provider;

/**
 * Makes a MetadataLoader per file; the service and the code flag are looked up through their providers on every create call.
 */
public final class MetadataLoaderFactory {
  private final Provider<MetadataService> metadataServiceProvider;
  private final Provider<Boolean> codePresenterEnabledProvider;

  public MetadataLoaderFactory(Provider<MetadataService> metadataServiceProvider, Provider<Boolean> codePresenterEnabledProvider) {
    this.metadataServiceProvider = checkNotNull(metadataServiceProvider, 1);
    this.codePresenterEnabledProvider = checkNotNull(codePresenterEnabledProvider, 2);
  }

  public MetadataLoader create(FileLocator fileLocator) {
    // The Boolean from the provider is checked before it is unboxed into MetadataLoader's non-null
    // parameter. A missing flag therefore fails with the indexed message rather than a bare
    // unboxing error.
    return new MetadataLoader(checkNotNull(metadataServiceProvider.get(), 1), checkNotNull(codePresenterEnabledProvider.get(), 2), checkNotNull(fileLocator, 3));
  }

  /**
   * Throws a NullPointerException carrying the index; otherwise returns its argument unchanged.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
