/*
 * Persists server analytics events in a Room database named "analytics" and exposes insert,
 * read-all, delete-some and delete-all as suspend calls that forward to the DAO.
 */
package com.atlassian.server.analytics.api

import android.content.Context
import androidx.room.Room
import com.atlassian.server.analytics.api.api.ServerAnalyticEventDb
import com.atlassian.server.analytics.api.db.AppDatabase
import com.atlassian.server.analytics.api.db.dao.ServerAnalyticDao

open class AnalyticsLocalStore(context: Context) {
    /**
     * Built once per instance; allowMainThreadQueries lets the DAO run even when these suspend
     * functions are called on the main thread.
     */
    private var analyticDao: ServerAnalyticDao =
        Room.databaseBuilder(context, AppDatabase::class.java, "analytics")
            .allowMainThreadQueries()
            .build().analyticDao()

    open suspend fun store(event: ServerAnalyticEventDb) {
        analyticDao.insert(event)
    }

    open suspend fun getAllEvents(): List<ServerAnalyticEventDb> {
        return analyticDao.all()
    }

    open suspend fun delete(events: List<ServerAnalyticEventDb>) {
        analyticDao.delete(events)
    }

    open suspend fun clear() {
        analyticDao.deleteAll()
    }
}
