/*
 * Binds the feedback activity layout to typed fields. inflate builds the view tree, optionally
 * adds it to a parent, then calls bind. bind looks up each required child by id in a fixed order
 * and throws at the first one absent. The nested form is bound through
 * MkFbFeedbackContentBinding.bind, so a view missing inside the form throws from that call, naming
 * the form's own id. The constructor is private, so instances exist only through inflate or bind,
 * with every field set once.
 */
package com.atlassian.mobilekit.module.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import com.atlassian.mobilekit.module.feedback.R;

/**
 * A {@link ViewBinding} for {@code mk_fb_activity_feedback.xml}: the feedback screen's toolbar (with
 * its title and send action), the progress bar shown while sending, and the form in {@code content}.
 */
public final class MkFbActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MkFbFeedbackContentBinding content;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private MkFbActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull MkFbFeedbackContentBinding content, @NonNull LinearProgressIndicator progressIndicator, @NonNull MaterialToolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.content = content;
    this.progressIndicator = progressIndicator;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFbActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFbActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the view is added only by the explicit addView below;
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.mk_fb_activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFbActivityFeedbackBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw below can name the missing view.
    int id;
    // Each failed lookup breaks out of this block, so only a complete set of views reaches the
    // return.
    missingId: {
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The child is bound here, so the form's own missing views throw from this call rather than
      // through this block's break.
      MkFbFeedbackContentBinding binding_content = MkFbFeedbackContentBinding.bind(content);

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root of mk_fb_activity_feedback must be a LinearLayout, or this cast throws ClassCastException.
      return new MkFbActivityFeedbackBinding((LinearLayout) rootView, binding_content, progressIndicator, toolbar, toolbarTitle);
    }
    // getResourceName returns the full package:type/entry form, ending in something like
    // id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
