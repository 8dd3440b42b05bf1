/*
 * Wraps the page view footer's comment count, like count and share texts in one object so callers
 * can set them without repeated lookups. A binding comes only from inflate or bind, because the
 * private constructor takes views that bind has already found. inflate adds the layout to a
 * required parent and binds that parent, so the parent is the root and must contain all three ids
 * after inflation.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewPageViewFooterBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView footerCommentCountTv;

  @NonNull
  public final TextView footerLikeCountTv;

  @NonNull
  public final TextView footerShareTv;

  private ViewPageViewFooterBinding(@NonNull View rootView,
      @NonNull TextView footerCommentCountTv, @NonNull TextView footerLikeCountTv,
      @NonNull TextView footerShareTv) {
    this.rootView = rootView;
    this.footerCommentCountTv = footerCommentCountTv;
    this.footerLikeCountTv = footerLikeCountTv;
    this.footerShareTv = footerShareTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing null fails here with a NullPointerException naming parent, before any inflation
    // happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_page_view_footer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPageViewFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first missing id and later ids are not checked, so a layout lacking both
    // footer_like_count_tv and footer_share_tv reports only footer_like_count_tv.
    missingId: {
      id = R.id.footer_comment_count_tv;
      TextView footerCommentCountTv = ViewBindings.findChildViewById(rootView, id);
      if (footerCommentCountTv == null) {
        break missingId;
      }

      id = R.id.footer_like_count_tv;
      TextView footerLikeCountTv = ViewBindings.findChildViewById(rootView, id);
      if (footerLikeCountTv == null) {
        break missingId;
      }

      id = R.id.footer_share_tv;
      TextView footerShareTv = ViewBindings.findChildViewById(rootView, id);
      if (footerShareTv == null) {
        break missingId;
      }

      return new ViewPageViewFooterBinding(rootView, footerCommentCountTv,
          footerLikeCountTv, footerShareTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
