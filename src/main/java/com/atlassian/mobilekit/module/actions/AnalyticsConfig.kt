/*
 * Holds the identifiers, list context, user context and analytics provider that one tracker reads
 * for every event it logs.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider

data class AnalyticsConfig(
    val containerAri: String,
    val objectAri: String,
    val localId: String,
    val listContext: ActionDecisionListContext,
    val userContext: UserContext,
    val analyticsContextProvider: AnalyticsContextProvider
)
