/*
 * Room DAO that keeps a bounded list of recent server instances. insertRotated inserts or replaces
 * a row, then deletes the oldest row by addedDate once the count passes MAX_INSTANCES_COUNT, all
 * within one transaction.
 */
package com.atlassian.server.auth.login

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class RecentInstancesDao {
    companion object {
        const val MAX_INSTANCES_COUNT = 5
    }

    /**
     * A row with the same primary key is replaced, so re-adding a known instance does not raise
     * the count.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract fun insert(instanceEntity: ServerInstanceEntity)

    @Transaction
    @Query("SELECT * FROM ${DatabaseConfig.EntityNames.ServerInstances} ORDER BY addedDate DESC")
    abstract fun getRecentServerInstances(): List<ServerInstanceEntity>

    @Delete
    protected abstract fun delete(instanceEntity: ServerInstanceEntity)

    @Query("SELECT COUNT(*) FROM ${DatabaseConfig.EntityNames.ServerInstances}")
    protected abstract fun getEntriesCount(): Int

    @Query("SELECT * FROM ${DatabaseConfig.EntityNames.ServerInstances} ORDER BY addedDate ASC LIMIT 1")
    protected abstract fun getOldestEntry(): ServerInstanceEntity?

    @Transaction
    open fun insertRotated(instanceEntity: ServerInstanceEntity) {
        insert(instanceEntity)

        // With five rows stored, a sixth insert gives a count of six, so the oldest row is deleted
        // and five remain.
        if (getEntriesCount() > MAX_INSTANCES_COUNT) {
            delete(getOldestEntry() ?: return)
        }
    }

}
