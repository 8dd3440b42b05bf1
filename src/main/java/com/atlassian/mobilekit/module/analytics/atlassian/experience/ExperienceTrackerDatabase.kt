/*
 * Declares an abstract Room database whose companion object is empty.
 */
package com.atlassian.mobilekit.module.analytics.atlassian.experience

import androidx.room.RoomDatabase

internal abstract class ExperienceTrackerDatabase : RoomDatabase() {

    companion object {
    }
}
