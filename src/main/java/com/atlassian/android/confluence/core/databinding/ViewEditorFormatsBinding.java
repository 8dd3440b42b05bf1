/*
 * Holds typed references to nine views of the editor formats layout, seven Buttons and two
 * LinearLayouts, under a FrameLayout root. Callers either bind an existing view or call one of the
 * two inflate overloads, which create a standalone root, optionally add it to a parent and then
 * bind it. bind checks every view and throws on the first that is missing, so every field of a
 * returned binding is set.
 */
package com.atlassian.android.confluence.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.atlassian.confluence.server.R;

public final class ViewEditorFormatsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button boldIb;

  @NonNull
  public final Button bulletsB;

  @NonNull
  public final LinearLayout editorHeadingsLl;

  @NonNull
  public final LinearLayout editorListsLl;

  @NonNull
  public final Button headingOneIb;

  @NonNull
  public final Button headingTwoIb;

  @NonNull
  public final Button italicIb;

  @NonNull
  public final Button numberedB;

  @NonNull
  public final Button paragraphIb;

  private ViewEditorFormatsBinding(@NonNull FrameLayout rootView, @NonNull Button boldIb,
      @NonNull Button bulletsB, @NonNull LinearLayout editorHeadingsLl,
      @NonNull LinearLayout editorListsLl, @NonNull Button headingOneIb,
      @NonNull Button headingTwoIb, @NonNull Button italicIb, @NonNull Button numberedB,
      @NonNull Button paragraphIb) {
    this.rootView = rootView;
    this.boldIb = boldIb;
    this.bulletsB = bulletsB;
    this.editorHeadingsLl = editorHeadingsLl;
    this.editorListsLl = editorListsLl;
    this.headingOneIb = headingOneIb;
    this.headingTwoIb = headingTwoIb;
    this.italicIb = italicIb;
    this.numberedB = numberedB;
    this.paragraphIb = paragraphIb;
  }

  /**
   * Returns the root typed as FrameLayout, which the cast in bind guarantees.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This form is for a view with no parent: no layout params come from a parent and nothing is
   * attached.
   */
  @NonNull
  public static ViewEditorFormatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since it is used for addView.
   */
  @NonNull
  public static ViewEditorFormatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, and attaching is done by addView below, so the
    // returned binding wraps the inflated root in both cases.
    View root = inflater.inflate(R.layout.view_editor_formats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ViewEditorFormatsBinding.bind(root);
  }

  /**
   * Looks up the nine IDs in field order. With two missing views, say italic_ib and paragraph_ib,
   * the exception names italic_ib because the break happens there first.
   */
  @NonNull
  public static ViewEditorFormatsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bold_ib;
      Button boldIb = ViewBindings.findChildViewById(rootView, id);
      if (boldIb == null) {
        break missingId;
      }

      id = R.id.bullets_b;
      Button bulletsB = ViewBindings.findChildViewById(rootView, id);
      if (bulletsB == null) {
        break missingId;
      }

      id = R.id.editor_headings_ll;
      LinearLayout editorHeadingsLl = ViewBindings.findChildViewById(rootView, id);
      if (editorHeadingsLl == null) {
        break missingId;
      }

      id = R.id.editor_lists_ll;
      LinearLayout editorListsLl = ViewBindings.findChildViewById(rootView, id);
      if (editorListsLl == null) {
        break missingId;
      }

      id = R.id.heading_one_ib;
      Button headingOneIb = ViewBindings.findChildViewById(rootView, id);
      if (headingOneIb == null) {
        break missingId;
      }

      id = R.id.heading_two_ib;
      Button headingTwoIb = ViewBindings.findChildViewById(rootView, id);
      if (headingTwoIb == null) {
        break missingId;
      }

      id = R.id.italic_ib;
      Button italicIb = ViewBindings.findChildViewById(rootView, id);
      if (italicIb == null) {
        break missingId;
      }

      id = R.id.numbered_b;
      Button numberedB = ViewBindings.findChildViewById(rootView, id);
      if (numberedB == null) {
        break missingId;
      }

      id = R.id.paragraph_ib;
      Button paragraphIb = ViewBindings.findChildViewById(rootView, id);
      if (paragraphIb == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after all lookups succeed, and it throws
      // ClassCastException if rootView is some other type.
      return new ViewEditorFormatsBinding((FrameLayout) rootView, boldIb, bulletsB,
          editorHeadingsLl, editorListsLl, headingOneIb, headingTwoIb, italicIb, numberedB,
          paragraphIb);
    }
    // Converts the ID held at the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
