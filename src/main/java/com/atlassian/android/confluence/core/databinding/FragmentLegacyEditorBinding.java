/*
 * Connects the inflated fragment_legacy_editor layout to typed fields, one for each view the
 * editor fragment uses. inflate creates the view tree and passes its root to bind. bind looks up
 * each required child by resource ID and throws a NullPointerException naming the first ID it
 * cannot find. The binding holds references to the views and keeps no other state. The root must
 * itself be a CoordinatorLayout, and it is exposed both through getRoot and through the public
 * rootView field.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor;
import com.atlassian.android.confluence.core.view.ElevatedAppBarLayout;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class FragmentLegacyEditorBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it to the same object as the public rootView field.
   */
  private final CoordinatorLayout rootLayout;

  public final ImageView insertImageIv;

  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final View separatorV;

  @NonNull
  public final ElevatedAppBarLayout titleAbl;

  @NonNull
  public final ProgressBar uploadPb;

  @NonNull
  public final ImageView vBulletListIv;

  @NonNull
  public final RelativeLayout vEditorRl;

  @NonNull
  public final ErrorStateView vError;

  @NonNull
  public final ImageView vHeadingFormatIv;

  @NonNull
  public final ImageView vKeyboardIv;

  @NonNull
  public final LinearLayout vLoadingContainer;

  @NonNull
  public final PageEditor vPageEditor;

  @NonNull
  public final SecureTextView vPublishProgressTv;

  @NonNull
  public final SecureTextView vPublishTv;

  @NonNull
  public final SecureEditText vTitleEt;

  @NonNull
  public final Toolbar vTitleToolbar;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind calls it only
   * after every lookup has returned a view.
   */
  private FragmentLegacyEditorBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull ImageView insertImageIv, @NonNull CoordinatorLayout rootView,
      @NonNull View separatorV, @NonNull ElevatedAppBarLayout titleAbl,
      @NonNull ProgressBar uploadPb, @NonNull ImageView vBulletListIv,
      @NonNull RelativeLayout vEditorRl, @NonNull ErrorStateView vError,
      @NonNull ImageView vHeadingFormatIv, @NonNull ImageView vKeyboardIv,
      @NonNull LinearLayout vLoadingContainer, @NonNull PageEditor vPageEditor,
      @NonNull SecureTextView vPublishProgressTv, @NonNull SecureTextView vPublishTv,
      @NonNull SecureEditText vTitleEt, @NonNull Toolbar vTitleToolbar) {
    this.rootLayout = rootLayout;
    this.insertImageIv = insertImageIv;
    this.rootView = rootView;
    this.separatorV = separatorV;
    this.titleAbl = titleAbl;
    this.uploadPb = uploadPb;
    this.vBulletListIv = vBulletListIv;
    this.vEditorRl = vEditorRl;
    this.vError = vError;
    this.vHeadingFormatIv = vHeadingFormatIv;
    this.vKeyboardIv = vKeyboardIv;
    this.vLoadingContainer = vLoadingContainer;
    this.vPageEditor = vPageEditor;
    this.vPublishProgressTv = vPublishProgressTv;
    this.vPublishTv = vPublishTv;
    this.vTitleEt = vTitleEt;
    this.vTitleToolbar = vTitleToolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLegacyEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets a non-null parent supply layout parameters without
    // adding the view. The returned value is then the inflated root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.fragment_legacy_editor, parent, false);
    // Attaching adds the view to parent, so parent must be non-null whenever attachToParent is
    // true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegacyEditorBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. When a lookup fails, it still holds that view's ID,
    // so the error after the block reports the right view.
    int id;
    // Each missing view breaks out of this labeled block, skipping construction and falling
    // through to the error code. The block finishes normally only by returning a binding.
    missingId: {
      id = R.id.insert_image_iv;
      ImageView insertImageIv = ViewBindings.findChildViewById(rootView, id);
      if (insertImageIv == null) {
        break missingId;
      }

      // The root is the CoordinatorLayout itself, so it is cast rather than looked up, and any
      // other root type makes this cast throw ClassCastException. Because the cast comes after the
      // first lookup, a root that lacks insert_image_iv reports that missing ID instead.
      CoordinatorLayout rootLayout = (CoordinatorLayout) rootView;

      id = R.id.separator_v;
      View separatorV = ViewBindings.findChildViewById(rootView, id);
      if (separatorV == null) {
        break missingId;
      }

      id = R.id.title_abl;
      ElevatedAppBarLayout titleAbl = ViewBindings.findChildViewById(rootView, id);
      if (titleAbl == null) {
        break missingId;
      }

      id = R.id.upload_pb;
      ProgressBar uploadPb = ViewBindings.findChildViewById(rootView, id);
      if (uploadPb == null) {
        break missingId;
      }

      id = R.id.vBulletListIv;
      ImageView vBulletListIv = ViewBindings.findChildViewById(rootView, id);
      if (vBulletListIv == null) {
        break missingId;
      }

      id = R.id.vEditorRl;
      RelativeLayout vEditorRl = ViewBindings.findChildViewById(rootView, id);
      if (vEditorRl == null) {
        break missingId;
      }

      id = R.id.vError;
      ErrorStateView vError = ViewBindings.findChildViewById(rootView, id);
      if (vError == null) {
        break missingId;
      }

      id = R.id.vHeadingFormatIv;
      ImageView vHeadingFormatIv = ViewBindings.findChildViewById(rootView, id);
      if (vHeadingFormatIv == null) {
        break missingId;
      }

      id = R.id.vKeyboardIv;
      ImageView vKeyboardIv = ViewBindings.findChildViewById(rootView, id);
      if (vKeyboardIv == null) {
        break missingId;
      }

      id = R.id.vLoadingContainer;
      LinearLayout vLoadingContainer = ViewBindings.findChildViewById(rootView, id);
      if (vLoadingContainer == null) {
        break missingId;
      }

      id = R.id.vPageEditor;
      PageEditor vPageEditor = ViewBindings.findChildViewById(rootView, id);
      if (vPageEditor == null) {
        break missingId;
      }

      id = R.id.vPublishProgressTv;
      SecureTextView vPublishProgressTv = ViewBindings.findChildViewById(rootView, id);
      if (vPublishProgressTv == null) {
        break missingId;
      }

      id = R.id.vPublishTv;
      SecureTextView vPublishTv = ViewBindings.findChildViewById(rootView, id);
      if (vPublishTv == null) {
        break missingId;
      }

      id = R.id.vTitleEt;
      SecureEditText vTitleEt = ViewBindings.findChildViewById(rootView, id);
      if (vTitleEt == null) {
        break missingId;
      }

      // This is the last required view. The order of the lookups decides which ID is reported when
      // several are missing: a tree lacking both title_abl and vTitleToolbar reports title_abl.
      id = R.id.vTitleToolbar;
      Toolbar vTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vTitleToolbar == null) {
        break missingId;
      }

      // rootLayout is passed twice, so the private root field and the public rootView field hold
      // the same view.
      return new FragmentLegacyEditorBinding(rootLayout, insertImageIv,
          rootLayout, separatorV, titleAbl, uploadPb, vBulletListIv, vEditorRl,
          vError, vHeadingFormatIv, vKeyboardIv, vLoadingContainer, vPageEditor, vPublishProgressTv,
          vPublishTv, vTitleEt, vTitleToolbar);
    }
    // Only reached through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so if title_abl is absent the message ends with id/title_abl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
