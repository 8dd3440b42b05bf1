/*
 * Sent with every event so the three kinds can be told apart.
 */
package com.atlassian.mobilekit.fabric.analytics

/**
 * The kind of analytics event: a user action (UI), a business fact (TRACK) or an operational
 * measurement (OPS).
 */
enum class EventType {
    UI,
    TRACK,
    OPS
}
