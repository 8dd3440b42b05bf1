/*
 * Actions the settings view forwards to its presenter: opening feedback, logout, the
 * shake-for-feedback visibility check, and toggling the shake setting.
 */
package com.atlassian.android.confluence.core.ui.settings;

import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public interface SettingsContract$ISettingsPresenter extends MvpStatefulPresenter<SettingsContract$ISettingsView> {
    void sendFeedbackClicked();

    void logoutUser();

    void checkShakeFeedbackAllowed();

    void feedbackShakeSettingClicked();
}
