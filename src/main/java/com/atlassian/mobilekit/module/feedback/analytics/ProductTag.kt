package com.atlassian.mobilekit.module.feedback.analytics

/**
 * Tags every feedback event carries, so they can be told apart from the host app's own events.
 */
val PRODUCT_TAG: List<String> = listOf("mobileFeedback")
