/*
 * Shows a fixed error state inside a frame layout. The one- and two-argument constructors chain to
 * the three-argument one with null attributes and a zero default style. That constructor inflates
 * the homeless layout straight into this view. It binds the layout's error state view once with an
 * image resource id, a heading string and a body string, and nothing changes it afterward.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.homeless;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.databinding.ViewHomelessBinding;
import com.atlassian.confluence.server.R;

/**
 * Hosts an error state view bound to the homeless error image, heading and body.
 */
public class HomelessErrorView extends FrameLayout {

    public HomelessErrorView(@NonNull Context context) {
        this(context, null);
    }

    public HomelessErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomelessErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewHomelessBinding error = ViewHomelessBinding.inflate(LayoutInflater.from(context), this);
        error.homelessEsv.bind(
                2131231308,
                R.string.spaces_homeless_error_heading,
                R.string.spaces_homeless_error_body
        );
    }
}
