/*
 * Stores two feedback flags in a shared preference store: whether shake-to-send is on and whether
 * the enable dialog was already shown. Changes to the shake flag are pushed to registered
 * listeners. The first registerListener call starts the single store subscription. Each emitted
 * change notifies every listener with setting id 1 and the value read from
 * FeedbackModule.INSTANCE.
 */
package com.atlassian.mobilekit.module.feedback;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.datakit.Key;
import com.atlassian.mobilekit.module.datakit.preferencestore.SharedPreferenceStore;

import java.util.concurrent.CopyOnWriteArraySet;

import rx.RxReactiveStreams;
import rx.Subscription;

class FeedbackSettings {
    private final static Key<Boolean> KEY_ENABLE_DIALOG_SHOWN =
            new Key<>("enable_dialog_shown", Boolean.class);

    private final static Key<Boolean> KEY_USE_SHAKE_FOR_FEEDBACK =
            new Key<>("use_shake_for_feedback", Boolean.class);

    private final SharedPreferenceStore store;

    /**
     * A copy-on-write set lets notifyListeners iterate while other threads register, and adding
     * the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<FeedbackSettingsListener> feedbackSettingsListeners = new CopyOnWriteArraySet<>();

    private Subscription subscription;

    FeedbackSettings(final SharedPreferenceStore store) {
        this.store = store;
    }

    final void registerListener(final FeedbackSettingsListener settingsListener) {
        this.feedbackSettingsListeners.add(settingsListener);

        // Observation starts only on the first registration, so later listeners reuse the one
        // subscription.
        if (this.subscription == null) {
            observeChanges();
        }
    }

    private void notifyListeners(final int setting, final Object value) {
        for (final FeedbackSettingsListener feedbackSettingsListener : feedbackSettingsListeners) {
            feedbackSettingsListener.onSettingsUpdated(setting, value);
        }
    }

    final boolean isShakeForFeedbackEnabled() {
        final Boolean isEnabled = store.get(KEY_USE_SHAKE_FOR_FEEDBACK);
        // A missing value counts as enabled, so shake stays on until it is explicitly turned off.
        return isEnabled == null || isEnabled;
    }

    final void setShakeForFeedback(final boolean value) {
        store.put(KEY_USE_SHAKE_FOR_FEEDBACK, Boolean.valueOf(value));
    }

    final boolean wasEnableDialogDisplayedBefore() {
        final Boolean wasShown = store.get(KEY_ENABLE_DIALOG_SHOWN);
        // A missing value counts as not shown, which is the opposite default to the shake flag.
        return wasShown != null && wasShown;
    }

    final void setEnableDialogDisplayed() {
        store.put(KEY_ENABLE_DIALOG_SHOWN, true);
    }

    private void observeChanges() {
        this.subscription = RxReactiveStreams.toObservable(this.store.getObservable(KEY_USE_SHAKE_FOR_FEEDBACK))
                .subscribe(v -> {
                if (!feedbackSettingsListeners.isEmpty()) {
                    // 1 identifies the shake-for-feedback setting
                    notifyListeners(1, FeedbackModule.INSTANCE.isShakeForFeedbackEnabled());
                }

            }, e -> Sawyer.unsafe.e("FeedbackSettings", "Error while observing changes", e));
    }
}
