/*
 * Gives typed access to the expand_view layout's root LinearLayout, its NativeRendererView child
 * renderer and its title TextView. inflate builds the layout and delegates to bind. bind looks up
 * both child views by ID and either wraps them or throws an exception naming the first missing ID.
 */
package com.atlassian.mobilekit.renderer.nativerenderer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.renderer.nativerenderer.NativeRendererView;
import com.atlassian.mobilekit.renderer.nativerenderer.R;

public final class ExpandViewBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NativeRendererView expandChildRenderer;

  @NonNull
  public final TextView expandViewTitle;

  private ExpandViewBinding(@NonNull LinearLayout rootView,
      @NonNull NativeRendererView expandChildRenderer, @NonNull TextView expandViewTitle) {
    this.rootView = rootView;
    this.expandChildRenderer = expandChildRenderer;
    this.expandViewTitle = expandViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false and adding the view afterwards ensures bind
    // receives the inflated root itself; inflate would return the parent instead if it attached
    // the view.
    View root = inflater.inflate(R.layout.expand_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandViewBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block leaves id holding the ID that failed, so the error names
    // the exact missing view; if expandChildRenderer is absent, the title is never looked up.
    missingId: {
      id = R.id.expandChildRenderer;
      NativeRendererView expandChildRenderer = rootView.findViewById(id);
      if (expandChildRenderer == null) {
        break missingId;
      }

      id = R.id.expandViewTitle;
      TextView expandViewTitle = rootView.findViewById(id);
      if (expandViewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ExpandViewBinding((LinearLayout) rootView, expandChildRenderer, expandViewTitle);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
