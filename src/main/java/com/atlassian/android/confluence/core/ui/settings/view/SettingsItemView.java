/*
 * A base settings row that shows an optional icon, a title and an optional description read from
 * XML attributes, with padding, minimum height and a selectable background taken from resources
 * and the theme. The constructor first asks getViewBinding for a subclass layout. A subclass
 * inflates its own layout there and calls bindViews with the embedded row. A null result makes the
 * base inflate and bind the plain row instead. Either way, bindViews must run before the
 * attributes are applied, because the icon, title and description fields are set only there.
 */
package com.atlassian.android.confluence.core.ui.settings.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.confluence.core.databinding.ViewProfileItemBinding;
import com.atlassian.confluence.server.R;

public class SettingsItemView<B extends ViewBinding> extends LinearLayout {

    /**
     * These three fields are null until bindViews runs, and the constructor reads them right after
     * binding.
     */
    private ImageView iconIv;
    private TextView titleTv;
    private TextView descriptionTv;

    public SettingsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        final int horizontalPadding = res.getDimensionPixelSize(R.dimen.settings_horizontal_padding);
        final int verticalPadding = res.getDimensionPixelSize(R.dimen.settings_item_vertical_margin);
        final int heightPx = res.getDimensionPixelSize(R.dimen.settings_item_height);

        //Bind views. Load the view binder if it has not been loaded already.
        if (getViewBinding() == null) bindViews(ViewProfileItemBinding.inflate(LayoutInflater.from(context), this, true));

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        setMinimumHeight(heightPx);

        // Styleable indices: 0 = description, 1 = icon, 2 = title
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                com.atlassian.android.confluence.core.R.styleable.SettingsItemView, 0, 0);
        // When the icon attribute is absent, getValue leaves resourceId at 0. In that case the
        // icon keeps whatever visibility its layout gives it.
        TypedValue resValue = new TypedValue();
        ta.getValue(1, resValue);
        if (resValue.resourceId != 0) {
            iconIv.setImageResource(resValue.resourceId);
            iconIv.setVisibility(VISIBLE);
        }
        // The title is set unconditionally, so a row without a title attribute gets null text.
        titleTv.setText(ta.getString(2));
        String description = ta.getString(0);
        // A missing or empty description leaves the description view at its layout visibility
        // instead of showing blank space.
        if (!TextUtils.isEmpty(description)) {
            descriptionTv.setText(description);
            descriptionTv.setVisibility(VISIBLE);
        }
        // Returns the TypedArray to the framework, so it must not be read after this point.
        ta.recycle();
    }

    /**
     * This only caches view references, so calling it with another binding redirects where the
     * constructor writes the icon, title and description.
     */
    public final void bindViews(ViewProfileItemBinding binding) {
        this.iconIv = binding.settingItemIv;
        this.titleTv = binding.settingTitleTv;
        this.descriptionTv = binding.settingDescriptionTv;
    }

    /**
     * Called from the base constructor before any subclass field initializers run. The subclass
     * implementations here inflate their layout into this view on each call, so a second call
     * would add another copy.
     */
    protected B getViewBinding() {
        return null;
    } //Child classes should override this method to bind their extra views.

}
