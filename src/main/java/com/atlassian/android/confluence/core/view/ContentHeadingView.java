/*
 * A full-width list subheader that inflates a single heading label and fixes its height to the
 * subheader dimension. bind only replaces the label text, so one instance can be reused for
 * different sections.
 */
package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.databinding.ViewContentCardHeaderBinding;
import com.atlassian.confluence.server.R;

public class ContentHeadingView extends FrameLayout {

    private final TextView headingTv;

    public ContentHeadingView(@NonNull Context context) {
        this(context, null);
    }

    public ContentHeadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentHeadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewContentCardHeaderBinding binding = ViewContentCardHeaderBinding.inflate(LayoutInflater.from(context), this);
        headingTv = binding.headingTv;

        int heightPx = context.getResources().getDimensionPixelSize(R.dimen.list_subheader_height);
        // The height is a fixed pixel size from resources, while the width matches the parent.
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPx));


        // Content headings should be clickable so that they don't 'allow clicking through' to elements below them
        setClickable(true);
    }

    /**
     * Only the text changes; layout and click handling set in the constructor stay as they are.
     */
    public void bind(String label) {
        headingTv.setText(label);
    }

}
