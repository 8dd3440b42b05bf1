/*
 * Holds the notification and registration ids taken from a push message's data.
 */
package com.atlassian.android.confluence.core.push

internal class PushMetadata(val notificationId: String, private val registrationId: String)
