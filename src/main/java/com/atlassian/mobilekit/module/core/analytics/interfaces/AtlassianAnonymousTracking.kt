/*
 * Joins anonymous tracking with AtlassianAnalyticsTracking in one type and adds no members.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

interface AtlassianAnonymousTracking : AnonymousTracking, AtlassianAnalyticsTracking
