/*
 * Binds the toolbar layout that holds five checkable style buttons (bold, italic, underline,
 * strike, code) to typed fields. Either inflate the layout through inflate, which then calls bind,
 * or pass an already inflated root straight to bind. bind looks up each button by id and fails
 * fast with the resource name of the first one that is missing, so a binding never holds a null
 * field. The root must be a LinearLayout, because bind casts it.
 */
package com.atlassian.mobilekit.editor.mini.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.mobilekit.editor.mini.R;
import com.atlassian.mobilekit.fabric.toolbar.CheckableImageView;

/**
 * View binding for the text_style_toolbar layout: the five text style buttons.
 */
public final class TextStyleToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableImageView actionBold;

  @NonNull
  public final CheckableImageView actionItalic;

  @NonNull
  public final CheckableImageView actionUnderline;

  @NonNull
  public final CheckableImageView actionStrike;

  @NonNull
  public final CheckableImageView actionCode;

  private TextStyleToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableImageView actionBold, @NonNull CheckableImageView actionItalic,
      @NonNull CheckableImageView actionUnderline, @NonNull CheckableImageView actionStrike,
      @NonNull CheckableImageView actionCode) {
    this.rootView = rootView;
    this.actionBold = actionBold;
    this.actionItalic = actionItalic;
    this.actionUnderline = actionUnderline;
    this.actionStrike = actionStrike;
    this.actionCode = actionCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextStyleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextStyleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets the parent's layout params. Attaching
    // is done separately by addView. With a null parent, no layout params are taken.
    View root = inflater.inflate(R.layout.text_style_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextStyleToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before it searches, so when a break leaves this labelled
    // block, id names the first missing view and the buttons after it are not looked up.
    missingId: {
      id = R.id.action_bold;
      CheckableImageView actionBold = rootView.findViewById(id);
      if (actionBold == null) {
        break missingId;
      }

      id = R.id.action_italic;
      CheckableImageView actionItalic = rootView.findViewById(id);
      if (actionItalic == null) {
        break missingId;
      }

      id = R.id.action_underline;
      CheckableImageView actionUnderline = rootView.findViewById(id);
      if (actionUnderline == null) {
        break missingId;
      }

      id = R.id.action_strike;
      CheckableImageView actionStrike = rootView.findViewById(id);
      if (actionStrike == null) {
        break missingId;
      }

      id = R.id.action_code;
      CheckableImageView actionCode = rootView.findViewById(id);
      if (actionCode == null) {
        break missingId;
      }

      return new TextStyleToolbarBinding((LinearLayout) rootView, actionBold, actionItalic,
          actionUnderline, actionStrike, actionCode);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message,
    // so a missing italic button is reported by a name ending in id/action_italic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
