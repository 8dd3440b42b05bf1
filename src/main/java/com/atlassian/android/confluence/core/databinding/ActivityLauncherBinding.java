/*
 * View binding for the launcher layout. bind finds the error container, progress bar, app bar and
 * toolbar by ID, and wraps the error container in an AuthGeneralErrorBinding so the included error
 * layout is exposed as a nested binding. If one of this method's lookups fails, it throws a
 * NullPointerException naming the missing ID's resource. The root is cast to RelativeLayout.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;
import com.atlassian.server.auth.databinding.AuthGeneralErrorBinding;
import com.google.android.material.appbar.AppBarLayout;

/**
 * A {@link ViewBinding} for {@code activity_launcher.xml} layout file.
 */
public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding over the included error layout, not a plain View.
   */
  @NonNull
  public final AuthGeneralErrorBinding error;

  @NonNull
  public final ProgressBar loadingPb;

  @NonNull
  public final AppBarLayout titleAbl;

  @NonNull
  public final Toolbar titleTb;

  private ActivityLauncherBinding(@NonNull RelativeLayout rootView, @NonNull AuthGeneralErrorBinding error,
      @NonNull ProgressBar loadingPb, @NonNull AppBarLayout titleAbl, @NonNull Toolbar titleTb) {
    this.rootView = rootView;
    this.error = error;
    this.loadingPb = loadingPb;
    this.titleAbl = titleAbl;
    this.titleTb = titleTb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching, and the view is added by hand only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_launcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still set to the ID that was not
    // found.
    missingId: {
      id = R.id.error;
      View error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      // The error container is wrapped as soon as it is found, before the other lookups run. Any
      // checks inside that nested binding belong to AuthGeneralErrorBinding.bind, not to this
      // method's missingId path.
      AuthGeneralErrorBinding binding_error = AuthGeneralErrorBinding.bind(error);

      id = R.id.loading_pb;
      ProgressBar loadingPb = ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.title_abl;
      AppBarLayout titleAbl = ViewBindings.findChildViewById(rootView, id);
      if (titleAbl == null) {
        break missingId;
      }

      id = R.id.title_tb;
      Toolbar titleTb = ViewBindings.findChildViewById(rootView, id);
      if (titleTb == null) {
        break missingId;
      }

      // Reached only after the error container and the three other views are all found.
      return new ActivityLauncherBinding((RelativeLayout) rootView, binding_error, loadingPb,
          titleAbl, titleTb);
    }
    // Turns the missing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
