/*
 * Builds an in-memory Room database that allows main-thread queries, so DAO calls run inline. A
 * RoomTreeSpaceRepository sits over it with a list metadata repository, both set to user ann. A
 * TestSubscriber on stream() records every emission, and latest() reads the last one as a pair of
 * space ids and isLast.
 */
package com.atlassian.android.confluence.db.room.content.tree

import android.app.Application
import androidx.room.Room
import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.room.common.Space
import com.atlassian.android.confluence.db.room.list.RoomListMetadataRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import rx.observers.TestSubscriber

/** The stored spaces list: pages add up, the page marked last ends the list, and a restart replaces it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomTreeSpaceRepositoryTest {
    @Test
    fun theLastPageEndsTheListAndARestartOpensItAgain() {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
            .allowMainThreadQueries().build()
        val spaces = RoomTreeSpaceRepository(db.treeSpaceDao(), RoomListMetadataRepository(db.listMetadataDao()).apply { setUser("ann") })
        spaces.setUser("ann")
        // Spaces differ only by id and the key and name built from it. All of them belong to ann.
        fun space(id: Long) = DbTreeSpace(0, Space(id, "K$id", "Space $id", "global"), "", null, null, "GLOBAL", false, "ann")
        val shown = TestSubscriber<DbPagedCollection<DbTreeSpace>>()
        spaces.stream().subscribe(shown)
        val latest = { shown.onNextEvents.last().let { page -> page.items.map { it.space.spaceId } to page.isLast } }

        // Before any add, the stream already emits an empty list that is not marked last.
        assertEquals(emptyList<Long>() to false, latest())
        // With true as the second argument the list starts afresh; the add at the next step passes
        // false and appends.
        spaces.add(DbPagedCollection(listOf(space(1), space(2)), false), true)
        assertEquals(listOf(1L, 2L) to false, latest())
        spaces.add(DbPagedCollection(listOf(space(3)), true), false)
        assertEquals(listOf(1L, 2L, 3L) to true, latest())
        // A restart replaces every stored space and clears the end mark.
        spaces.add(DbPagedCollection(listOf(space(4)), false), true)
        assertEquals(listOf(4L) to false, latest())
        db.close()
    }
}
