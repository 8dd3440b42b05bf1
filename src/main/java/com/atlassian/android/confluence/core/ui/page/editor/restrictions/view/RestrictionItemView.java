/*
 * A selectable row for choosing a page restriction that acts like one option of a radio group: a
 * click on an unchecked row, or on its toggle, notifies the listener and then marks the row
 * checked, while a click on a checked row does nothing in this class. Its icon, title,
 * description, tag and starting toggle state come from XML attributes, and enabling or disabling
 * the row carries through to the toggle.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.databinding.ViewRestrictionItemBinding;
import com.atlassian.confluence.server.R;

/**
 * Restriction option that behaves like a radio button: clicking the item or its toggle only ever checks it.
 */
public class RestrictionItemView extends FrameLayout implements View.OnClickListener {

    private final CompoundButton restrictionToggle;
    /**
     * Null until setOnCheckedChangeListener is called; onClick skips the notification while it is
     * null.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Checked state as the row sees it; onClick reads this, not the toggle. The constructor sets
     * only the toggle from XML, so this starts false until setChecked is called.
     */
    private boolean                 checked;

    public RestrictionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestrictionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflates the layout with this view as the parent, so the bound child views become
        // children of the row.
        final ViewRestrictionItemBinding binding =
                ViewRestrictionItemBinding.inflate(LayoutInflater.from(context), this);

        final ImageView itemIv = binding.restrictionItemIv;
        final TextView titleTv = binding.restrictionTitleTv;
        final TextView descriptionTv = binding.restrictionDescriptionTv;
        restrictionToggle = binding.restrictionToggle;

        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.restrictions_horizontal_padding);
        int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.restrictions_vertical_padding);
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.restrictions_item_height);

        // Styled attributes from the layout XML; the array has to be recycled once the values are
        // read, which happens below.
        TypedArray a = context.getTheme()
                              .obtainStyledAttributes(attrs, com.atlassian.android.confluence.core.R.styleable.RestrictionItemView, 0, 0);

        // Indices into R.styleable.RestrictionItemView: icon, title, description, tag, checked
        TypedValue icon = new TypedValue();
        a.getValue(2, icon);
        itemIv.setImageResource(icon.resourceId);
        titleTv.setText(a.getString(4));
        descriptionTv.setText(a.getString(1));
        // The tag string is stored on the toggle, and the toggle is the button handed to the
        // listener, so a listener can tell the options apart by it.
        restrictionToggle.setTag(a.getString(3));
        restrictionToggle.setChecked(a.getBoolean(0, false));

        a.recycle();

        // Full-width, fixed-height LinearLayout parameters, so the row expects a LinearLayout
        // parent; the height comes from restrictions_item_height.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        // Both the row and its toggle send clicks to onClick, so tapping either one selects this
        // option.
        setOnClickListener(this);
        restrictionToggle.setOnClickListener(this);
    }

    /**
     * Rejects a null listener through StateUtils.checkNotNull; a new listener replaces the old
     * one.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        StateUtils.checkNotNull(listener,
                "RestrictionToggleView::setOnCheckedChangeListener() listener cannot be null.");
        onCheckedChangeListener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Updates the row's state and the toggle together without notifying the listener; only onClick
     * notifies.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        restrictionToggle.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The toggle is a separate clickable child, so it is disabled as well; without this it
        // could still be clicked while the row is disabled.
        restrictionToggle.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (!isChecked()) {
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(restrictionToggle, true);
            }
            setChecked(true);
        }
    }
}
