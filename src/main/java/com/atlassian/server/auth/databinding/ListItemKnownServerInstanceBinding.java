/*
 * Holds the views of one row in a list of known server instances: a LinearLayout with title and
 * base URL texts, a chevron image and a progress bar. Both inflate overloads call bind, and a row
 * can also be bound directly from a view that is already inflated. bind looks up the four children
 * in a fixed order and returns final references to them. The first child that cannot be found is
 * named in a NullPointerException.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class ListItemKnownServerInstanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecureTextView baseUrl;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final SecureTextView title;

  private ListItemKnownServerInstanceBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView baseUrl, @NonNull ImageView chevron, @NonNull ProgressBar progress,
      @NonNull SecureTextView title) {
    this.rootView = rootView;
    this.baseUrl = baseUrl;
    this.chevron = chevron;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemKnownServerInstanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemKnownServerInstanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params that suit parent.
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.list_item_known_server_instance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemKnownServerInstanceBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id to the error below.
    int id;
    // The order is baseUrl, chevron, progress, title. For example, if chevron is missing, id is
    // R.id.chevron at the break, progress and title are never looked up, and the message names
    // chevron.
    missingId: {
      id = R.id.baseUrl;
      SecureTextView baseUrl = ViewBindings.findChildViewById(rootView, id);
      if (baseUrl == null) {
        break missingId;
      }

      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      SecureTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ListItemKnownServerInstanceBinding((LinearLayout) rootView, baseUrl, chevron,
          progress, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
