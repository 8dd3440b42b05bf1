/*
 * Finds every required child of the editor_layout layout once and keeps them in final fields, so
 * callers reach each toolbar button, the text style row, the media list and the emoji picker
 * directly. inflate builds the view tree and passes it to bind, which either returns a full
 * binding or throws naming the first id it could not find. The root LinearLayout serves both
 * getRoot and editorLayout.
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
import com.atlassian.mobilekit.editor.mini.internal.TextStyleToolbar;
import com.atlassian.mobilekit.fabric.toolbar.CheckableImageView;
import com.atlassian.mobilekit.module.emoji.picker.EmojiPickerView;
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaRecyclerView;

/**
 * View binding for the editor_layout layout: the mini editor's toolbar buttons, its text style
 * row, the emoji picker and the media filmstrip.
 */
public final class EditorLayoutBinding implements ViewBinding {
  /**
   * Same object as editorLayout; bind passes the root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout editorLayout;

  @NonNull
  public final LinearLayout actionButtonsContainer;

  @NonNull
  public final CheckableImageView actionTextStyles;

  @NonNull
  public final CheckableImageView actionInsertMention;

  @NonNull
  public final CheckableImageView actionInsertEmoji;

  @NonNull
  public final CheckableImageView actionAction;

  @NonNull
  public final CheckableImageView actionDecision;

  @NonNull
  public final CheckableImageView actionInsert;

  @NonNull
  public final CheckableImageView actionSubmit;

  @NonNull
  public final TextStyleToolbar textStyleToolbar;

  @NonNull
  public final MediaRecyclerView uploadRecyclerView;

  @NonNull
  public final EmojiPickerView picker;

  private EditorLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout editorLayout,
      @NonNull LinearLayout actionButtonsContainer, @NonNull CheckableImageView actionTextStyles,
      @NonNull CheckableImageView actionInsertMention, @NonNull CheckableImageView actionInsertEmoji,
      @NonNull CheckableImageView actionAction, @NonNull CheckableImageView actionDecision,
      @NonNull CheckableImageView actionInsert, @NonNull CheckableImageView actionSubmit,
      @NonNull TextStyleToolbar textStyleToolbar, @NonNull MediaRecyclerView uploadRecyclerView,
      @NonNull EmojiPickerView picker) {
    this.rootView = rootView;
    this.editorLayout = editorLayout;
    this.actionButtonsContainer = actionButtonsContainer;
    this.actionTextStyles = actionTextStyles;
    this.actionInsertMention = actionInsertMention;
    this.actionInsertEmoji = actionInsertEmoji;
    this.actionAction = actionAction;
    this.actionDecision = actionDecision;
    this.actionInsert = actionInsert;
    this.actionSubmit = actionSubmit;
    this.textStyleToolbar = textStyleToolbar;
    this.uploadRecyclerView = uploadRecyclerView;
    this.picker = picker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's root are not applied and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root rather than
    // the parent; it is then added by hand.
    View root = inflater.inflate(R.layout.editor_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditorLayoutBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the block can name the missing one.
    int id;
    // break missingId skips the return and lands on the throw below, with id still set to the view
    // that was not found.
    missingId: {
      // The root itself is editorLayout, so it is cast instead of searched for; a root of another
      // type throws ClassCastException.
      LinearLayout editorLayout = (LinearLayout) rootView;

      id = R.id.action_buttons_container;
      // findViewById searches the whole subtree; a view of another class under this id throws
      // ClassCastException at the assignment.
      LinearLayout actionButtonsContainer = rootView.findViewById(id);
      if (actionButtonsContainer == null) {
        break missingId;
      }

      // Lookup order decides which id is reported: with both action_text_styles and action_submit
      // absent, the message names action_text_styles.
      id = R.id.action_text_styles;
      CheckableImageView actionTextStyles = rootView.findViewById(id);
      if (actionTextStyles == null) {
        break missingId;
      }

      id = R.id.action_insert_mention;
      CheckableImageView actionInsertMention = rootView.findViewById(id);
      if (actionInsertMention == null) {
        break missingId;
      }

      id = R.id.action_insert_emoji;
      CheckableImageView actionInsertEmoji = rootView.findViewById(id);
      if (actionInsertEmoji == null) {
        break missingId;
      }

      id = R.id.action_action;
      CheckableImageView actionAction = rootView.findViewById(id);
      if (actionAction == null) {
        break missingId;
      }

      id = R.id.action_decision;
      CheckableImageView actionDecision = rootView.findViewById(id);
      if (actionDecision == null) {
        break missingId;
      }

      id = R.id.action_insert;
      CheckableImageView actionInsert = rootView.findViewById(id);
      if (actionInsert == null) {
        break missingId;
      }

      id = R.id.action_submit;
      CheckableImageView actionSubmit = rootView.findViewById(id);
      if (actionSubmit == null) {
        break missingId;
      }

      id = R.id.text_style_toolbar;
      TextStyleToolbar textStyleToolbar = rootView.findViewById(id);
      if (textStyleToolbar == null) {
        break missingId;
      }

      id = R.id.uploadRecyclerView;
      MediaRecyclerView uploadRecyclerView = rootView.findViewById(id);
      if (uploadRecyclerView == null) {
        break missingId;
      }

      id = R.id.picker;
      EmojiPickerView picker = rootView.findViewById(id);
      if (picker == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new EditorLayoutBinding((LinearLayout) rootView, editorLayout, actionButtonsContainer,
          actionTextStyles, actionInsertMention, actionInsertEmoji, actionAction, actionDecision,
          actionInsert, actionSubmit, textStyleToolbar, uploadRecyclerView, picker);
    }
    // getResourceName returns the full package:type/entry name, so the message identifies the
    // exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent required view ends here, so no binding with a null field is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
