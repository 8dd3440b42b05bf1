/*
 * Pairs a cached value with an integer size measured for it.
 */
package com.atlassian.mobilekit.module.datakit.filestore.cache

data class CacheEntry(val value: Any, val size: Int)
