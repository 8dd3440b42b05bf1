/*
 * Holds typed references to the six child views of the notification layout: an author image, a
 * type image, three text views and a LinearLayout group. inflate adds the layout's views into a
 * parent and binds that parent, and bind may also be called on any view tree that contains them.
 * bind checks the six IDs in order and throws on the first missing one, so every field of a built
 * binding is set and stays fixed.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public final class ViewNotificationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final TextView bottomTv;

  @NonNull
  public final TextView expandTv;

  @NonNull
  public final LinearLayout groupLl;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView typeIv;

  private ViewNotificationBinding(@NonNull View rootView, @NonNull ProfileImageView authorIv,
      @NonNull TextView bottomTv, @NonNull TextView expandTv, @NonNull LinearLayout groupLl,
      @NonNull TextView titleTv, @NonNull ImageView typeIv) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.bottomTv = bottomTv;
    this.expandTv = expandTv;
    this.groupLl = groupLl;
    this.titleTv = titleTv;
    this.typeIv = typeIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The binding's root is parent, not a fresh view, because the two-argument inflate attaches the
   * layout's views to parent.
   */
  @NonNull
  public static ViewNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws with the message parent before inflating, since @NonNull is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_notification, parent);
    return ViewNotificationBinding.bind(parent);
  }

  /**
   * Searches beneath rootView for author_iv, bottom_tv, expand_tv, group_ll, title_tv and type_iv
   * in that order. If, say, group_ll and type_iv are both absent, id still holds group_ll at the
   * break, and that ID is reported.
   */
  @NonNull
  public static ViewNotificationBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author_iv;
      ProfileImageView authorIv = ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = R.id.bottom_tv;
      TextView bottomTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTv == null) {
        break missingId;
      }

      id = R.id.expand_tv;
      TextView expandTv = ViewBindings.findChildViewById(rootView, id);
      if (expandTv == null) {
        break missingId;
      }

      id = R.id.group_ll;
      LinearLayout groupLl = ViewBindings.findChildViewById(rootView, id);
      if (groupLl == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.type_iv;
      ImageView typeIv = ViewBindings.findChildViewById(rootView, id);
      if (typeIv == null) {
        break missingId;
      }

      // This is reached only when all six lookups found a view.
      return new ViewNotificationBinding(rootView, authorIv, bottomTv, expandTv, groupLl, titleTv,
          typeIv);
    }
    // getResourceName gives the package, type and entry of the ID for the message, and throws
    // Resources.NotFoundException for an ID it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
