package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.atlassian.server.auth.R;

/**
 * Toolbar that keeps its original bottom padding, so that padding changes applied from insets (e.g. when the
 * keyboard opens) do not change its height.
 */
public class PaddingCorrectionToolbar extends Toolbar {

    private final int originalPaddingBottom;

    public PaddingCorrectionToolbar(
            Context context,
            @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public PaddingCorrectionToolbar(
            Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read after the superclass applied style and XML padding, so those values are the ones
        // kept.
        originalPaddingBottom = getPaddingBottom();
    }

    // Restore the original bottom padding before every measure pass.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the bottom is pinned. Left, top and right changes from insets still apply.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), originalPaddingBottom);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
