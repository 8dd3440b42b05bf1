/*
 * Picks the help links and image for a product; the when is exhaustive over the enum, so adding a
 * product stops compilation until it gets a branch here.
 */
package com.atlassian.server.auth.products

import com.atlassian.android.common.Product
import com.atlassian.server.auth.R

/**
 * Creates the [ProductUIDataProvider] of a product.
 */
object ProductUIDataProviderFactory {

    /** The help address; each help link of the log-in screens opens it. */
    private const val SUPPORT_URL = "https://example.com/help/"

    fun create(product: Product): ProductUIDataProvider = when (product) {
        // Every link is the same support address; only the image is a product resource.
        Product.CONFLUENCE -> ProductUIDataProvider(
            cantConnectUrl = SUPPORT_URL,
            siteDisabledUrl = SUPPORT_URL,
            certErrorUrl = SUPPORT_URL,
            compatibilityHelpUrl = SUPPORT_URL,
            findYourSiteUrl = SUPPORT_URL,
            findYourSiteUrlImage = R.drawable.auth_find_your_site
        )
    }
}
