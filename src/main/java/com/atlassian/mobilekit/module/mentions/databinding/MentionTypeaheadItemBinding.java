/*
 * Wraps one inflated suggestion row and exposes its child views as typed fields. Both inflate
 * overloads inflate the layout and hand the row's root to bind. bind looks the children up in a
 * fixed order and builds the binding. Because of this, bind is also the entry point when the row
 * view already exists.
 */
package com.atlassian.mobilekit.module.mentions.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.module.atlaskit.components.AvatarView;
import com.atlassian.mobilekit.module.atlaskit.components.LozengeView;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.mobilekit.module.mentions.R;

/**
 * View binding for the mention_typeahead_item layout. Its public fields are set only after every
 * lookup in bind succeeds.
 */
public final class MentionTypeaheadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final SecureTextView name;

  @NonNull
  public final SecureTextView nickname;

  @NonNull
  public final LozengeView userTypeLozenge;

  private MentionTypeaheadItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull SecureTextView name, @NonNull SecureTextView nickname,
      @NonNull LozengeView userTypeLozenge) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.nickname = nickname;
    this.userTypeLozenge = userTypeLozenge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MentionTypeaheadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MentionTypeaheadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never inflated with attachToRoot, so the returned view is always the row's own
    // root, which bind needs. When attachToParent is true, parent must be non-null, because the
    // row is then added to it by hand.
    View root = inflater.inflate(R.layout.mention_typeahead_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionTypeaheadItemBinding bind(@NonNull View rootView) {
    int id;
    // This is a labeled block. Each lookup stores its id before searching, so a break leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.name;
      SecureTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nickname;
      SecureTextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.user_type_lozenge;
      LozengeView userTypeLozenge = rootView.findViewById(id);
      if (userTypeLozenge == null) {
        break missingId;
      }

      // The cast requires the row's root to be a LinearLayout; any other root type fails here with
      // a class cast error.
      return new MentionTypeaheadItemBinding((LinearLayout) rootView, avatar, name, nickname,
          userTypeLozenge);
    }
    // Reports the full resource name of the missing view, in the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
