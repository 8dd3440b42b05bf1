/*
 * Binds a media progress layout whose RelativeLayout root holds a ProgressBar, a cancel Button and
 * a TextView. The class offers only bind, so the caller obtains the view tree first and passes its
 * root. bind throws on the first missing child, so a returned binding has every field set.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewMediaProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar mediaProgressBar;

  @NonNull
  public final Button mediaProgressBarCancel;

  @NonNull
  public final RelativeLayout mediaProgressLayout;

  @NonNull
  public final TextView mediaProgressText;

  private ViewMediaProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar mediaProgressBar, @NonNull Button mediaProgressBarCancel,
      @NonNull RelativeLayout mediaProgressLayout, @NonNull TextView mediaProgressText) {
    this.rootView = rootView;
    this.mediaProgressBar = mediaProgressBar;
    this.mediaProgressBarCancel = mediaProgressBarCancel;
    this.mediaProgressLayout = mediaProgressLayout;
    this.mediaProgressText = mediaProgressText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in the order bar, cancel button, text. The root is not looked up because it is
   * itself the layout field.
   */
  @NonNull
  public static ViewMediaProgressBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.media_progress_bar;
      ProgressBar mediaProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressBar == null) {
        break missingId;
      }

      id = R.id.media_progress_bar_cancel;
      Button mediaProgressBarCancel = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressBarCancel == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a RelativeLayout. That happens
      // after the first two lookups but before the text lookup.
      RelativeLayout mediaProgressLayout = (RelativeLayout) rootView;

      id = R.id.media_progress_text;
      TextView mediaProgressText = ViewBindings.findChildViewById(rootView, id);
      if (mediaProgressText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so getRoot and mediaProgressLayout return the
      // same object.
      return new ViewMediaProgressBinding((RelativeLayout) rootView, mediaProgressBar,
          mediaProgressBarCancel, mediaProgressLayout, mediaProgressText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
