/*
 * Acts as a zero-argument function that builds a new DeprecatedConfluenceServerInfoProvider each
 * time it is invoked.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.server.serverinfo.deprecated.DeprecatedConfluenceServerInfoProvider
import com.atlassian.server.serverinfo.deprecated.ServerInfoProvider

internal object ConfluenceServerInfoProviderFactory : () -> ServerInfoProvider {
    override fun invoke(): ServerInfoProvider = DeprecatedConfluenceServerInfoProvider()
}
