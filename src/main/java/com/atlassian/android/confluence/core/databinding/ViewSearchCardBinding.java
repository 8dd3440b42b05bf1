/*
 * Holds typed references to the four views of a search result card: an author image plus title,
 * middle and excerpt texts. inflate adds the card layout into a supplied parent and binds that
 * parent. bind finds each view by ID in a given tree and throws, naming the first one absent, so a
 * returned binding always has all four fields set.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;

public final class ViewSearchCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final SecureTextView excerptTv;

  @NonNull
  public final SecureTextView middleTv;

  @NonNull
  public final SecureTextView titleTv;

  /**
   * Only bind calls this, after confirming none of the four views is null.
   */
  private ViewSearchCardBinding(@NonNull View rootView, @NonNull ProfileImageView authorIv,
      @NonNull SecureTextView excerptTv, @NonNull SecureTextView middleTv,
      @NonNull SecureTextView titleTv) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.excerptTv = excerptTv;
    this.middleTv = middleTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is refused with an exception naming the argument, because the card views are
    // attached to it and then looked up from it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_search_card, parent);
    // parent becomes the binding's root, since the inflated views were attached under it rather
    // than kept as a separate tree.
    return bind(parent);
  }

  @NonNull
  public static ViewSearchCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go author, excerpt, middle, title; id is set before each, so a break leaves it on
    // the first missing view for the message below.
    missingId: {
      id = R.id.author_iv;
      ProfileImageView authorIv = ViewBindings.findChildViewById(rootView, id);
      if (authorIv == null) {
        break missingId;
      }

      id = R.id.excerpt_tv;
      SecureTextView excerptTv = ViewBindings.findChildViewById(rootView, id);
      if (excerptTv == null) {
        break missingId;
      }

      id = R.id.middle_tv;
      SecureTextView middleTv = ViewBindings.findChildViewById(rootView, id);
      if (middleTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      SecureTextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewSearchCardBinding(rootView, authorIv, excerptTv, middleTv, titleTv);
    }
    // Reached only by a break from the block above; the numeric ID is turned into its resource
    // name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
