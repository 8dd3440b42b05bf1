/*
 * Adds no behaviour of its own: each constructor hands its arguments to the matching
 * EmptyStateView constructor, and the two- and three-argument ones are the ones layout inflation
 * calls.
 */
package com.atlassian.android.common.ui.aui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The EmptyStateView a screen uses to show an error: an image, a heading and a body, set from the
 * esv_* attributes or with bind(). Callers show and hide it themselves.
 */
public class ErrorStateView extends EmptyStateView {

  public ErrorStateView(Context context) {
    super(context);
  }

  public ErrorStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ErrorStateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
