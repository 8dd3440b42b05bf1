/*
 * Builds the empty-comments row as a full-width vertical LinearLayout that inflates its content
 * from a layout resource. Padding comes from dimension resources.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.atlassian.confluence.server.R;

public class CommentEmptyItemView extends LinearLayout {
    public CommentEmptyItemView(Context context) {
        // The shorter constructors chain to the three-argument one with null attrs and a zero
        // default style.
        this(context, null);
    }

    public CommentEmptyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentEmptyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // With attachToRoot set to true, the inflated views become children of this layout and not
        // of a separate root.
        LayoutInflater.from(context).inflate(R.layout.view_comment_empty_item, this, true);

        int margin = context.getResources().getDimensionPixelSize(R.dimen.comments_item_margin);
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen.comments_empty_top_margin);
        int bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.comments_empty_bottom_margin);

        // Uses the same horizontal margin on both sides, with separate top and bottom values for
        // the empty state.
        setPadding(margin, topMargin, margin, bottomMargin);
    }
}
