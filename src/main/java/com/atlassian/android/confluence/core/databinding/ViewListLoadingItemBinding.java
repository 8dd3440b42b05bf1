/*
 * Binds the list loading item's error TextView and ProgressBar. inflate adds the layout's views to
 * the given parent and binds that parent. bind finds both views beneath a root and throws if
 * either is missing.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewListLoadingItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final ProgressBar loadingPb;

  private ViewListLoadingItemBinding(@NonNull View rootView, @NonNull TextView errorTv,
      @NonNull ProgressBar loadingPb) {
    this.rootView = rootView;
    this.errorTv = errorTv;
    this.loadingPb = loadingPb;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Merges the layout into parent, so getRoot returns parent itself. The explicit null check
   * throws with the message parent before the inflater is touched.
   */
  @NonNull
  public static ViewListLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_list_loading_item, parent);
    return ViewListLoadingItemBinding.bind(parent);
  }

  /**
   * error_tv is looked up first, so when both views are missing the exception names error_tv.
   */
  @NonNull
  public static ViewListLoadingItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.error_tv;
      TextView errorTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.loading_pb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      return new ViewListLoadingItemBinding(rootView, errorTv, loadingPb);
    }
    // The ID at the break becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
