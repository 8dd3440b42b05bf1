/*
 * Builds the analytics listener for one audio or video page. Each dependency and argument is
 * checked first, and a null one throws a NullPointerException that names its one-based position.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo;

import android.view.View;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem;
import com.google.android.exoplayer2.ExoPlayer;
import javax.inject.Provider;

/**
 * Makes an AnalyticsEventListener per player; the events are looked up through their provider on every create call.
 */
public final class AnalyticsEventListenerFactory {
  private final Provider<MediaViewerEvents> mediaViewerEventsProvider;

  public AnalyticsEventListenerFactory(Provider<MediaViewerEvents> mediaViewerEventsProvider) {
    // Index 1 is also used in create for the provider's result, so a message with index 1 can come
    // from either the provider or what it returned.
    this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 1);
  }

  public AnalyticsEventListener create(ExoPlayer exoPlayer, View playerView, MediaViewerItem mediaViewerItem) {
    return new AnalyticsEventListener(checkNotNull(mediaViewerEventsProvider.get(), 1), checkNotNull(exoPlayer, 2), checkNotNull(playerView, 3), checkNotNull(mediaViewerItem, 4));
  }

  /**
   * Returns the reference unchanged so the checks can sit inline inside a constructor call; the
   * index only labels the message.
   */
  private static <T> T checkNotNull(T reference, int argumentIndex) {
    if (reference == null) {
      throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
    }
    return reference;
  }
}
