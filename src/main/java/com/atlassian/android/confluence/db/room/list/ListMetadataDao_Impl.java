/*
 * Stores and reads list_metadata rows, each holding a list id, an is_last flag and the owning user
 * id. saveListMetadata upserts one row inside its own transaction. getListMetadata returns a
 * Single that, when subscribed, looks the row up by user and list id and maps it to
 * DbListMetadata.
 */
package com.atlassian.android.confluence.db.room.list;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps DbListMetadata rows of the list_metadata table to and from objects.
 */
@SuppressWarnings("unchecked")
public final class ListMetadataDao_Impl implements ListMetadataDao {
  private final RoomDatabase __db;

  /**
   * Compiles the upsert and binds one DbListMetadata per insert.
   */
  private final EntityInsertionAdapter<DbListMetadata> __insertionAdapterOfDbListMetadata;

  public ListMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbListMetadata = new EntityInsertionAdapter<DbListMetadata>(__db) {
      @Override
      public String createQuery() {
        // (list_id, user_id) is unique, so saving a list's metadata again replaces its row.
        return "INSERT OR REPLACE INTO `list_metadata` (`id`,`list_id`,`is_last`,`user_id`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbListMetadata value) {
        // Bound in INSERT column order; is_last goes in as 1 or 0, and null strings use bindNull
        // because binding a null String would throw.
        stmt.bindLong(1, value.getId());
        if (value.getListId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getListId());
        }
        stmt.bindLong(3, value.isLast() ? 1 : 0);
        if (value.getUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserId());
        }
      }
    };
  }

  @Override
  public void saveListMetadata(final DbListMetadata listMetadata) {
    __db.assertNotSuspendingTransaction();
    // On an exception setTransactionSuccessful is skipped, so endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbListMetadata.insert(listMetadata);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<DbListMetadata> getListMetadata(final String userId, final String listId) {
    final String _sql = "SELECT * FROM list_metadata WHERE user_id = ? AND list_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // User id fills the first placeholder and list id the second, matching the WHERE clause; a
    // null in either can never match, so the Single errors.
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    return RxRoom.createSingle(new Callable<DbListMetadata>() {
      @Override
      public DbListMetadata call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved before moveToFirst, so a table missing one of these
          // columns throws even when no row matches.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfListId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
          final int _cursorIndexOfIsLast = CursorUtil.getColumnIndexOrThrow(_cursor, "is_last");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final DbListMetadata _result;
          // Only the first row is read; if several rows share the user and list id, the rest are
          // ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpListId = _cursor.isNull(_cursorIndexOfListId) ? null : _cursor.getString(_cursorIndexOfListId);
            // Any nonzero is_last reads as true.
            final boolean _tmpIsLast = _cursor.getInt(_cursorIndexOfIsLast) != 0;
            final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
            _result = new DbListMetadata(_tmpId, _tmpListId, _tmpIsLast, _tmpUserId);
          } else {
            _result = null;
          }
          // No stored row becomes EmptyResultSetException; the repository turns it into a
          // default.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the pooled query once this callable is garbage-collected; until then every
        // subscription reruns it with the same bindings.
        _statement.release();
      }
    });
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
