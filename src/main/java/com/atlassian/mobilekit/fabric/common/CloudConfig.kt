/*
 * Bundles the HTTP client, gateway base URL and cloud id into one value.
 */
package com.atlassian.mobilekit.fabric.common

import okhttp3.OkHttpClient

data class CloudConfig(
    val okHttpClient: OkHttpClient,
    val baseUrl: BaseUrl,
    val cloudId: String
)
