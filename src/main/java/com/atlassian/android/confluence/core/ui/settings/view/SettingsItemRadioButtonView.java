/*
 * A settings row that adds a radio button to the icon, title and description row of
 * SettingsItemView. The base constructor calls getViewBinding, which inflates this row's layout,
 * binds the shared row views and stores the button. The button therefore exists once construction
 * ends. setChecked changes the button's state without notifying the registered listener.
 */
package com.atlassian.android.confluence.core.ui.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.databinding.ViewProfileRadioButtonItemBinding;

public class SettingsItemRadioButtonView extends SettingsItemView<ViewProfileRadioButtonItemBinding> {

    /**
     * Assigned inside the superclass constructor through getViewBinding. Because it has no
     * initializer, it keeps that value after the subclass part of construction runs.
     */
    private CompoundButton settingsSwitch;

    private CompoundButton.OnCheckedChangeListener onCheckedChangedListener;

    public SettingsItemRadioButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is also stored so that setChecked can put it back after a silent update.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
        settingsSwitch.setOnCheckedChangeListener(this.onCheckedChangedListener);
    }

    public boolean isChecked() {
        return settingsSwitch.isChecked();
    }

    public void setChecked(boolean isChecked) {
        // Detaching the listener first stops this programmatic change from firing the callback.
        // Reattaching it right after means later changes made through the button itself still
        // notify it.
        settingsSwitch.setOnCheckedChangeListener(null);
        settingsSwitch.setChecked(isChecked);
        settingsSwitch.setOnCheckedChangeListener(onCheckedChangedListener);
    }

    @Override
    protected ViewProfileRadioButtonItemBinding getViewBinding() {
        ViewProfileRadioButtonItemBinding binding =
                ViewProfileRadioButtonItemBinding.inflate(LayoutInflater.from(getContext()), this);
        bindViews(binding.viewProfileItem);
        this.settingsSwitch = binding.settingRadioButton;
        return binding;
    }
}
