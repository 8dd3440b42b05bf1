package com.atlassian.android.confluence.core.model.provider.notification.settings;

import com.atlassian.android.confluence.core.model.model.notification.settings.NotificationSettings;
import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;

import rx.Single;

/**
 * Provides API to deal with getting and setting the notification settings for the logged in user.
 */
public interface NotificationSettingsProvider {

    /**
     * Gets the notification settings for the logged in user.
     *
     * @return the {@link NotificationSettings}.
     */
    Single<NotificationSettings> getNotificationSettings();

    /**
     * Sets the notification settings for the logged user.
     *
     * @param notificationSettings the {@link NotificationSettings} to be set. The recommended way to create the
     *                             parameter is to make a call to {@link #getNotificationSettings()} to populate an instance
     *                             of {@link NotificationSettings} and then make the necessary changes.
     * @return returns the {@link RestNotificationSettings}.
     */
    Single<RestNotificationSettings> setNotificationSettings(NotificationSettings notificationSettings);

}
