/*
 * Binds one attachment row, a thumbnail and a remove control, to typed fields. bind looks up both
 * images by id and throws at the first one absent, naming its id; inflate builds the row and
 * delegates to bind. The binding is meant to be created once per list row and kept with it, so the
 * two views need not be looked up again.
 */
package com.atlassian.mobilekit.module.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;


import com.atlassian.mobilekit.module.feedback.R;

/**
 * A {@link ViewBinding} for {@code mk_fb_feedback_item_attachment.xml}: one attachment's thumbnail and
 * its remove control.
 */
public final class MkFbFeedbackItemAttachmentBinding implements ViewBinding {
  /**
   * The row's root; getRoot hands it to whatever owns the row.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView attachmentImage;

  @NonNull
  public final ImageView removeImage;

  private MkFbFeedbackItemAttachmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView attachmentImage, @NonNull ImageView removeImage) {
    this.rootView = rootView;
    this.attachmentImage = attachmentImage;
    this.removeImage = removeImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFbFeedbackItemAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFbFeedbackItemAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached; with attachToParent set to true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.mk_fb_feedback_item_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFbFeedbackItemAttachmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw below can name the missing view.
    int id;
    // The thumbnail is checked before the remove control, so if both are missing, the thumbnail is
    // the one reported.
    missingId: {
      id = R.id.attachment_image;
      ImageView attachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (attachmentImage == null) {
        break missingId;
      }

      // Both children are plain ImageViews; a different class under this id throws
      // ClassCastException at this assignment.
      id = R.id.remove_image;
      ImageView removeImage = ViewBindings.findChildViewById(rootView, id);
      if (removeImage == null) {
        break missingId;
      }

      // The root of mk_fb_feedback_item_attachment must be a FrameLayout, or this cast throws ClassCastException.
      return new MkFbFeedbackItemAttachmentBinding((FrameLayout) rootView, attachmentImage, removeImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a row without the remove image fails with a message ending in id/remove_image.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
