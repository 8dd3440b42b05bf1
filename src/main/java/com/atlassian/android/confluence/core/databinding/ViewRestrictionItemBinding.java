/*
 * Binds a restriction option row made of title and description texts, an image and an
 * AppCompatRadioButton. The layout's views go into a required parent, which then serves as root,
 * and bind requires all four ids beneath it. Each field is final and non-null once built, so a
 * binding never holds a partial set of views.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewRestrictionItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView restrictionDescriptionTv;

  @NonNull
  public final ImageView restrictionItemIv;

  @NonNull
  public final TextView restrictionTitleTv;

  @NonNull
  public final AppCompatRadioButton restrictionToggle;

  /**
   * The constructor is private, so a binding can be made only through bind, which passes views it
   * has already checked for null.
   */
  private ViewRestrictionItemBinding(@NonNull View rootView,
      @NonNull TextView restrictionDescriptionTv, @NonNull ImageView restrictionItemIv,
      @NonNull TextView restrictionTitleTv, @NonNull AppCompatRadioButton restrictionToggle) {
    this.rootView = rootView;
    this.restrictionDescriptionTv = restrictionDescriptionTv;
    this.restrictionItemIv = restrictionItemIv;
    this.restrictionTitleTv = restrictionTitleTv;
    this.restrictionToggle = restrictionToggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRestrictionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_restriction_item, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRestrictionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run description, image, title, then toggle. If restriction_title_tv and
    // restriction_toggle are both absent, the chain stops at the title and the message reads
    // "Missing required view with ID: " followed by the full resource name of
    // restriction_title_tv.
    missingId: {
      id = R.id.restriction_description_tv;
      TextView restrictionDescriptionTv = ViewBindings.findChildViewById(rootView, id);
      if (restrictionDescriptionTv == null) {
        break missingId;
      }

      id = R.id.restriction_item_iv;
      ImageView restrictionItemIv = ViewBindings.findChildViewById(rootView, id);
      if (restrictionItemIv == null) {
        break missingId;
      }

      id = R.id.restriction_title_tv;
      TextView restrictionTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (restrictionTitleTv == null) {
        break missingId;
      }

      id = R.id.restriction_toggle;
      AppCompatRadioButton restrictionToggle = ViewBindings.findChildViewById(rootView, id);
      if (restrictionToggle == null) {
        break missingId;
      }

      return new ViewRestrictionItemBinding(rootView,
          restrictionDescriptionTv, restrictionItemIv, restrictionTitleTv, restrictionToggle);
    }
    // getResourceName turns the int id back into its resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
