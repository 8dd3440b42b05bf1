/*
 * Lets Dagger obtain DocumentPresenterFactory instances through its Factory interface by keeping
 * three providers and handing them over unresolved to each new DocumentPresenterFactory. Both
 * get() and the static newInstance build a new factory per call, while create only wraps the given
 * providers in this class. Null checks are left to the DocumentPresenterFactory constructor, so a
 * null provider passes through here and fails only when get() runs.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document;

import android.view.LayoutInflater;

import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentPresenterFactory_Factory implements Factory<DocumentPresenterFactory> {
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private final Provider<FullscreenManager> fullscreenManagerProvider;

  public DocumentPresenterFactory_Factory(Provider<LayoutInflater> layoutInflaterProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.mediaViewerEventsProvider = mediaViewerEventsProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
  }

  @Override
  public DocumentPresenterFactory get() {
    // Every call returns a new DocumentPresenterFactory, so a caller that needs one shared factory
    // must keep the result.
    return newInstance(layoutInflaterProvider, mediaViewerEventsProvider, fullscreenManagerProvider);
  }

  public static DocumentPresenterFactory_Factory create(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    // Builds no DocumentPresenterFactory yet; it only holds the providers until get() is called.
    return new DocumentPresenterFactory_Factory(layoutInflaterProvider, mediaViewerEventsProvider, fullscreenManagerProvider);
  }

  public static DocumentPresenterFactory newInstance(
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<MediaViewerEvents> mediaViewerEventsProvider,
      Provider<FullscreenManager> fullscreenManagerProvider) {
    return new DocumentPresenterFactory(layoutInflaterProvider, mediaViewerEventsProvider, fullscreenManagerProvider);
  }
}
