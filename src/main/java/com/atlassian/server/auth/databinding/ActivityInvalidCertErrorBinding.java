/*
 * Holds typed references to the views of the invalid-certificate error layout, including a nested
 * binding for an included toolbar. Instances are created through inflate or bind; bind finds each
 * required child by id in order and throws, naming the first one that is missing. The toolbar
 * include is located as a plain view and then handed to AuthToolbarBinding.bind.
 */
package com.atlassian.server.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView;
import com.atlassian.server.auth.R;

public final class ActivityInvalidCertErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SecureTextView headerTv;

  @NonNull
  public final SecureTextView helpTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final SecureTextView messageTv;

  /**
   * A binding for the included toolbar rather than a raw view, so its children are reachable
   * through this field.
   */
  @NonNull
  public final AuthToolbarBinding toolbarInclude;

  @NonNull
  public final LinearLayout versionInfoLl;

  @NonNull
  public final SecureTextView versionInfoTv;

  /**
   * Private; only bind builds instances, and only after all lookups succeed.
   */
  private ActivityInvalidCertErrorBinding(@NonNull LinearLayout rootView,
      @NonNull SecureTextView headerTv, @NonNull SecureTextView helpTv, @NonNull ImageView logoIv,
      @NonNull SecureTextView messageTv, @NonNull AuthToolbarBinding toolbarInclude,
      @NonNull LinearLayout versionInfoLl, @NonNull SecureTextView versionInfoTv) {
    this.rootView = rootView;
    this.headerTv = headerTv;
    this.helpTv = helpTv;
    this.logoIv = logoIv;
    this.messageTv = messageTv;
    this.toolbarInclude = toolbarInclude;
    this.versionInfoLl = versionInfoLl;
    this.versionInfoTv = versionInfoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvalidCertErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvalidCertErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. When attachToParent is true the root is added afterwards,
    // so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_invalid_cert_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvalidCertErrorBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out to the throw after this block; finding all of them returns from
    // inside it.
    missingId: {
      id = R.id.header_tv;
      SecureTextView headerTv = ViewBindings.findChildViewById(rootView, id);
      if (headerTv == null) {
        break missingId;
      }

      id = R.id.help_tv;
      SecureTextView helpTv = ViewBindings.findChildViewById(rootView, id);
      if (helpTv == null) {
        break missingId;
      }

      id = R.id.logo_iv;
      ImageView logoIv = ViewBindings.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.message_tv;
      SecureTextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.toolbarInclude;
      // The include is found by its id as a generic View; a null here stops binding before the
      // nested bind runs.
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      // Wraps the included root in its own binding; this method null-checks only the include
      // itself.
      AuthToolbarBinding binding_toolbarInclude = AuthToolbarBinding.bind(toolbarInclude);

      id = R.id.version_info_ll;
      LinearLayout versionInfoLl = ViewBindings.findChildViewById(rootView, id);
      if (versionInfoLl == null) {
        break missingId;
      }

      id = R.id.version_info_tv;
      SecureTextView versionInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (versionInfoTv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ActivityInvalidCertErrorBinding((LinearLayout) rootView, headerTv, helpTv, logoIv,
          messageTv, binding_toolbarInclude, versionInfoLl, versionInfoTv);
    }
    // Uses the last id assigned above; for example, a missing version_info_tv is reported by that
    // id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
