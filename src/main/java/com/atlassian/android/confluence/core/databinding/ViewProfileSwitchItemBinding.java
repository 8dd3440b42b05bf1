/*
 * Binds a profile row that adds a SwitchCompat to a nested profile item, in the same shape as the
 * radio-button row but with a switch as the control. inflate puts the layout into a required
 * parent and binds that parent as root. bind finds setting_switch, then view_profile_item, and
 * binds the latter through ViewProfileItemBinding, so callers reach its title, description and
 * image through viewProfileItem.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewProfileSwitchItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat settingSwitch;

  @NonNull
  public final ViewProfileItemBinding viewProfileItem;

  private ViewProfileSwitchItemBinding(@NonNull View rootView,
      @NonNull SwitchCompat settingSwitch, @NonNull ViewProfileItemBinding viewProfileItem) {
    this.rootView = rootView;
    this.settingSwitch = settingSwitch;
    this.viewProfileItem = viewProfileItem;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProfileSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_profile_switch_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewProfileSwitchItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.setting_switch;
      SwitchCompat settingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingSwitch == null) {
        break missingId;
      }

      // The missingId block covers only these two ids; a missing view inside the nested row is
      // reported by ViewProfileItemBinding.bind instead, with its own message.
      id = R.id.view_profile_item;
      View viewProfileItem = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileItem == null) {
        break missingId;
      }
      ViewProfileItemBinding binding_viewProfileItem = ViewProfileItemBinding.bind(viewProfileItem);

      return new ViewProfileSwitchItemBinding(rootView, settingSwitch,
          binding_viewProfileItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
