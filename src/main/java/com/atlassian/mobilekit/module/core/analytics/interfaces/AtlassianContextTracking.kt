/*
 * Each call returns an AbstractContextFactory, and nothing is sent until that factory's log()
 * runs.
 */
package com.atlassian.mobilekit.module.core.analytics.interfaces

/**
 * An event context (UI, track or operational, on one screen) that starts events: the category
 * says what happened and the label what it happened to, e.g. action("clicked", "button").
 */
interface AtlassianContextTracking {
    fun action(category: String, label: String): AbstractContextFactory
}
