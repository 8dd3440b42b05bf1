/*
 * Supplies the MetadataStore by passing the ProfilePictureProvider to
 * ViewPageModule.provideMetadataStore. The edit, like and page-watch factories in this package
 * each take a MetadataStore as one of their inputs.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ViewPageModule_ProvideMetadataStoreFactory implements Factory<MetadataStore> {
  private final ViewPageModule module;

  private final Provider<ProfilePictureProvider> profilePictureProvider;

  public ViewPageModule_ProvideMetadataStoreFactory(ViewPageModule module,
      Provider<ProfilePictureProvider> profilePictureProvider) {
    this.module = module;
    this.profilePictureProvider = profilePictureProvider;
  }

  @Override
  public MetadataStore get() {
    // The picture Provider is read on each call, and the module is called again each time.
    return provideMetadataStore(module, profilePictureProvider.get());
  }

  public static ViewPageModule_ProvideMetadataStoreFactory create(ViewPageModule module,
      Provider<ProfilePictureProvider> profilePictureProvider) {
    return new ViewPageModule_ProvideMetadataStoreFactory(module, profilePictureProvider);
  }

  public static MetadataStore provideMetadataStore(ViewPageModule instance,
      ProfilePictureProvider profilePictureProvider) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMetadataStore(profilePictureProvider));
  }
}
