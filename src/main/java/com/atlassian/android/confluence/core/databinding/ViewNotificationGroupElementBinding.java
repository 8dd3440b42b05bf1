/*
 * Binds the notification group element layout's two views, a title text and a profile image, to
 * typed fields so callers need no lookups of their own. inflate adds the layout's views straight
 * into a non-null parent and then hands that parent to bind. bind finds each child by id and
 * builds the binding only when both are present. Otherwise it throws a NullPointerException naming
 * the id it could not find.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public final class ViewNotificationGroupElementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView elementTitleTv;

  @NonNull
  public final ProfileImageView elementUserIv;

  private ViewNotificationGroupElementBinding(@NonNull View rootView,
      @NonNull TextView elementTitleTv, @NonNull ProfileImageView elementUserIv) {
    this.rootView = rootView;
    this.elementTitleTv = elementTitleTv;
    this.elementUserIv = elementUserIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationGroupElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A null parent is rejected up front because the two-argument inflate attaches the views to
    // parent, and parent itself becomes the binding's root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_notification_group_element, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewNotificationGroupElementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so on a break it still holds the id that failed; with
    // element_user_iv absent, the message names element_user_iv, not element_title_tv.
    missingId: {
      id = R.id.element_title_tv;
      TextView elementTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (elementTitleTv == null) {
        break missingId;
      }

      id = R.id.element_user_iv;
      ProfileImageView elementUserIv = ViewBindings.findChildViewById(rootView, id);
      if (elementUserIv == null) {
        break missingId;
      }

      return new ViewNotificationGroupElementBinding(rootView, elementTitleTv,
          elementUserIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
