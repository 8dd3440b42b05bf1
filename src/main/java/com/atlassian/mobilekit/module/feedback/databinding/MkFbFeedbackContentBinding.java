/*
 * Binds the scrolling feedback form to typed fields. bind checks nine children in a fixed order
 * (attachment button, contact switch, e-mail input and its layout, text input, type container,
 * type label, attachment list, privacy label) and throws at the first one absent, naming its id.
 * inflate builds the tree and delegates to bind, adding the root to a parent only on request.
 * Every field is final and set once through the private constructor, so a binding is either
 * complete or never created. A view of the wrong class throws ClassCastException at its
 * assignment, because the generic lookup result is cast to the declared type.
 */
package com.atlassian.mobilekit.module.feedback.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.atlassian.mobilekit.module.feedback.R;

/**
 * A {@link ViewBinding} for {@code mk_fb_feedback_content.xml}: the feedback form (type, text,
 * attachments, contact consent with the privacy note, and the e-mail field).
 */
public final class MkFbFeedbackContentBinding implements ViewBinding {
  /**
   * getRoot returns this scroll view; the activity binding reaches the form through its content
   * field.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button addAttachment;

  @NonNull
  public final SwitchCompat canContactMeSwitch;

  /**
   * The e-mail input and its TextInputLayout are looked up independently from the root, so each
   * needs its own id in the layout.
   */
  @NonNull
  public final TextInputEditText feedbackEmailInput;

  @NonNull
  public final TextInputLayout feedbackEmailInputLayout;

  /**
   * This is a plain EditText, while the e-mail field uses TextInputEditText; each field's type
   * must match the view's class in the layout.
   */
  @NonNull
  public final EditText feedbackInput;

  @NonNull
  public final LinearLayout feedbackTypeContainer;

  @NonNull
  public final TextView feedbackTypeInput;

  /**
   * This holds the attachments list; its adapter and layout manager are set elsewhere, since
   * binding only finds the view.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView seeOurPrivacyPolicyLabel;

  /**
   * Private, so callers cannot build a binding with views missing; bind passes all nine only after
   * every lookup succeeded.
   */
  private MkFbFeedbackContentBinding(@NonNull NestedScrollView rootView, @NonNull Button addAttachment, @NonNull SwitchCompat canContactMeSwitch, @NonNull TextInputEditText feedbackEmailInput, @NonNull TextInputLayout feedbackEmailInputLayout, @NonNull EditText feedbackInput, @NonNull LinearLayout feedbackTypeContainer, @NonNull TextView feedbackTypeInput, @NonNull RecyclerView recyclerView, @NonNull TextView seeOurPrivacyPolicyLabel) {
    this.rootView = rootView;
    this.addAttachment = addAttachment;
    this.canContactMeSwitch = canContactMeSwitch;
    this.feedbackEmailInput = feedbackEmailInput;
    this.feedbackEmailInputLayout = feedbackEmailInputLayout;
    this.feedbackInput = feedbackInput;
    this.feedbackTypeContainer = feedbackTypeContainer;
    this.feedbackTypeInput = feedbackTypeInput;
    this.recyclerView = recyclerView;
    this.seeOurPrivacyPolicyLabel = seeOurPrivacyPolicyLabel;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFbFeedbackContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFbFeedbackContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the optional addView below attaches it, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.mk_fb_feedback_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFbFeedbackContentBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw below can name the missing view.
    int id;
    // The lookups run in declaration order, so when several views are missing, only the first in
    // this order is reported.
    missingId: {
      id = R.id.add_attachment;
      Button addAttachment = ViewBindings.findChildViewById(rootView, id);
      if (addAttachment == null) {
        break missingId;
      }

      id = R.id.can_contact_me_switch;
      SwitchCompat canContactMeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (canContactMeSwitch == null) {
        break missingId;
      }

      id = R.id.feedback_email_input;
      TextInputEditText feedbackEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmailInput == null) {
        break missingId;
      }

      id = R.id.feedback_email_input_layout;
      TextInputLayout feedbackEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmailInputLayout == null) {
        break missingId;
      }

      id = R.id.feedback_input;
      EditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedback_type_container;
      LinearLayout feedbackTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTypeContainer == null) {
        break missingId;
      }

      id = R.id.feedback_type_input;
      TextView feedbackTypeInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTypeInput == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all nine children were found under this root.
      id = R.id.see_our_privacy_policy_label;
      TextView seeOurPrivacyPolicyLabel = ViewBindings.findChildViewById(rootView, id);
      if (seeOurPrivacyPolicyLabel == null) {
        break missingId;
      }

      // The root of mk_fb_feedback_content must be a NestedScrollView, or this cast throws ClassCastException.
      return new MkFbFeedbackContentBinding((NestedScrollView) rootView, addAttachment, canContactMeSwitch, feedbackEmailInput, feedbackEmailInputLayout, feedbackInput, feedbackTypeContainer, feedbackTypeInput, recyclerView, seeOurPrivacyPolicyLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message ends with the entry name, for
    // example id/feedback_input.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
