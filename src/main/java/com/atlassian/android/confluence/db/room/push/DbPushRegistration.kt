/*
 * Room entity for push_registration: each property maps to the snake_case column named beside it,
 * and the generated DAO binds dirty as 1 or 0.
 */
package com.atlassian.android.confluence.db.room.push

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One push registration of this device: the id the server gave it, the user and token it was made
 * for and the server's base URL. A dirty row is no longer wanted and waits to be unregistered.
 */
@Entity(tableName = "push_registration")
data class DbPushRegistration(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "registration_id") val registrationId: String,
    @ColumnInfo(name = "user_key") val userKey: String,
    @ColumnInfo(name = "dirty") val dirty: Boolean,
    @ColumnInfo(name = "token") val token: String,
    @ColumnInfo(name = "rest_url") val restUrl: String
) {
    /**
     * Empty; it gives extension functions a DbPushRegistration.Companion to attach to.
     */
    companion object
}
