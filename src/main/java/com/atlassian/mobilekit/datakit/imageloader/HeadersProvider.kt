/*
 * Exposes header names mapped to values, read through one property.
 */
package com.atlassian.mobilekit.datakit.imageloader

interface HeadersProvider {

    val headers: Map<String, String>
}
