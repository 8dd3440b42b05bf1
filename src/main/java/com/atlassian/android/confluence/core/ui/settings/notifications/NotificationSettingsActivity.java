/*
 * Shows the push notification settings screen: three radio-style items for the STANDARD, QUIET and
 * NONE groups, plus a loading spinner, a scrolling settings list, a push-disabled panel and an
 * error view. Taps and check changes go to the presenter, which owns the selection rules and calls
 * back through displaySettings to tick or untick items. The presenter also chooses which panel is
 * visible by calling hideLoading, showError or displayPushDisabled once the load finishes.
 */
package com.atlassian.android.confluence.core.ui.settings.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;

import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.ui.aui.ErrorStateView;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivityNotificationSettingsBinding;
import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsContract.INotificationSettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsContract.INotificationSettingsView;
import com.atlassian.android.confluence.core.ui.settings.view.SettingsItemRadioButtonView;
import com.atlassian.confluence.server.R;

import java.util.regex.Pattern;

public class NotificationSettingsActivity extends BaseMvpActivity<INotificationSettingsView, INotificationSettingsPresenter, ActivityNotificationSettingsBinding> implements INotificationSettingsView {

    private ProgressBar loadingPb;

    private ScrollView scrollView;

    private LinearLayout disabledLl;

    private SettingsItemRadioButtonView allActivitySi;

    private SettingsItemRadioButtonView meOnlySi;

    private SettingsItemRadioButtonView noneSi;

    private TextView disabled2Tv;

    private ErrorStateView errorView;

    /**
     * Builds the explicit intent that opens this screen; a null context fails the check instead of
     * yielding an intent.
     */
    public static Intent getIntent(Context context) {
        StateUtils.checkNotNull(context, "context is null");
        return new Intent(context, NotificationSettingsActivity.class);
    }

    @Override
    protected ActivityNotificationSettingsBinding getViewBinding() {
        return ActivityNotificationSettingsBinding.inflate(getLayoutInflater());
    }

    /**
     * Caches the binding's views in fields and wires the taps. Each click sends the item's group
     * with the inverse of whatever isChecked returns when the listener runs, e.g. an unchecked
     * QUIET item sends (QUIET, true).
     */
    @Override
    protected void bindViews() {
        loadingPb = binding.loadingPb;
        scrollView = binding.contentSv;
        disabledLl = binding.disabledLl;
        allActivitySi = binding.siAllActivity;
        meOnlySi = binding.siMeOnly;
        noneSi = binding.siNone;
        disabled2Tv = binding.disabled2Tv;
        errorView = binding.errorV;

        allActivitySi.setOnClickListener(view -> getPresenter().updateSettings(NotificationSettingsGroupType.STANDARD, !allActivitySi.isChecked()));
        meOnlySi.setOnClickListener(view -> getPresenter().updateSettings(NotificationSettingsGroupType.QUIET, !meOnlySi.isChecked()));
        noneSi.setOnClickListener(view -> getPresenter().updateSettings(NotificationSettingsGroupType.NONE, !noneSi.isChecked()));
    }

    @Override
    protected void injectDependencies() {
        ConfluenceApp.componentFor(this).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The item fields are used right below, so they must already be bound by the time the base
        // onCreate returns.
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_item_notifications);

        // Check changes also reach the presenter with the new state; a false value makes the
        // presenter tick that item again, so one item cannot be cleared on its own.
        allActivitySi.setOnCheckedChangeListener((buttonView, isChecked) ->
                getPresenter().updateSettings(NotificationSettingsGroupType.STANDARD, isChecked));
        meOnlySi.setOnCheckedChangeListener((buttonView, isChecked) ->
                getPresenter().updateSettings(NotificationSettingsGroupType.QUIET, isChecked));
        noneSi.setOnCheckedChangeListener((buttonView, isChecked) ->
                getPresenter().updateSettings(NotificationSettingsGroupType.NONE, isChecked));

        // Turns text in the second disabled-message line that matches the pattern resource into
        // links. The null scheme and match filter keep every match, and the transform filter
        // ignores the matched text, so each link points to the learn-more link resource.
        Linkify.addLinks(disabled2Tv,
                Pattern.compile(getString(R.string.push_turned_off_learn_more_pattern)), null, null,
                (match, url) -> (getString(R.string.push_turned_off_learn_more_link)));

        // Fills in the error view's icon, title and body up front; it stays hidden until
        // showError() makes it visible.
        errorView.bind(R.drawable.aui_ic_logo_h64, R.string.push_settings_error_title, R.string.push_settings_error_body);
    }

    /**
     * Passes the account-scoped component, from which the presenter's injectDependencies takes its
     * provider.
     */
    @Override
    public INotificationSettingsPresenter createPresenter() {
        return new NotificationSettingsPresenter(ConfluenceApp.accountComponentFor(this));
    }

    /**
     * Shows the title and an up arrow; the single-argument setDisplayOptions replaces the whole
     * flag set, so every other display option is cleared.
     */
    @Override
    protected void applyToolbarStyles(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
    }

    /**
     * Hands the throwable to the shared error processor; the screen's panels are left as they are.
     */
    @Override
    public void showError(Throwable throwable, @StringRes int errorMessageRes) {
        errorProcessor.handleError(throwable);
    }

    /**
     * Called after a successful load or on configuration change, it makes the settings list the
     * only visible panel of the three it touches; the error view is not changed here.
     */
    @Override
    public void hideLoading() {
        ViewUtils.setVisibility(View.GONE, loadingPb, disabledLl);
        ViewUtils.setVisibility(View.VISIBLE, scrollView);
    }

    /**
     * Leaves only the error view visible, e.g. after a load failure other than HTTP 501.
     */
    @Override
    public void showError() {
        ViewUtils.setVisibility(View.GONE, loadingPb, disabledLl, scrollView);
        ViewUtils.setVisibility(View.VISIBLE, errorView);
    }

    /**
     * Sets one item's check mark; a type with no item here, such as CUSTOM, changes nothing.
     */
    @Override
    public void displaySettings(NotificationSettingsGroupType type, boolean isChecked) {
        if (type == NotificationSettingsGroupType.STANDARD) {
            allActivitySi.setChecked(isChecked);
        } else if (type == NotificationSettingsGroupType.QUIET) {
            meOnlySi.setChecked(isChecked);
        } else if (type == NotificationSettingsGroupType.NONE) {
            noneSi.setChecked(isChecked);
        }
    }

    /**
     * Shown instead of the settings when the server answers the load with HTTP 501; the error view
     * is not touched.
     */
    @Override
    public void displayPushDisabled() {
        ViewUtils.setVisibility(View.GONE, loadingPb, scrollView);
        ViewUtils.setVisibility(View.VISIBLE, disabledLl);
    }
}
