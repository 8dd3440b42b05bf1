/*
 * Builds the comment-header row as a FrameLayout that inflates its content into itself. Padding is
 * symmetric on each axis and comes from dimension resources.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.atlassian.confluence.server.R;

public class CommentHeaderItemView extends FrameLayout {
    public CommentHeaderItemView(Context context) {
        this(context, null);
    }

    public CommentHeaderItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentHeaderItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_comment_header, this, true);

        int verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.comments_header_vertical_padding);
        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.comments_header_horizontal_padding);
        // Applies the same padding to left and right, and the same padding to top and bottom.
        setPadding(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
    }
}
