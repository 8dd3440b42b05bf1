/*
 * Handles settings actions. Logout runs push unregistration and then remote session clearing off
 * the main thread, and always finishes with a local logout. Shake-for-feedback is gated, toggled
 * and mirrored through FeedbackModuleDelegate, with this presenter registered as its settings
 * listener so that changes reach the view.
 */
package com.atlassian.android.confluence.core.ui.settings;

import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.android.confluence.core.model.provider.session.SessionProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.feedback.FeedbackSettingsListener;

import rx.Subscription;

public class SettingsPresenter
    extends BaseAuthenticatedPresenter<SettingsContract$ISettingsView>
    implements SettingsContract$ISettingsPresenter, FeedbackSettingsListener {
    private static final String TAG = "SettingsPresenter";

    RegistrationProvider registrationProvider;
    FeedbackModuleDelegate feedbackModuleDelegate;
    SessionProvider sessionProvider;

    public SettingsPresenter(AccountComponent accountComponent) {
        super(accountComponent);
    }

    @Override
    protected void injectDependencies(AccountComponent component, DaggerModule... modules) {
        component.inject(this);
    }

    @Override
    public void logoutUser() {
        // Both success and failure end in doLogout, so the local account is logged out even when
        // unregistering or clearing the remote session fails; the failure is only logged.
        final Subscription subscription = registrationProvider.unregister()
            .toCompletable()
            .andThen(sessionProvider.clearRemoteSession())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(this::doLogout, (throwable) -> {
                Sawyer.safe.e(TAG, throwable, "logoutUser()");
                doLogout();
            });

        // Tied to the presenter's destroy-time composite subscription.
        onDestroyCompositeSubscription.add(subscription);
    }

    private void doLogout() {
        // The logout event is tracked and flushed first, then the account is logged out, then the
        // view finishes if one is attached.
        analytics.trackEvent("settings.logout");
        analytics.flushEvents();
        accountProvider.logout();

        if (isViewAttached()) {
            getView().finishLogout();
        }
    }

    @Override
    public void checkShakeFeedbackAllowed() {
        // When the row may be shown, this presenter is registered to receive setting changes.
        // Otherwise shaking is forced off before the row is hidden.
        if (feedbackModuleDelegate.shouldDisplayShakeToFeedbackSetting()) {
            feedbackModuleDelegate.registerSettingsListener(this);
            if (isViewAttached()) {
                getView().showShakeFeedbackSetting();
            }
        } else {
            feedbackModuleDelegate.setShakeForFeedback(false /*isEnabled*/);
            if (isViewAttached()) {
                getView().hideShakeFeedbackSetting();
            }
        }
    }

    @Override
    public void sendFeedbackClicked() {
        analytics.trackEvent("feedback.givefeedback.open");
        feedbackModuleDelegate.showFeedbackScreen(false);
    }

    @Override
    public void feedbackShakeSettingClicked() {
        // The new value is the inverse of the module's current state, not of the switch; the view
        // is not updated in this method.
        final boolean shouldEnableShakeForFeedback = !feedbackModuleDelegate.isShakeForFeedbackEnabled();

        feedbackModuleDelegate.setShakeForFeedback(shouldEnableShakeForFeedback);

        analytics.trackEvent(shouldEnableShakeForFeedback ? "feedback.shaketoshare.turnon" : "feedback.shaketoshare.turnoff");
    }

    @Override
    public void onSettingsUpdated(int settingsId, Object newValue) {
        ifViewAttached(view -> {
            // Other ids are ignored. For id 1, newValue must be a non-null Boolean for the
            // unboxing to succeed.
            switch (settingsId) {
                // shake-to-feedback setting
                case 1:
                    view.updateIsShakeForFeedbackEnabled((Boolean) newValue);
                default:
                    break;
            }
        });
    }

}
