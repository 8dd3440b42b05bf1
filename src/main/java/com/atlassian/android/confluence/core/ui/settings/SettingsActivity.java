/*
 * Settings screen view that binds the layout rows to navigation or presenter calls and shows the
 * version text. On creation it asks the presenter whether the shake-for-feedback row should
 * appear. The presenter answers through showShakeFeedbackSetting or hideShakeFeedbackSetting, and
 * later pushes switch state through updateIsShakeForFeedbackEnabled. Logout ends the activity with
 * a result code for its caller.
 */
package com.atlassian.android.confluence.core.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.atlassian.android.common.about.AboutActivity;
import com.atlassian.android.common.app.utils.IntentUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivitySettingsBinding;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.theme.ThemeSettingsActivity;
import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemSwitchView;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.module.feedback.FeedbackModule;

/**
 * Settings view for the app
 */
public class SettingsActivity
    extends BaseMvpActivity<SettingsContract$ISettingsView, SettingsContract$ISettingsPresenter, ActivitySettingsBinding>
    implements SettingsContract$ISettingsView {

    private TextView versionTv;
    /**
     * The shake-for-feedback switch row, assigned in bindViews and used by every shake-related
     * view method.
     */
    private SettingsItemSwitchView feedbackSettingsRow;
    /**
     * Kept as a field so the same listener can be detached and reattached around programmatic
     * switch changes.
     */
    private CompoundButton.OnCheckedChangeListener shakeForFeedbackSwitchListener =
        (view, isChecked) -> getPresenter().feedbackShakeSettingClicked();

    public static Intent getIntent(Context context) {
        // A null context is rejected before the intent is built.
        StateUtils.checkNotNull(context, "context is null");
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    protected ActivitySettingsBinding getViewBinding() {
        return ActivitySettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void bindViews() {
        versionTv = binding.versionTv;
        feedbackSettingsRow = binding.shakeFeedbackItem;
        // titleTb belongs to the base activity and is assigned here along with the other bound
        // views.
        titleTb = binding.titleTb;

        binding.pushNotificationsItem.setOnClickListener(
            v -> startActivity(NotificationSettingsActivity.getIntent(getApplicationContext())));

        binding.aboutLl.setOnClickListener(
            v -> startActivity(AboutActivity.getIntent(getApplicationContext(),
                "licenses.json")));

        binding.logoutTv.setOnClickListener(
            v -> getPresenter().logoutUser());

        binding.rateItem.setOnClickListener(
            v -> IntentUtils.startPlayStoreActivity(this));

        binding.feedbackItem.setOnClickListener(
            v -> getPresenter().sendFeedbackClicked());

        binding.shakeFeedbackItem.setOnClickListener(
            v -> getPresenter().feedbackShakeSettingClicked());

        binding.themeTv.setOnClickListener(v ->
            startActivity(ThemeSettingsActivity.getIntent(this))
        );
    }

    @Override protected void injectDependencies() {
        ConfluenceApp.accountComponentFor(this)
            .inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // versionTv must already have been assigned by bindViews when this line runs.
        versionTv.setText(getResources().getString(R.string.settings_item_version, "3.0.4"));

        // The presenter calls back with either showShakeFeedbackSetting or
        // hideShakeFeedbackSetting.
        getPresenter().checkShakeFeedbackAllowed();
    }

    @Override
    protected void applyToolbarStyles(ActionBar actionBar) {
        // Shows the up arrow and the title in the action bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public SettingsContract$ISettingsPresenter createPresenter() {
        return new SettingsPresenter(ConfluenceApp.accountComponentFor(this));
    }

    @Override
    public void showError(final Throwable throwable, final int context) {
        errorProcessor.handleError(throwable);
    }

    @Override
    public void updateIsShakeForFeedbackEnabled(boolean isEnabled) {
        // Returning early on an equal state leaves the listener untouched when nothing changes.
        if (feedbackSettingsRow.isChecked() == isEnabled) {
            return;
        }

        // Detaching first stops setChecked from firing the listener. If it fired, it would call
        // feedbackShakeSettingClicked and toggle the module setting a second time.
        feedbackSettingsRow.setOnCheckedChangeListener(null);
        feedbackSettingsRow.setChecked(isEnabled);
        feedbackSettingsRow.setOnCheckedChangeListener(shakeForFeedbackSwitchListener);
    }

    @Override
    public void hideShakeFeedbackSetting() {
        feedbackSettingsRow.setVisibility(View.GONE);
    }

    @Override
    public void showShakeFeedbackSetting() {
        // The listener is attached before syncing, so if the switch already matches, the early
        // return in updateIsShakeForFeedbackEnabled still leaves it attached. The state here is
        // read from FeedbackModule directly, not through the presenter.
        feedbackSettingsRow.setOnCheckedChangeListener(shakeForFeedbackSwitchListener);
        updateIsShakeForFeedbackEnabled(FeedbackModule.INSTANCE.isShakeForFeedbackEnabled());
    }

    @Override
    public void finishLogout() {
        // result code signalling the logout to the caller
        setResult(100);
        finish();
    }
}
