package com.atlassian.mobilekit.datakit.imageloader

/**
 * Cache configuration
 *
 * @param diskStrategy See [DiskStrategy] for full explanation.
 * @param skipMemory set to true to disable storing image in memory.
 * */
data class CacheStrategy(
    val diskStrategy: DiskStrategy,
    val skipMemory: Boolean = false
)
