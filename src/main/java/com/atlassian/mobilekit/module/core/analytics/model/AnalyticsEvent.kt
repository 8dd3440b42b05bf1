/*
 * Gives track calls their event kind through the nested Type enum; the outer class has only a
 * private constructor and no members, so no instance of it is ever made.
 */
package com.atlassian.mobilekit.module.core.analytics.model

/**
 * Holds the analytics event model; [Type] tells which kind of event a track call reports.
 */
class AnalyticsEvent private constructor() {

    /**
     * SCREEN for a screen being shown, UI for a user interaction, TRACK for a change of state the
     * user caused and OPERATIONAL for what the app did on its own.
     */
    enum class Type {
        SCREEN,
        UI,
        TRACK,
        OPERATIONAL
    }
}
