/*
 * Moves all legacy push registrations into Room with a single INSERT ... SELECT over the attached
 * database named legacyDbName.
 */
package com.atlassian.android.confluence.db.room.migration.table

import com.atlassian.android.confluence.db.room.AppDatabase
import io.reactivex.Completable

/**
 * Copies the legacy push_registration table, which is shared by all users, into Room's
 * push_registration table. A fresh row id is given to each row.
 */
class PushRegistrationMigration(
  private val appDatabase: AppDatabase,
  private val legacyDbName: String
) : TableMigration {

  /**
   * Positional insert: the columns follow push_registration's order after its id.
   */
  override val migrationSql: String
    get() = "INSERT INTO push_registration " +
      "SELECT NULL, registration_id, user_key, dirty, token, rest_url FROM $legacyDbName.push_registration"

  /**
   * Runs only on subscription; an SQL error, such as the legacy database not being attached, ends
   * the Completable with onError.
   */
  override fun migrate(): Completable = Completable.fromAction {
    appDatabase.openHelper.writableDatabase.execSQL(migrationSql)
  }
}
