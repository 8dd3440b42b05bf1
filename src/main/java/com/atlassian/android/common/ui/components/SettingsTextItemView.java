/*
 * Shows a settings row as a name text and a value text inside a LinearLayout, all inflated as a
 * child of this FrameLayout. The three-argument constructor inflates the layout first and then
 * fills in the name, value and orientation from XML attributes. The setters change the same inner
 * views afterwards.
 */
package com.atlassian.android.common.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.atlassian.android.common.model.utils.R;
import com.atlassian.android.common.model.utils.databinding.ViewSettingsTextItemBinding;

public class SettingsTextItemView extends FrameLayout {

    private LinearLayout settingLl;
    private TextView valueTv;
    private TextView nameTv;

    public SettingsTextItemView(Context context) {
        this(context, null);
    }

    public SettingsTextItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Must run before the attribute reads below, because it assigns settingLl, valueTv and
        // nameTv, which those reads write into.
        bindViews(inflater);

        TypedArray hostStyles = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingsTextItemView, 0, 0);
        nameTv.setText(hostStyles.getString(R.styleable.SettingsTextItemView_setting_name));
        valueTv.setText(hostStyles.getString(R.styleable.SettingsTextItemView_setting_value));
        // When setting_orientation is absent from the XML, the row is laid out as
        // LinearLayout.VERTICAL.
        settingLl.setOrientation(hostStyles.getInt(R.styleable.SettingsTextItemView_setting_orientation, LinearLayout.VERTICAL));

        // The TypedArray is handed back to the system here, so every read from it has to happen
        // above this line.
        hostStyles.recycle();
    }

    private void bindViews(LayoutInflater inflater) {
        ViewSettingsTextItemBinding binding = ViewSettingsTextItemBinding.inflate(inflater, this, true);
        settingLl = binding.settingLl;
        valueTv = binding.valueTv;
        nameTv = binding.nameTv;
    }

    public void setNameTextColor(int color) {
        nameTv.setTextColor(color);
    }

    public void setName(CharSequence name) {
        nameTv.setText(name);
    }

    public void setValue(CharSequence value) {
        valueTv.setText(value);
    }

    public void setOrientation(int orientation) {
        settingLl.setOrientation(orientation);
    }

}
