/*
 * Marks AnalyticsTracking implementations as anonymous tracking and adds no members of its own.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

interface AnonymousTracking : AnalyticsTracking
