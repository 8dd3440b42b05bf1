/*
 * Binds a profile row that pairs an AppCompatRadioButton with a nested profile item, exposed as
 * its own ViewProfileItemBinding rather than as a plain view. inflate adds the layout to a
 * required parent and binds that parent. bind first finds the radio button, then the child with id
 * view_profile_item, and hands that child to ViewProfileItemBinding.bind, which must find the
 * title, description and image under it.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewProfileRadioButtonItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatRadioButton settingRadioButton;

  @NonNull
  public final ViewProfileItemBinding viewProfileItem;

  private ViewProfileRadioButtonItemBinding(@NonNull View rootView,
      @NonNull AppCompatRadioButton settingRadioButton,
      @NonNull ViewProfileItemBinding viewProfileItem) {
    this.rootView = rootView;
    this.settingRadioButton = settingRadioButton;
    this.viewProfileItem = viewProfileItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileRadioButtonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_profile_radio_button_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProfileRadioButtonItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.setting_radio_button;
      AppCompatRadioButton settingRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (settingRadioButton == null) {
        break missingId;
      }

      id = R.id.view_profile_item;
      View viewProfileItem = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileItem == null) {
        break missingId;
      }
      // Failures in this nested bind are not caught here. They come from ViewProfileItemBinding,
      // either naming its own missing id such as setting_title_tv, or as a ClassCastException when
      // view_profile_item is not a LinearLayout.
      ViewProfileItemBinding binding_viewProfileItem = ViewProfileItemBinding.bind(viewProfileItem);

      return new ViewProfileRadioButtonItemBinding(rootView, settingRadioButton,
          binding_viewProfileItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
