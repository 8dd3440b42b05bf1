package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Identifies the user events are attributed to: the id and the kind of id it is.
 */
data class UserIdentifier(
    val id: String,
    val type: String
)
