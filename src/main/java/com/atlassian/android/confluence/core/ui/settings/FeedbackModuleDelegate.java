/*
 * An instance wrapper whose methods each forward straight to FeedbackModule. The setter and the
 * feedback screen go through static methods, while the queries and listener registration go
 * through FeedbackModule.INSTANCE. SettingsPresenter holds it as an injected field instead of
 * calling the module directly.
 */
package com.atlassian.android.confluence.core.ui.settings;

import com.atlassian.mobilekit.module.feedback.FeedbackModule;
import com.atlassian.mobilekit.module.feedback.FeedbackSettingsListener;

/**
 * An object to proxy some of the {@link FeedbackModule} module methods.
 */
public class FeedbackModuleDelegate {

    public void setShakeForFeedback(boolean isEnabled) {
        FeedbackModule.setShakeForFeedback(isEnabled);
    }

    public void showFeedbackScreen(boolean showSubmitFeedbackDialog) {
        FeedbackModule.showFeedbackScreen(showSubmitFeedbackDialog);
    }

    public boolean isShakeForFeedbackEnabled() {
        return FeedbackModule.INSTANCE.isShakeForFeedbackEnabled();
    }

    public boolean shouldDisplayShakeToFeedbackSetting() {
        return FeedbackModule.INSTANCE.shouldDisplayShakeToFeedbackSetting();
    }

    /**
     * The registered listener receives later setting changes, which SettingsPresenter uses to keep
     * the switch in sync.
     */
    public void registerSettingsListener(final FeedbackSettingsListener feedbackSettingsListener) {
        FeedbackModule.INSTANCE.registerSettingsListener(feedbackSettingsListener);
    }

}
