/*
 * Declares an empty internal interface with no members to implement.
 */
package com.atlassian.mobilekit.module.analytics.atlassian.experience

internal interface ExperienceTrackerDao
