/*
 * Acts as a zero-argument function that builds a new DeprecatedJiraServerInfoProvider each time it
 * is invoked.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.server.serverinfo.deprecated.DeprecatedJiraServerInfoProvider
import com.atlassian.server.serverinfo.deprecated.ServerInfoProvider

internal object JiraServerInfoProviderFactory : () -> ServerInfoProvider {
    override fun invoke(): ServerInfoProvider = DeprecatedJiraServerInfoProvider()
}
