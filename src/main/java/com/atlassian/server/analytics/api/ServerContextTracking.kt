/*
 * Context tracking that hands back the same inert ServerContextFactory for every category and
 * label.
 */
package com.atlassian.server.analytics.api

import com.atlassian.mobilekit.module.core.analytics.interfaces.AbstractContextFactory
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianContextTracking

internal object ServerContextTracking: AtlassianContextTracking {
    override fun action(category: String, label: String): AbstractContextFactory {
        return ServerContextFactory
    }
}
