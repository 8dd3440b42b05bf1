/*
 * Collects the page view header's eight views: author image and name, space text, last-modified
 * text, a separator text, a time image, the time-to-read text and the title. Callers get all of
 * them from one bind call instead of eight lookups. The fields are final, so a binding keeps
 * pointing at the views found when it was built. inflate adds the layout into a non-null parent
 * and binds that parent; bind walks the ids in the order the fields are declared and throws as
 * soon as one is absent.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public final class ViewPageViewHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProfileImageView authorIv;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final TextView lastModifiedTv;

  @NonNull
  public final TextView spaceTv;

  @NonNull
  public final TextView textSeparator;

  @NonNull
  public final ImageView timeIv;

  @NonNull
  public final TextView timeToReadTv;

  @NonNull
  public final TextView titleTv;

  private ViewPageViewHeaderBinding(@NonNull View rootView, @NonNull ProfileImageView authorIv,
      @NonNull TextView authorTv, @NonNull TextView lastModifiedTv, @NonNull TextView spaceTv,
      @NonNull TextView textSeparator, @NonNull ImageView timeIv, @NonNull TextView timeToReadTv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.authorIv = authorIv;
    this.authorTv = authorTv;
    this.lastModifiedTv = lastModifiedTv;
    this.spaceTv = spaceTv;
    this.textSeparator = textSeparator;
    this.timeIv = timeIv;
    this.timeToReadTv = timeToReadTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_page_view_header, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPageViewHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight sequential checks share one id variable, and a break sends control past the return, so
    // the binding is built only when all eight views exist. For example, with text_separator
    // missing, the first four lookups succeed, id becomes R.id.text_separator, and the exception
    // names it while time_iv and later ids go unchecked.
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

      id = R.id.last_modified_tv;
      TextView lastModifiedTv = ViewBindings.findChildViewById(rootView, id);
      if (lastModifiedTv == null) {
        break missingId;
      }

      id = R.id.space_tv;
      TextView spaceTv = ViewBindings.findChildViewById(rootView, id);
      if (spaceTv == null) {
        break missingId;
      }

      id = R.id.text_separator;
      TextView textSeparator = ViewBindings.findChildViewById(rootView, id);
      if (textSeparator == null) {
        break missingId;
      }

      id = R.id.time_iv;
      ImageView timeIv = ViewBindings.findChildViewById(rootView, id);
      if (timeIv == null) {
        break missingId;
      }

      id = R.id.time_to_read_tv;
      TextView timeToReadTv = ViewBindings.findChildViewById(rootView, id);
      if (timeToReadTv == null) {
        break missingId;
      }

      // title_tv is an id that other bindings in this package also use; here it is looked up
      // beneath this header's root.
      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewPageViewHeaderBinding(rootView, authorIv, authorTv,
          lastModifiedTv, spaceTv, textSeparator, timeIv, timeToReadTv, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
