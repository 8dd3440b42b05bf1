package com.atlassian.server.auth.products

import androidx.annotation.DrawableRes

/**
 * What the log-in screens show or open for one product: help links of the error dialogs and
 * screens, and the "find your site URL" help with its picture.
 */
data class ProductUIDataProvider(
    /** Opened from the "no site access" dialog. */
    val cantConnectUrl: String,
    /** Opened from the site-disabled screen and dialog. */
    val siteDisabledUrl: String,
    /** Opened from the invalid-certificate screen. */
    val certErrorUrl: String,
    /** Opened from the compatibility-error dialog. */
    val compatibilityHelpUrl: String,
    /** Opened from the "find your site" help dialog. */
    val findYourSiteUrl: String,
    /** Shown in the "find your site" help dialog. */
    @DrawableRes val findYourSiteUrlImage: Int
)
