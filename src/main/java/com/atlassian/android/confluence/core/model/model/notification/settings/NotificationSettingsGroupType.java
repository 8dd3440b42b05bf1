/*
 * Converts the four notification setting group kinds to and from the REST enum by matching
 * constant names, so both enums must keep the same names.
 */
package com.atlassian.android.confluence.core.model.model.notification.settings;

import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettingsGroupType;

/**
 * Enum for which type of notification settings a user has.
 */
public enum NotificationSettingsGroupType {
    STANDARD, QUIET, CUSTOM, NONE;

    public static NotificationSettingsGroupType from(RestNotificationSettingsGroupType restNotificationSettingsGroupType) {
        if (null == restNotificationSettingsGroupType) {
            return null;
        }

        // valueOf throws IllegalArgumentException when the REST constant has no same-named
        // constant here; null input returns null instead.
        return valueOf(restNotificationSettingsGroupType.name());
    }

    public RestNotificationSettingsGroupType toRest() {
        return RestNotificationSettingsGroupType.valueOf(name());
    }
}
