/*
 * Runs LastKnownServerInstancesStore on an in-memory Room AppDatabase, so nothing persists between
 * runs, saving sites with rising timestamps and reading them back in order. allowMainThreadQueries
 * lets the DAO run on the test thread inside runBlocking.
 */
package com.atlassian.server.auth.login

import android.app.Application
import androidx.room.Room
import com.atlassian.android.confluence.db.room.AppDatabase
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sites offered at log-in: the five used last, newest first; a site used again moves to the top. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LastKnownServerInstancesStoreTest {
    @Test
    fun keepsTheFiveSitesUsedLastNewestFirst() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val store = LastKnownServerInstancesStore(db.recentInstancesDao())
        val start = DateTime(2024, 1, 1, 0, 0)
        suspend fun use(n: Int, minute: Int) = store.save(ServerInstance("Site $n", "https://s$n.example.com/", false, false, start.plusMinutes(minute)))
        // Site n is used at minute n, so after six saves read gives five sites, and the one
        // missing is site 1, used first.
        for (n in 1..6) use(n, n)
        assertEquals(listOf(6, 5, 4, 3, 2).map { "https://s$it.example.com/" }, store.read().map { it.baseUrl })
        // Using site 3 again at minute 7, the latest time, moves it to the top without a second
        // entry; the other four keep their order.
        use(3, 7)
        assertEquals(listOf(3, 6, 5, 4, 2).map { "https://s$it.example.com/" }, store.read().map { it.baseUrl })
    }
}
