/*
 * Gives typed access to the insert_popup layout: a ConstraintLayout root holding a RecyclerView
 * and a title TextView. inflate creates the views and then calls bind, which looks up both
 * children by id and fails fast when either is missing.
 */
package com.atlassian.mobilekit.editor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.editor.core.R;

public final class InsertPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView insertMenuRecycler;

  @NonNull
  public final TextView title;

  private InsertPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView insertMenuRecycler, @NonNull TextView title) {
    this.rootView = rootView;
    this.insertMenuRecycler = insertMenuRecycler;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InsertPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InsertPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false and added afterwards, so a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.insert_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was not found, and
    // the exception message carries its resource name.
    missingId: {
      id = R.id.insert_menu_recycler;
      RecyclerView insertMenuRecycler = rootView.findViewById(id);
      if (insertMenuRecycler == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new InsertPopupBinding((ConstraintLayout) rootView, insertMenuRecycler, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
