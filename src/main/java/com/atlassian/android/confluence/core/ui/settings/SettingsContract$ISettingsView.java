/*
 * Callbacks the settings presenter uses to sync the shake-for-feedback switch, to show or hide
 * that row, and to close the screen after logout.
 */
package com.atlassian.android.confluence.core.ui.settings;

import com.atlassian.android.confluence.core.ui.base.BaseMvpView;

public interface SettingsContract$ISettingsView extends BaseMvpView {

    void updateIsShakeForFeedbackEnabled(boolean isShakeForFeedbackEnabled);

    void hideShakeFeedbackSetting();

    void showShakeFeedbackSetting();

    void finishLogout();
}
