/*
 * Runs the three FileStoreDao operations against the file_store_entries table. The insertion
 * adapter and the shared DELETE statement are built once in the constructor and reused by every
 * insert and deleteById. getById takes a pooled query, maps the one matching row to a
 * FileStoreEntry and frees cursor and query on every path. The INSERT column order, the bind
 * positions and the column names read in getById all have to match the table that
 * FileStoreDatabase_Impl creates.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.mobilekit.module.datakit.Expiration;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This implements FileStoreDao on a Room database. Each write runs in its own transaction; reads
 * run at once on the calling thread. Dates, entry types and expirations go through the converters
 * declared on FileStoreEntry.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileStoreDao_Impl implements FileStoreDao {
  // All statements run against this database; the adapter and the DELETE statement are bound to
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FileStoreEntry> __insertionAdapterOfFileStoreEntry;

  // One converter instance of each kind serves both binding on write and mapping on read.
  private final ExpirationTypeConverter __expirationTypeConverter = new ExpirationTypeConverter();

  private final EntryTypeTypeConverter __entryTypeTypeConverter = new EntryTypeTypeConverter();

  // Hands out one compiled DELETE for reuse; every acquire needs a matching release, which
  // deleteById does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FileStoreDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, inserting an entry whose id is already stored deletes the old row and
    // writes the new one, so insert also acts as an update.
    this.__insertionAdapterOfFileStoreEntry = new EntityInsertionAdapter<FileStoreEntry>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT is the default @Insert strategy: a row whose id is already stored fails with a
        // constraint error instead of replacing it. The bind positions in bind() follow this
        // column list.
        return "INSERT OR REPLACE INTO `file_store_entries` (`id`,`fileName`,`createTimeInSeconds`,`type`,`expiration`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final FileStoreEntry entity) {
        // id and fileName are NOT NULL columns without defaults, so a null bound here makes the
        // insert fail with a constraint error.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getId());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFileName());
        }
        // The timestamp is stored as whole seconds.
        final long _tmp = __expirationTypeConverter.fromDate(entity.getCreateTimeInSeconds());
        statement.bindLong(3, _tmp);
        final int _tmp_1 = __entryTypeTypeConverter.fromEntryType(entity.getType());
        // The type code goes into the fourth position, the type column.
        statement.bindLong(4, _tmp_1);
        // No expiration is stored as SQL NULL.
        final String _tmp_2 = __expirationTypeConverter.fromExpiration(entity.getExpiration());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_2);
        }
      }
    };
    // The DELETE is compiled once and shared between deleteById calls.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_store_entries WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final FileStoreEntry fileStoreEntry) {
    // Fails fast when a suspending Room transaction is in progress, which this blocking call must
    // not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id of the new row; a constraint failure throws rather than returning -1.
      final long _result = __insertionAdapterOfFileStoreEntry.insertAndReturnId(fileStoreEntry);
      // Reached only when the insert returns normally; endTransaction then commits, and after an
      // exception it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null id matches no row, since = NULL is never true in SQL, so the call deletes nothing and
    // returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The number of rows deleted: 1, or 0 when no row has this id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the next call can reuse the compiled statement.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public FileStoreEntry getById(final String id) {
    final String _sql = "SELECT * FROM file_store_entries WHERE id = ?";
    // Takes a pooled query with room for one argument; release in the finally block returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false keeps the live cursor instead of copying it, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so the mapping does not depend on the column order of
      // SELECT *; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfCreateTimeInSeconds = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeInSeconds");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
      final FileStoreEntry _result;
      // id is the primary key, so there is at most one row.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final Date _tmpCreateTimeInSeconds;
        final long _tmp;
        _tmp = _cursor.getLong(_cursorIndexOfCreateTimeInSeconds);
        // The stored seconds become a Date through the same converter that wrote them.
        _tmpCreateTimeInSeconds = __expirationTypeConverter.toDate(_tmp);
        final EntryType _tmpType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfType);
        // An unknown type code does not fail the read; the converter maps it.
        _tmpType = __entryTypeTypeConverter.toEntryType(_tmp_1);
        final Expiration _tmpExpiration;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExpiration)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfExpiration);
        }
        // A NULL or unreadable expiration reaches FileStoreEntry as null.
        _tmpExpiration = __expirationTypeConverter.toExpiration(_tmp_2);
        _result = new FileStoreEntry(_tmpId,_tmpFileName,_tmpCreateTimeInSeconds,_tmpType,_tmpExpiration);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are freed even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The converters are created directly in this class rather than supplied by the database, so
   * no converters are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
