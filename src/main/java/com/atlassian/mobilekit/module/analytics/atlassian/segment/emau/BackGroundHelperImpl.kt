/*
 * Declares an internal class that only holds the Lifecycle it is given.
 */
package com.atlassian.mobilekit.module.analytics.atlassian.segment.emau

import androidx.lifecycle.Lifecycle

internal class BackGroundHelperImpl(private val lifecycle: Lifecycle)
