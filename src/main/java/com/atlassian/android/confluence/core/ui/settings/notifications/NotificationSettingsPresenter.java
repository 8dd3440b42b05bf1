/*
 * Loads the user's push notification group from the provider, shows it as one ticked item on the
 * view, and saves new choices back. The current group is kept in settingsGroupType so a
 * configuration change can redraw the selection without loading again. A user choice runs through
 * updateSettings, which first updates the view through processSettingChange, then sends the new
 * group and records an analytics event. Unchecks are answered by ticking the item again, so one
 * item stays selected. The provider field is set during injection and must be in place before
 * onViewCreated runs.
 */
package com.atlassian.android.confluence.core.ui.settings.notifications;

import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings;
import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettingsGroupType;
import com.atlassian.android.confluence.core.model.provider.notification.settings.NotificationSettingsProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.base.BasePresenterSingleSubscriber;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsContract.INotificationSettingsPresenter;
import com.atlassian.android.confluence.core.ui.settings.notifications.NotificationSettingsContract.INotificationSettingsView;
import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.net.HttpURLConnection;

import retrofit2.adapter.rxjava.HttpException;

public class NotificationSettingsPresenter extends BaseAuthenticatedPresenter<INotificationSettingsView> implements INotificationSettingsPresenter {

    private static final String TAG = "NotificationSettingsPresenter";

    /**
     * Package-private so the members injector can assign it; null until injection has run.
     */
    NotificationSettingsProvider notificationSettingsProvider;

    /**
     * Last group known from the load or from a user choice; null until either happens, in which
     * case onConfigChange does nothing.
     */
    @Nullable
    private NotificationSettingsGroupType settingsGroupType;

    NotificationSettingsPresenter(AccountComponent accountComponent) {
        super(accountComponent);
    }

    @Override
    protected void injectDependencies(AccountComponent component, DaggerModule... additionalModules) {
        component.inject(this);
    }

    /**
     * Fetches the group each time the view is created; results reach the view only while it is
     * attached.
     */
    @Override
    public void onViewCreated(boolean restored) {
        notificationSettingsProvider
                .getNotificationSettings()
                .compose(applySingleSchedulers())
                .subscribe(new BasePresenterSingleSubscriber<NotificationSettings>(this, errorTranslator) {
                    @Override
                    public void onSuccess(NotificationSettings setting) {
                        // Stored even when the view is gone, so a later onConfigChange can still
                        // draw it.
                        settingsGroupType = setting.getGroup();
                        Sawyer.safe.i(TAG, "notification setting : " + setting.getGroup());
                        if (isViewAttached()) {
                            getView().hideLoading();
                            processSettingChange(setting.getGroup());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // HTTP 501 from the load shows the push-disabled panel, and that error is
                        // not passed on to the base handler.
                        if (throwable instanceof HttpException
                                && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_IMPLEMENTED) {
                            if (isViewAttached()) {
                                getView().displayPushDisabled();
                            }
                        } else {
                            // Any other failure shows the error view, then goes to the base
                            // subscriber's handling.
                            if (isViewAttached()) {
                                getView().showError();
                            }
                            super.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Redraws the known group after a configuration change; while the load is pending or after it
     * failed, settingsGroupType is still null and the view keeps what it shows.
     */
    @Override
    public void onConfigChange() {
        if (settingsGroupType != null) {
            getView().hideLoading();
            processSettingChange(settingsGroupType);
        }
    }

    @Override
    public void updateSettings(NotificationSettingsGroupType type, boolean isChecked) {
        // Recorded before the uncheck test; on an uncheck it names the item that is about to be
        // ticked again.
        settingsGroupType = type;
        // An item cannot be cleared by itself: it is ticked again and nothing is saved or tracked.
        if (!isChecked) {
            getView().displaySettings(type, true);
            return;
        }
        // The view changes before the save is sent, and the save's outcome does not touch it,
        // since success is only logged. E.g. (QUIET, true) unticks STANDARD and NONE, ticks QUIET,
        // saves QUIET and tracks settings.push.quiet.
        processSettingChange(type);
        // Only the group is sent; the second constructor argument is null.
        notificationSettingsProvider
                .setNotificationSettings(new NotificationSettings(type, null))
                .compose(applySingleSchedulers())
                .subscribe(new BasePresenterSingleSubscriber<RestNotificationSettings>(this, errorTranslator) {
                    @Override
                    public void onSuccess(RestNotificationSettings setting) {
                        Sawyer.safe.i(TAG, "notification setting updated %s", setting.getGroup());
                    }
                });
        // Tracked as soon as the save is requested, without waiting for its result.
        analytics.trackEvent(getAnalyticsTypeFor(type));
    }

    /**
     * Sets all three items explicitly so only the given group's item is ticked; a group with no
     * item, such as CUSTOM, or null leaves the view unchanged.
     */
    private void processSettingChange(NotificationSettingsGroupType groupType) {
        if (groupType == NotificationSettingsGroupType.STANDARD) {
            getView().displaySettings(NotificationSettingsGroupType.STANDARD, true);
            getView().displaySettings(NotificationSettingsGroupType.QUIET, false);
            getView().displaySettings(NotificationSettingsGroupType.NONE, false);
        } else if (groupType == NotificationSettingsGroupType.QUIET) {
            getView().displaySettings(NotificationSettingsGroupType.STANDARD, false);
            getView().displaySettings(NotificationSettingsGroupType.QUIET, true);
            getView().displaySettings(NotificationSettingsGroupType.NONE, false);
        } else if (groupType == NotificationSettingsGroupType.NONE) {
            getView().displaySettings(NotificationSettingsGroupType.STANDARD, false);
            getView().displaySettings(NotificationSettingsGroupType.QUIET, false);
            getView().displaySettings(NotificationSettingsGroupType.NONE, true);
        }
    }

    /**
     * Maps a group to its analytics event name. CUSTOM has a name though this screen has no item
     * for it, and any other value, including null, throws IllegalArgumentException.
     */
    private String getAnalyticsTypeFor(NotificationSettingsGroupType group) {
        if (group == NotificationSettingsGroupType.STANDARD) {
            return "settings.push.standard";
        } else if (group == NotificationSettingsGroupType.QUIET) {
            return "settings.push.quiet";
        } else if (group == NotificationSettingsGroupType.NONE) {
            return "settings.push.none";
        } else if (group == NotificationSettingsGroupType.CUSTOM) {
            return "settings.push.custom";
        } else {
            throw new IllegalArgumentException("unknown notification setting type");
        }
    }
}
