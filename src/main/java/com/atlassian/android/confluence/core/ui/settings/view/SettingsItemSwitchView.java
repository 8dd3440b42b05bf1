/*
 * A settings row that adds a switch to the shared icon, title and description layout of
 * SettingsItemView. The layout is inflated and the switch is captured inside getViewBinding, which
 * the base constructor calls before applying attributes. Toggling through setChecked bypasses the
 * listener, while user toggles reach it.
 */
package com.atlassian.android.confluence.core.ui.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.databinding.ViewProfileSwitchItemBinding;

public class SettingsItemSwitchView extends SettingsItemView<ViewProfileSwitchItemBinding> {

    /**
     * Set during the superclass constructor via getViewBinding. Since it has no field initializer,
     * that value survives the rest of construction.
     */
    private CompoundButton settingsSwitch;

    private CompoundButton.OnCheckedChangeListener onCheckedChangedListener;

    public SettingsItemSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is kept in a field so setChecked can restore it after muting it.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
        settingsSwitch.setOnCheckedChangeListener(this.onCheckedChangedListener);
    }

    public boolean isChecked() {
        return settingsSwitch.isChecked();
    }

    public void setChecked(boolean isChecked) {
        // Removing the listener around setChecked means callers can sync the switch to stored
        // state without triggering their own change handler.
        settingsSwitch.setOnCheckedChangeListener(null);
        settingsSwitch.setChecked(isChecked);
        settingsSwitch.setOnCheckedChangeListener(onCheckedChangedListener);
    }

    @Override
    protected ViewProfileSwitchItemBinding getViewBinding() {
        ViewProfileSwitchItemBinding binding =
                ViewProfileSwitchItemBinding.inflate(LayoutInflater.from(getContext()), this);
        bindViews(binding.viewProfileItem);
        this.settingsSwitch = binding.settingSwitch;
        return binding;
    }
}
