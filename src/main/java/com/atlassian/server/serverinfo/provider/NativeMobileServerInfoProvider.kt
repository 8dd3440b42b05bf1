/*
 * Passes the endpoint paths, log-in action, fallback and a new LoginInfoServiceFactory to the base
 * class and adds only buildLoginUrl.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.server.serverinfo.service.LoginInfoServiceFactory

/**
 * [BaseServerInfoProvider] on a product's mobile-plugin endpoints; a site whose info is skipped
 * logs in at the base URL plus the product's log-in action.
 */
internal class NativeMobileServerInfoProvider(
    loginInfoEndpointUrl: String,
    serverInfoEndpointUrl: String,
    private val defaultLoginAction: String,
    fallbackBehavior: FallbackBehavior
) : BaseServerInfoProvider(
    loginInfoEndpointUrl,
    serverInfoEndpointUrl,
    defaultLoginAction,
    LoginInfoServiceFactory(),
    fallbackBehavior
) {
    /**
     * Plain concatenation: the log-in URL is well formed only if sanitize leaves a trailing slash
     * on the base URL.
     */
    override fun buildLoginUrl(baseUrl: String): String = UrlUtils.sanitize(baseUrl) + defaultLoginAction
}
