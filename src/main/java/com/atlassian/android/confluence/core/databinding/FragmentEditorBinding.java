/*
 * Holds typed references to the page editor screen. These include the title bar with its title
 * field, publish text and publish progress, plus the editor view and its container. It also covers
 * the formatting, keyboard and image-insert icons, upload progress, a loading container and an
 * error view. inflate creates the layout and passes it to bind, which looks up fifteen children by
 * ID in order and throws with the resource name of the first one absent. The CoordinatorLayout
 * root is held twice: in a private rootView_ returned by getRoot and in a public rootView field.
 * Both are set to the same object.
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
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.TinyMceEditorView;
import com.atlassian.android.confluence.core.view.ElevatedAppBarLayout;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class FragmentEditorBinding implements ViewBinding {
  /**
   * The underscore lets the public rootView field keep that name; getRoot returns this field.
   */
  @NonNull
  private final CoordinatorLayout rootView_;

  @NonNull
  public final ImageView insertImageIv;

  /**
   * Same object as rootView_, exposed publicly. It comes from a cast in bind, not from a lookup.
   */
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
  public final TinyMceEditorView vPageEditor;

  @NonNull
  public final SecureTextView vPublishProgressTv;

  @NonNull
  public final SecureTextView vPublishTv;

  @NonNull
  public final SecureEditText vTitleEt;

  @NonNull
  public final Toolbar vTitleToolbar;

  /**
   * Parameter order matters here: the first CoordinatorLayout becomes rootView_ and the third
   * becomes the public rootView. bind passes the same root to both.
   */
  private FragmentEditorBinding(@NonNull CoordinatorLayout rootView_,
      @NonNull ImageView insertImageIv, @NonNull CoordinatorLayout rootView,
      @NonNull View separatorV, @NonNull ElevatedAppBarLayout titleAbl,
      @NonNull ProgressBar uploadPb, @NonNull ImageView vBulletListIv,
      @NonNull RelativeLayout vEditorRl, @NonNull ErrorStateView vError,
      @NonNull ImageView vHeadingFormatIv, @NonNull ImageView vKeyboardIv,
      @NonNull LinearLayout vLoadingContainer, @NonNull TinyMceEditorView vPageEditor,
      @NonNull SecureTextView vPublishProgressTv, @NonNull SecureTextView vPublishTv,
      @NonNull SecureEditText vTitleEt, @NonNull Toolbar vTitleToolbar) {
    this.rootView_ = rootView_;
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

  /**
   * Returns the private copy of the root; it is the same view as the public rootView field.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent build LayoutParams. addView runs only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run in field order. If separator_v and vTitleToolbar were both absent, the break
    // after separator_v leaves id at its value, so only separator_v is reported.
    missingId: {
      id = R.id.insert_image_iv;
      ImageView insertImageIv = ViewBindings.findChildViewById(rootView, id);
      if (insertImageIv == null) {
        break missingId;
      }

      // The cast sits between lookups. A missing insert_image_iv is still reported first.
      // Otherwise, a root that is not a CoordinatorLayout throws ClassCastException before any
      // later view is checked, even if some of those views are missing.
      CoordinatorLayout rootView_ = (CoordinatorLayout) rootView;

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
      TinyMceEditorView vPageEditor = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.vTitleToolbar;
      Toolbar vTitleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (vTitleToolbar == null) {
        break missingId;
      }

      // The local named rootView_ fills the public rootView field, and this cast fills the private
      // rootView_. Both refer to the same view.
      return new FragmentEditorBinding((CoordinatorLayout) rootView, insertImageIv, rootView_,
          separatorV, titleAbl, uploadPb, vBulletListIv, vEditorRl, vError, vHeadingFormatIv,
          vKeyboardIv, vLoadingContainer, vPageEditor, vPublishProgressTv, vPublishTv, vTitleEt,
          vTitleToolbar);
    }
    // Reached only through a break, with id set to the first absent view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
