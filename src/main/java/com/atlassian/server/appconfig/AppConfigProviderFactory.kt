package com.atlassian.server.appconfig

import com.atlassian.android.common.Product

/**
 * Factory to create [AppConfigProvider] instances.
 */
object AppConfigProviderFactory {

    /**
     * Creates an [AppConfigProvider] instance.
     * @param product the product the provider is created for; the default provider does not depend on it.
     * @return [AppConfigProvider] instance.
     */
    fun newAppConfigProvider(product: Product): AppConfigProvider {
        // The product is ignored; every product gets the same RestrictionsManager-backed provider.
        return AppConfigProvider.createDefaultInstance()
    }
}
