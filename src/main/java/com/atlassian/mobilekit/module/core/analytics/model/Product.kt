package com.atlassian.mobilekit.module.core.analytics.model

/**
 * The product events are reported under: its name, the platform it runs on and its version, for
 * example Product("wiki", "android", "3.0.4").
 */
data class Product(
    val name: String,
    val platform: String,
    val version: String
)
