/*
 * Turns the regular comment row into a reply row by adding start padding and hiding both reply
 * controls once the parent class has built the row.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.comment.list;

import android.content.Context;
import android.util.AttributeSet;

import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.confluence.server.R;

/**
 * A reply row under a top-level comment. It is indented so it reads as part of its thread, and it
 * has no reply action: replies are only made to top-level comments, and land at the end of their
 * thread.
 */
public class SubCommentItemView extends CommentItemView {

    public SubCommentItemView(Context context, ViewPageComponent viewPageComponent) {
        // Every constructor ends in the four-argument one, so the indent and the hidden reply
        // controls apply however the view is created.
        this(context, viewPageComponent, null);
    }

    public SubCommentItemView(Context context, ViewPageComponent viewPageComponent, AttributeSet attrs) {
        this(context, viewPageComponent, attrs, 0);
    }

    public SubCommentItemView(Context context, ViewPageComponent viewPageComponent, AttributeSet attrs, int defStyleAttr) {
        super(context, viewPageComponent, attrs, defStyleAttr);

        final int indent = context.getResources().getDimensionPixelSize(R.dimen.sub_comment_indent);
        // Keeps the top padding the comment row set and adds the thread indent at the start.
        setPaddingRelative(indent, paddingVertical, 0, 0);

        replyIv.setVisibility(GONE);
        replyTv.setVisibility(GONE);
    }
}
