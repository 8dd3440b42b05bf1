/*
 * None of the constants has a @SerializedName, so Gson reads and writes each one by its exact
 * upper-case name.
 */
package com.atlassian.mobile.confluence.rest.model.notification.settings;

/**
 * Push notification presets: all activity (STANDARD), only what concerns the user (QUIET), a
 * custom choice (CUSTOM) or none (NONE).
 */
public enum RestNotificationSettingsGroupType {
    STANDARD,
    QUIET,
    CUSTOM,
    NONE
}
