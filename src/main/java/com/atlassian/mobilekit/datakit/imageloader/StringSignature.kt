package com.atlassian.mobilekit.datakit.imageloader

/**
 * An [ImageSignature] made of a string: loads with equal strings share cached images, a new string
 * loads the image afresh.
 */
data class StringSignature(override val key: String) : ImageSignature
