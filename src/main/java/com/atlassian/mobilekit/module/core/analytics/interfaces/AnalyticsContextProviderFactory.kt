/*
 * A single-method source of an AnalyticsContextProvider; each implementation decides what every
 * call returns.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * Implemented by components that hand out the [AnalyticsContextProvider] their views report to.
 */
interface AnalyticsContextProviderFactory {
    fun analyticsContextProvider(): AnalyticsContextProvider
}
