package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.room.push.DbPushRegistration

import rx.Observable

/**
 * Registrations carry a dirty flag. markDirty and markAllDirty set it, and getDirtyRegistrations
 * lists the marked ones. deleteNonMatching removes a user's registrations whose token differs from
 * the given one.
 */
interface PushRegistrationRepository {
    /**
     * Retrieves all registrations
     */
    fun getAllRegistrations(): Observable<List<DbPushRegistration>>

    /**
     * Retrieves only dirty registrations
     */
    fun getDirtyRegistrations(): Observable<List<DbPushRegistration>>

    /**
     * Deletes the registrations for the provided [userId] that do not match the provided
     * [token]
     */
    fun deleteNonMatching(
        userId: String,
        token: String
    )

    /**
     * Deletes a [DbPushRegistration] for a given [registrationId]
     */
    fun deleteRegistration(registrationId: String)

    /**
     * Marks all [DbPushRegistration] items as dirty
     */
    fun markAllDirty()

    /**
     * Marks a specific [DbPushRegistration] matching [registrationId] as dirty
     */
    fun markDirty(registrationId: String)

    /**
     * Stores a [DbPushRegistration]
     */
    fun save(dbPushRegistration: DbPushRegistration)

    /**
     * Returns a [DbPushRegistration] id for a given [userId]
     */
    fun getRegistrationId(userId: String): Observable<String>
}
