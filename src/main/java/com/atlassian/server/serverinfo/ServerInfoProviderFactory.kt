/*
 * Wires each product's provider from relative endpoint paths, a log-in action and a fallback; the
 * when is exhaustive over the product enum, so a new product needs a branch here.
 */
package com.atlassian.server.serverinfo

import com.atlassian.android.common.Product
import com.atlassian.server.serverinfo.provider.ConfluenceServerInfoProviderFactory
import com.atlassian.server.serverinfo.provider.FallbackBehavior
import com.atlassian.server.serverinfo.provider.NativeMobileServerInfoProvider

/**
 * Creates the [ServerInfoProvider] of a product: the mobile plugin's JSON endpoints, falling back
 * to the product's older header-based server-info action when the plugin does not answer them.
 */
object ServerInfoProviderFactory {

    /** Path of the anonymous login-info endpoint, relative to the base URL. */
    private const val LOGIN_INFO_PATH = "rest/nativemobile/1.0/login-info"

    /** Path of the (session) server-info endpoint, relative to the base URL. */
    private const val SERVER_INFO_PATH = "rest/nativemobile/1.0/server-info"

    /** The server's log-in page, relative to the base URL. */
    private const val LOGIN_ACTION = "login.action"

    fun create(product: Product): ServerInfoProvider = when (product) {
        // The factory object goes where FallbackBehavior expects a function returning an old-style
        // provider, and a fresh provider comes from it on each fallback call.
        Product.CONFLUENCE -> NativeMobileServerInfoProvider(
            loginInfoEndpointUrl = LOGIN_INFO_PATH,
            serverInfoEndpointUrl = SERVER_INFO_PATH,
            defaultLoginAction = LOGIN_ACTION,
            fallbackBehavior = FallbackBehavior(ConfluenceServerInfoProviderFactory)
        )
    }
}
