package com.atlassian.mobilekit.glideextensions

/**
 * Sealed class representing possible image types we can receive from Glide.
 */
sealed class Image
