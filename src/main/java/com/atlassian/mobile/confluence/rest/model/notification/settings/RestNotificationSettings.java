/*
 * Settings model built through its constructor and only read afterwards. Gson writes group as the
 * constant's exact name, such as QUIET. details may be passed as null, and Gson then leaves it out
 * of the request.
 */
package com.atlassian.mobile.confluence.rest.model.notification.settings;

/**
 * The push notification setting of this device: a group and, for the custom group, its details.
 */
public class RestNotificationSettings {

    private RestNotificationSettingsGroupType group;

    private RestNotificationSettingsDetails details;

    public RestNotificationSettings(RestNotificationSettingsGroupType group, RestNotificationSettingsDetails details) {
        this.group = group;
        this.details = details;
    }

    public RestNotificationSettingsGroupType getGroup() {
        return group;
    }

    public RestNotificationSettingsDetails getDetails() {
        return details;
    }
}
