/*
 * Formatting panel built on EditorPopupWindow: inflation builds the formats layout, starts with
 * the heading group visible and the list group hidden, and wires each button to the matching
 * EditorFormatter call. The base constructor runs inflateView before this constructor assigns
 * formatter, which works because the click lambdas read the field only when tapped.
 */
package com.atlassian.android.confluence.core.ui.page.editor.format;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.databinding.ViewEditorFormatsBinding;

public class EditorFormatPopupWindow extends EditorPopupWindow {

  private View headingFormatOptions;
  private View listFormatOptions;

  private final EditorFormatter formatter;
  private ViewEditorFormatsBinding binding;

  public EditorFormatPopupWindow(Context context, EditorFormatter formatter, View rootView) {
    super(context, rootView);
    // By this point super has already inflated the view and set the listeners, so this check runs
    // after them.
    StateUtils.checkNotNull(formatter, "EditorFormatPopupWindow::<init> editorFormatter cannot be null");
    this.formatter = formatter;
  }

  @Override protected View inflateView() {
    binding = ViewEditorFormatsBinding.inflate(LayoutInflater.from(context));
    headingFormatOptions = binding.editorHeadingsLl;
    listFormatOptions = binding.editorListsLl;

    // The two groups are exclusive; headings are the default until showListOptions is called.
    showHeadingOptions();

    setListeners();
    return binding.getRoot();
  }

  /**
   * Both show methods use the views assigned in inflateView, which the base constructor has
   * already run.
   */
  public void showListOptions() {
    headingFormatOptions.setVisibility(View.GONE);
    listFormatOptions.setVisibility(View.VISIBLE);
  }

  public void showHeadingOptions() {
    headingFormatOptions.setVisibility(View.VISIBLE);
    listFormatOptions.setVisibility(View.GONE);
  }

  private void setListeners() {
    binding.boldIb.setOnClickListener(v -> formatter.applyBold());
    binding.italicIb.setOnClickListener(v -> formatter.applyItalics());
    binding.headingOneIb.setOnClickListener(v -> formatter.applyHeadingOne());
    binding.headingTwoIb.setOnClickListener(v -> formatter.applyHeadingTwo());
    binding.paragraphIb.setOnClickListener(v -> formatter.applyParagraph());
    binding.numberedB.setOnClickListener(v -> formatter.applyNumberedList());
    binding.bulletsB.setOnClickListener(v -> formatter.applyBullets());
  }
}
