/*
 * Contract for migrating a legacy database, returned as a Completable and given an Android
 * Context.
 */
package com.atlassian.android.confluence.db.room.migration

import android.content.Context
import io.reactivex.Completable

interface LegacyDbMigration {
    fun migrate(context: Context): Completable
}
