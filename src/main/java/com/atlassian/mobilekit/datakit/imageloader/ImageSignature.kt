/*
 * Optional cache identity for a request; its key is added to Glide's cache key.
 */
package com.atlassian.mobilekit.datakit.imageloader

interface ImageSignature {
    val key: Any
}
