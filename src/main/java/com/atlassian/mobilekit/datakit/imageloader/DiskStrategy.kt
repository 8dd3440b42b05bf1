package com.atlassian.mobilekit.datakit.imageloader

/**
 * Caching options for disk cache of images
 *
 * All is the default used by [ImageLoader].
 */
enum class DiskStrategy {
    None,
    /**
     * All is the default disk strategy in both load entry points.
     */
    All,
    Data,
    Resource,
    Auto
}
