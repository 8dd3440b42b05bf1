/*
 * Binds the player controls layout to typed fields for the play and pause buttons and the seek
 * bar. There is no inflate here; bind is given a view that is already inflated. It checks
 * exo_pause, exo_play and exo_progress in that order and returns a binding only when all three are
 * found.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.module.mediaservices.viewer.R;
import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * View binding for the mediaservices_viewer_av_controls layout, the player controls: play, pause
 * and the seek bar.
 */
public final class MediaservicesViewerAvControlsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton exoPause;

  @NonNull
  public final ImageButton exoPlay;

  @NonNull
  public final DefaultTimeBar exoProgress;

  private MediaservicesViewerAvControlsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton exoPause, @NonNull ImageButton exoPlay,
      @NonNull DefaultTimeBar exoProgress) {
    this.rootView = rootView;
    this.exoPause = exoPause;
    this.exoPlay = exoPlay;
    this.exoProgress = exoProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The first id not found is named in a NullPointerException. A root that is not a LinearLayout
   * throws ClassCastException.
   */
  @NonNull
  public static MediaservicesViewerAvControlsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the throw below reports the id that failed.
    int id;
    missingId: {
      id = R.id.exo_pause;
      ImageButton exoPause = rootView.findViewById(id);
      if (exoPause == null) {
        break missingId;
      }

      id = R.id.exo_play;
      ImageButton exoPlay = rootView.findViewById(id);
      if (exoPlay == null) {
        break missingId;
      }

      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = rootView.findViewById(id);
      if (exoProgress == null) {
        break missingId;
      }

      return new MediaservicesViewerAvControlsBinding((LinearLayout) rootView, exoPause, exoPlay,
          exoProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
