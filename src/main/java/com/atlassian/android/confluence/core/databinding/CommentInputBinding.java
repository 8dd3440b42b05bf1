/*
 * Holds typed references to the comment input views: a container, mention and post icons, the text
 * field, a progress bar, an action row and a separator. The layout has no root of its own here. It
 * is inflated straight into a caller's parent, and bind then treats that parent as the root, so
 * getRoot returns the caller's view. Each required child is looked up by ID in a fixed order. The
 * first absent one aborts binding with its resource name.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.SelectionAwareEditText;
import com.atlassian.confluence.server.R;

public final class CommentInputBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller supplied, not a view from
   * this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout commentInputRl;

  @NonNull
  public final AppCompatImageView mentionIv;

  @NonNull
  public final LinearLayout postCommentActions;

  @NonNull
  public final SelectionAwareEditText postCommentEt;

  @NonNull
  public final AppCompatImageView postCommentIv;

  @NonNull
  public final ProgressBar postCommentPb;

  @NonNull
  public final View separatorV;

  private CommentInputBinding(@NonNull View rootView, @NonNull RelativeLayout commentInputRl,
      @NonNull AppCompatImageView mentionIv, @NonNull LinearLayout postCommentActions,
      @NonNull SelectionAwareEditText postCommentEt, @NonNull AppCompatImageView postCommentIv,
      @NonNull ProgressBar postCommentPb, @NonNull View separatorV) {
    this.rootView = rootView;
    this.commentInputRl = commentInputRl;
    this.mentionIv = mentionIv;
    this.postCommentActions = postCommentActions;
    this.postCommentEt = postCommentEt;
    this.postCommentIv = postCommentIv;
    this.postCommentPb = postCommentPb;
    this.separatorV = separatorV;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent: the two-argument inflate with a non-null root adds the
   * inflated content directly into parent.
   */
  @NonNull
  public static CommentInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail with a named NullPointerException before any
    // inflation runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.comment_input, parent);
    // Binds the parent rather than the inflated content, so every lookup searches all of parent's
    // descendants, not only the views this layout added.
    return bind(parent);
  }

  @NonNull
  public static CommentInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.comment_input_rl;
      RelativeLayout commentInputRl = ViewBindings.findChildViewById(rootView, id);
      if (commentInputRl == null) {
        break missingId;
      }

      id = R.id.mention_iv;
      AppCompatImageView mentionIv = ViewBindings.findChildViewById(rootView, id);
      if (mentionIv == null) {
        break missingId;
      }

      id = R.id.post_comment_actions;
      LinearLayout postCommentActions = ViewBindings.findChildViewById(rootView, id);
      if (postCommentActions == null) {
        break missingId;
      }

      id = R.id.post_comment_et;
      SelectionAwareEditText postCommentEt = ViewBindings.findChildViewById(rootView, id);
      if (postCommentEt == null) {
        break missingId;
      }

      id = R.id.post_comment_iv;
      AppCompatImageView postCommentIv = ViewBindings.findChildViewById(rootView, id);
      if (postCommentIv == null) {
        break missingId;
      }

      id = R.id.post_comment_pb;
      ProgressBar postCommentPb = ViewBindings.findChildViewById(rootView, id);
      if (postCommentPb == null) {
        break missingId;
      }

      id = R.id.separator_v;
      View separatorV = ViewBindings.findChildViewById(rootView, id);
      if (separatorV == null) {
        break missingId;
      }

      // There is no cast here, so a root of any View type is accepted.
      return new CommentInputBinding(rootView, commentInputRl, mentionIv, postCommentActions,
          postCommentEt, postCommentIv, postCommentPb, separatorV);
    }
    // Reached only after a break, with id set to the first missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
