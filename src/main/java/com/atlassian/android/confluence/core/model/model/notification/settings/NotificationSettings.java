/*
 * Immutable pairing of a notification settings group type with its details, converted from the
 * REST model by from and parcelled by NotificationSettings$$Parcelable. Equality and hashing use
 * both fields and allow either to be null.
 */
package com.atlassian.android.confluence.core.model.model.notification.settings;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;

import org.parceler.Parcel;

@Parcel
public class NotificationSettings {

    private final NotificationSettingsGroupType group;
    private final NotificationSettingsDetails details;

    public NotificationSettings(
        NotificationSettingsGroupType group,
        NotificationSettingsDetails details) {
        this.group = group;
        this.details = details;
    }

    /**
     * A null REST object fails fast in StateUtils.checkNotNull with the given message; group and
     * details are then converted by their own from methods.
     */
    public static NotificationSettings from(RestNotificationSettings restNotificationSettings) {
        StateUtils.checkNotNull(restNotificationSettings, "restNotificationSettings is NULL");
        return new NotificationSettings(
            NotificationSettingsGroupType.from(restNotificationSettings.getGroup()),
            NotificationSettingsDetails.from(restNotificationSettings.getDetails())
        );
    }

    public NotificationSettingsGroupType getGroup() {
        return group;
    }

    public NotificationSettingsDetails getDetails() {
        return details;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotificationSettings that = (NotificationSettings) o;

        // Enum constants are singletons, so reference comparison suffices and handles null.
        if (group != that.group) return false;
        return details != null ? details.equals(that.details) : that.details == null;
    }

    @Override
    public int hashCode() {
        // Combines the two field hashes with the multiplier 31, using 0 for a null field,
        // consistent with equals.
        int result = group != null ? group.hashCode() : 0;
        result = 31 * result + (details != null ? details.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NotificationSettings{" +
            "group=" + group +
            ", details=" + details +
            '}';
    }
}
