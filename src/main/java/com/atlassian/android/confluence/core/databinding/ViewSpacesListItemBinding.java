/*
 * Holds typed references to a space list row's views: a chevron image, an icon frame, an icon
 * image and the space name text. inflate attaches the row layout to a given parent and then binds
 * that parent. bind looks each view up by ID and either returns a binding with all four set or
 * throws, naming the first one not found.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class ViewSpacesListItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView chevronIc;

  @NonNull
  public final FrameLayout iconFl;

  @NonNull
  public final ProfileImageView iconIv;

  @NonNull
  public final SecureTextView spaceNameTv;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private ViewSpacesListItemBinding(@NonNull View rootView, @NonNull ImageView chevronIc,
      @NonNull FrameLayout iconFl, @NonNull ProfileImageView iconIv,
      @NonNull SecureTextView spaceNameTv) {
    this.rootView = rootView;
    this.chevronIc = chevronIc;
    this.iconFl = iconFl;
    this.iconIv = iconIv;
    this.spaceNameTv = spaceNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpacesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent throws at once, naming the argument, because the layout needs a group to
    // attach to and to search afterwards.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_spaces_list_item, parent);
    // The search runs over parent, which is also what getRoot later returns.
    return bind(parent);
  }

  @NonNull
  public static ViewSpacesListItemBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that breaking out leaves the ID of the missing view.
    // For example, if icon_fl and space_name_tv were both absent, chevron_ic would be found and
    // the report would name icon_fl.
    missingId: {
      id = R.id.chevron_ic;
      ImageView chevronIc = ViewBindings.findChildViewById(rootView, id);
      if (chevronIc == null) {
        break missingId;
      }

      id = R.id.icon_fl;
      FrameLayout iconFl = ViewBindings.findChildViewById(rootView, id);
      if (iconFl == null) {
        break missingId;
      }

      id = R.id.icon_iv;
      ProfileImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      id = R.id.space_name_tv;
      // Last lookup; passing it leads straight to the constructor.
      SecureTextView spaceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (spaceNameTv == null) {
        break missingId;
      }

      return new ViewSpacesListItemBinding(rootView, chevronIc, iconFl, iconIv, spaceNameTv);
    }
    // Turns the failed ID into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
