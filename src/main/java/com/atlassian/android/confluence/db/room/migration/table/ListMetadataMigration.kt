/*
 * Moves legacy list metadata into Room row by row instead of by one INSERT ... SELECT, because
 * each list_id is rewritten before saving. migrationSql only selects the two legacy columns, and
 * migrate runs it, turns each row into a DbListMetadata and saves it through the DAO.
 */
package com.atlassian.android.confluence.db.room.migration.table

import android.database.Cursor
import androidx.sqlite.db.SimpleSQLiteQuery
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.confluence.db.room.list.DbListMetadata
import io.reactivex.Completable

class ListMetadataMigration(
  private val appDatabase: AppDatabase,
  legacyDbName: String, legacyTableName: String
) : DynamicTableMigration(appDatabase, legacyDbName, legacyTableName) {
  /**
   * The order of the selected columns fixes LIST_ID_INDEX and IS_LAST_INDEX below.
   */
  override val migrationSql: String =
    "SELECT list_id, is_last FROM $legacyDbName.\"$legacyTableName\""

  /**
   * Reads the legacy list metadata rows and saves each one through the list metadata DAO.
   */
  override fun migrate(): Completable {
    // fromAction defers the work until subscription and turns any thrown exception into an error
    // signal.
    return Completable.fromAction {
      val listMetadataCursor: Cursor = appDatabase.query(SimpleSQLiteQuery(migrationSql))
      val dao = appDatabase.listMetadataDao()
      // The first moveToNext also covers the empty case: with no rows nothing is saved and the
      // Completable just completes.
      if (listMetadataCursor.moveToNext()) {
        do {
          val listId = listMetadataCursor.getString(LIST_ID_INDEX)
          // Any stored value above 0 counts as true, so 1 gives true and 0 gives false.
          val isLast = listMetadataCursor.getInt(IS_LAST_INDEX) > LEGACY_IS_LAST_VALUE
          // Keeps the text after the first "/_", or the whole string if it is absent, then strips
          // double quotes, so x/_"recent" becomes recent.
          val name = listId.substringAfter("/_").replace("\"", "")
          val entity = DbListMetadata(
            id = 0,
            listId = name,
            isLast = isLast,
            userId = dynamicPartOfTableName
          )
          dao.saveListMetadata(entity)
        } while (listMetadataCursor.moveToNext())
      }
    }
  }

  companion object {
    private const val LIST_ID_INDEX = 0
    private const val IS_LAST_INDEX = 1
    private const val LEGACY_IS_LAST_VALUE = 0
  }
}
