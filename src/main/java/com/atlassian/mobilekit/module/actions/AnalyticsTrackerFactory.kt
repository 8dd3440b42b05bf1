/*
 * Creates an ActionsDecisionsAnalyticsTracker for one action or decision. It returns null when no
 * analytics provider was supplied, so tracking calls made through ?. then do nothing.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.service.ActionParam

class AnalyticsTrackerFactory(
    private val analyticsContextProvider: AnalyticsContextProvider?
) {

    fun createAnalyticsTracker(
        userContext: UserContext,
        actionParam: ActionParam,
        listContext: ActionDecisionListContext?
    ): ActionsDecisionsAnalyticsTracker? = if (analyticsContextProvider != null) {
        val containerAri = actionParam.containerAri
        val objectAri = actionParam.objectAri
        val localId = actionParam.localId
        // Without a list context it falls back to ActionDecisionListContext("", 0, 1), so the
        // tracker still has list fields to report.
        val safeListContext = listContext ?: ActionDecisionListContext("", 0, 1)
        val config = AnalyticsConfig(
            containerAri = containerAri,
            objectAri = objectAri,
            localId = localId,
            listContext = safeListContext,
            userContext = userContext,
            analyticsContextProvider = analyticsContextProvider
        )
        ActionsDecisionsAnalyticsTracker(config)
    } else {
        null
    }

}
