/*
 * Declares the SQL for push_registration, and Room generates PushRegistrationDao_Impl from these
 * annotations. Reads return Singles that query on subscription, while deletes, updates and save
 * run at once on the calling thread.
 */
package com.atlassian.android.confluence.db.room.push

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

@Dao
interface PushRegistrationDao {

    @Query("SELECT * FROM push_registration")
    fun getAllRegistrations(): Single<List<DbPushRegistration>>

    @Query("SELECT * FROM push_registration WHERE dirty = 1")
    fun getDirtyRegistrations(): Single<List<DbPushRegistration>>

    /**
     * Only a registration that is not dirty is handed out for reuse. Room's Single fails with
     * EmptyResultSetException when the user has none.
     */
    @Query("SELECT registration_id FROM push_registration WHERE user_key = :userKey AND dirty = 0 LIMIT 1")
    fun getRegistrationId(userKey: String): Single<String>

    /**
     * Keeps only this user's rows that have the given token; other users' rows are untouched.
     */
    @Query("DELETE FROM push_registration WHERE user_key = :userKey AND token != :token")
    fun deleteNonMatching(userKey: String, token: String)

    @Query("DELETE FROM push_registration WHERE registration_id = :registrationId")
    fun deleteRegistration(registrationId: String)

    /**
     * Affects every user, so getRegistrationId then finds nothing until a clean row is saved.
     */
    @Query("UPDATE push_registration SET dirty = 1")
    fun markAllDirty()

    @Query("UPDATE push_registration SET dirty = 1 WHERE registration_id = :registrationId")
    fun markDirty(registrationId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(registration: DbPushRegistration)
}
