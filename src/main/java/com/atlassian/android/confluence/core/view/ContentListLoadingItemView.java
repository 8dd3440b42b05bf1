/*
 * A list row that shows either a progress bar or an error message. The constructor sets full-width
 * wrap-content params, padding and a selectable background, then inflates both children. bind
 * switches which child is visible and records the state that isShowingError reports.
 */
package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.confluence.core.databinding.ViewListLoadingItemBinding;
import com.atlassian.server.auth.R;

public class ContentListLoadingItemView extends RelativeLayout {

    private final ProgressBar loadingPb;

    private final TextView errorTv;

    /**
     * Mirrors the last bind argument and starts false, before bind has decided anything on screen.
     */
    boolean isError = false;

    public ContentListLoadingItemView(@NonNull Context context) {
        this(context, null);
    }

    public ContentListLoadingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentListLoadingItemView(@NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = getResources();
        // getDimension returns a float and the int cast truncates it, so 16.75 pixels becomes 16.
        int horizontalPadding = (int) res.getDimension(R.dimen.key_line_large);
        int verticalPadding = (int) res.getDimension(R.dimen.key_line_med);

        setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        // Resolves the theme's selectableItemBackground. If it does not resolve, the id is 0 and
        // setBackgroundResource(0) leaves no background.
        TypedArray a = context.obtainStyledAttributes(new int[]{ R.attr.selectableItemBackground });
        setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();

        ViewListLoadingItemBinding
                binding = ViewListLoadingItemBinding.inflate(LayoutInflater.from(getContext()), this);
        loadingPb = binding.loadingPb;
        errorTv = binding.errorTv;
    }

    /**
     * Shows the progress bar for false and the error text for true. Until the first call, both
     * children keep their layout visibility.
     */
    public void bind(boolean isError) {
        this.isError = isError;
        ViewUtils.visibleIf(!isError, loadingPb);
        ViewUtils.visibleIf(isError, errorTv);
    }

    /**
     * Reports the value from the last bind, or false if bind was never called.
     */
    public boolean isShowingError() {
        return isError;
    }
}
