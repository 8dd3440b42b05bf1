/*
 * Holds typed references to the ten child views of the comment layout, so callers reach them
 * without repeated lookups. A binding comes only from bind, either on an existing view tree or
 * through inflate, which first inflates the layout into a parent and then binds that parent. bind
 * checks each required view in a fixed order and throws on the first one that is absent, so every
 * field of a returned binding is set and stays fixed.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.android.confluence.core.view.markup.ConfluenceMarkupView;
import com.atlassian.confluence.server.R;

public final class ViewCommentBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate, or the view given to bind, and getRoot returns it
   * unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final TextView commentDateTv;

  @NonNull
  public final ConfluenceMarkupView commentTv;

  @NonNull
  public final View inlineDelimiterV;

  @NonNull
  public final TextView inlineSectionHeaderTv;

  @NonNull
  public final ConfluenceMarkupView inlineSelectionTv;

  @NonNull
  public final ImageView replyIv;

  @NonNull
  public final TextView replyTv;

  @NonNull
  public final View separator;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   */
  private ViewCommentBinding(@NonNull View rootView, @NonNull ProfileImageView authorIv,
      @NonNull TextView authorTv, @NonNull TextView commentDateTv,
      @NonNull ConfluenceMarkupView commentTv, @NonNull View inlineDelimiterV,
      @NonNull TextView inlineSectionHeaderTv, @NonNull ConfluenceMarkupView inlineSelectionTv,
      @NonNull ImageView replyIv, @NonNull TextView replyTv, @NonNull View separator) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.authorTv = authorTv;
    this.commentDateTv = commentDateTv;
    this.commentTv = commentTv;
    this.inlineDelimiterV = inlineDelimiterV;
    this.inlineSectionHeaderTv = inlineSectionHeaderTv;
    this.inlineSelectionTv = inlineSelectionTv;
    this.replyIv = replyIv;
    this.replyTv = replyTv;
    this.separator = separator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout directly into parent and binds parent itself, so getRoot returns parent
   * rather than a new view, and the caller has no separate root to attach.
   */
  @NonNull
  public static ViewCommentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this check fails early with a message
    // naming the argument before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. The lookups in bind then
    // start from parent, so a view with the same ID already under parent may be found instead.
    inflater.inflate(R.layout.view_comment, parent);
    return ViewCommentBinding.bind(parent);
  }

  /**
   * Looks up each view by ID beneath rootView in field order, and that order decides which ID is
   * reported when several are missing. Example: if both author_tv and reply_tv are absent, id
   * still holds author_tv at the break, so that name is reported.
   */
  @NonNull
  public static ViewCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.author_iv;
      ProfileImageView authorIv = ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = R.id.author_tv;
      TextView authorTv = ViewBindings.findChildViewById(rootView, id);
      if (authorTv == null) {
        break missingId;
      }

      id = R.id.comment_date_tv;
      TextView commentDateTv = ViewBindings.findChildViewById(rootView, id);
      if (commentDateTv == null) {
        break missingId;
      }

      id = R.id.comment_tv;
      ConfluenceMarkupView commentTv = ViewBindings.findChildViewById(rootView, id);
      if (commentTv == null) {
        break missingId;
      }

      id = R.id.inline_delimiter_v;
      View inlineDelimiterV = ViewBindings.findChildViewById(rootView, id);
      if (inlineDelimiterV == null) {
        break missingId;
      }

      id = R.id.inline_section_header_tv;
      TextView inlineSectionHeaderTv = ViewBindings.findChildViewById(rootView, id);
      if (inlineSectionHeaderTv == null) {
        break missingId;
      }

      id = R.id.inline_selection_tv;
      ConfluenceMarkupView inlineSelectionTv = ViewBindings.findChildViewById(rootView, id);
      if (inlineSelectionTv == null) {
        break missingId;
      }

      id = R.id.reply_iv;
      ImageView replyIv = ViewBindings.findChildViewById(rootView, id);
      if (replyIv == null) {
        break missingId;
      }

      id = R.id.reply_tv;
      TextView replyTv = ViewBindings.findChildViewById(rootView, id);
      if (replyTv == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      return new ViewCommentBinding(rootView, authorIv, authorTv, commentDateTv, commentTv,
          inlineDelimiterV, inlineSectionHeaderTv, inlineSelectionTv, replyIv, replyTv, separator);
    }
    // Turns the numeric ID left by the break into its resource name so the message names the
    // missing view. getResourceName throws Resources.NotFoundException if rootView's resources do
    // not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
