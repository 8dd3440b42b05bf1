/*
 * Declares the view and presenter pair for the notification settings screen. The presenter drives
 * the view through the view methods and receives the user's toggles through updateSettings.
 */
package com.atlassian.android.confluence.core.ui.settings.notifications;

import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType;
import com.atlassian.android.confluence.core.ui.base.BaseMvpView;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

/**
 * The notification settings screen: one checked row per settings group, a loader, a full-screen error and a
 * notice when the site has push turned off.
 */
public interface NotificationSettingsContract {

    interface INotificationSettingsView extends BaseMvpView {

        void hideLoading();

        void showError();

        /**
         * Takes one group at a time, so showing every group needs one call per group.
         */
        void displaySettings(NotificationSettingsGroupType type, boolean isChecked);

        void displayPushDisabled();
    }

    interface INotificationSettingsPresenter extends MvpStatefulPresenter<INotificationSettingsView> {

        /**
         * Saves the group the user picked.
         */
        void updateSettings(NotificationSettingsGroupType type, boolean isChecked);
    }
}
