/*
 * A callback contract for setting changes; the type of value depends on setting, so
 * implementations must check or cast it.
 */
package com.atlassian.mobilekit.module.feedback;

/**
 * Told when a feedback setting changes. The setting is identified by a number (1 is
 * shake-for-feedback, whose value is a Boolean).
 */
public interface FeedbackSettingsListener {
    void onSettingsUpdated(int setting, Object value);
}
