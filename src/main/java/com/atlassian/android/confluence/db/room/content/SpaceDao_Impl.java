/*
 * Writes and reads per-user rows of the space table through Room. The insertion adapter binds
 * DbSpace's own fields and flattens its Space into four columns, and getSpace reverses that for
 * one row. Both saveSpace overloads share the adapter and write inside a transaction only when the
 * returned Completable is subscribed. getSpace turns a missing row into an error instead of a
 * value.
 */
package com.atlassian.android.confluence.db.room.content;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.android.confluence.db.room.common.Space;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps DbSpace rows of the space table, with the four flattened Space columns, to and from
 * objects.
 */
@SuppressWarnings("unchecked")
public final class SpaceDao_Impl implements SpaceDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused by both saveSpace overloads. It inserts a single DbSpace or a whole
   * list.
   */
  private final EntityInsertionAdapter<DbSpace> __insertionAdapterOfDbSpace;

  public SpaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbSpace = new EntityInsertionAdapter<DbSpace>(__db) {
      @Override
      public String createQuery() {
        // (space_id, user_id) is unique, so a space saved again for the same user replaces its
        // row. The replaced row counts as deleted, and its vanilla_content rows go with it through
        // the cascading foreign key.
        return "INSERT OR REPLACE INTO `space` (`id`,`is_watched`,`user_id`,`space_id`,`space_key`,`space_name`,`space_type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSpace value) {
        // Bind order follows the column list: id at 1, is_watched at 2, user_id at 3, then the
        // Space fields at 4 to 7. An id of 0 is written as NULL by nullif(?, 0).
        stmt.bindLong(1, value.getId());
        final int _tmp;
        // SQLite has no boolean type, so watched is stored as 1 and not watched as 0.
        _tmp = value.isWatched() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // A null Space writes NULL into all four of its columns.
        final Space _tmpSpace = value.getSpace();
        if (_tmpSpace != null) {
          if (_tmpSpace.getSpaceId() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindLong(4, _tmpSpace.getSpaceId());
          }
          if (_tmpSpace.getSpaceKey() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpSpace.getSpaceKey());
          }
          if (_tmpSpace.getSpaceName() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpSpace.getSpaceName());
          }
          if (_tmpSpace.getSpaceType() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpSpace.getSpaceType());
          }
        } else {
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
        }
      }
    };
  }

  @Override
  public Completable saveSpace(final DbSpace dbSpace) {
    // Written when the Completable is subscribed, not when this method is called.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // An insert that throws skips setTransactionSuccessful. endTransaction then rolls it back,
        // and the Completable errors.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbSpace.insert(dbSpace);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable saveSpace(final List<DbSpace> dbSpace) {
    // The whole list is one transaction; an empty list writes nothing and still completes.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A failure on any element also rolls back the elements inserted before it.
          __insertionAdapterOfDbSpace.insert(dbSpace);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Finds the space by its space_id, and the row must belong to the given user.
   */
  @Override
  public Single<DbSpace> getSpace(final long spaceId, final String userId) {
    final String _sql = "SELECT * FROM space WHERE space_id = ? AND user_id = ?";
    // Two argument slots, bound in the order of the ? marks: space id, then user. A null userId
    // binds NULL, which matches no row and ends in the error below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Runs the query at each subscription, with the same bound arguments every time.
    return RxRoom.createSingle(new Callable<DbSpace>() {
      @Override
      public DbSpace call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIsWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "is_watched");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
          final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
          final DbSpace _result;
          // Only the first row is read, and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            // Any nonzero is_watched reads as true.
            final boolean _tmpIsWatched = _cursor.getInt(_cursorIndexOfIsWatched) != 0;
            final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
            // DbSpace's space is not nullable, so it is built even when its columns are NULL.
            final Space _tmpSpace = new Space(
                _cursor.isNull(_cursorIndexOfSpaceId) ? null : _cursor.getLong(_cursorIndexOfSpaceId),
                _cursor.isNull(_cursorIndexOfSpaceKey) ? null : _cursor.getString(_cursorIndexOfSpaceKey),
                _cursor.isNull(_cursorIndexOfSpaceName) ? null : _cursor.getString(_cursorIndexOfSpaceName),
                _cursor.isNull(_cursorIndexOfSpaceType) ? null : _cursor.getString(_cursorIndexOfSpaceType));
            _result = new DbSpace(_tmpId, _tmpSpace, _tmpIsWatched, _tmpUserId);
          } else {
            _result = null;
          }
          // Turns "no row" into an error on the Single, because Single cannot emit null.
          if(_result == null) {
            // Example: getSpace(42, "u1") with no matching row fails with EmptyResultSetException,
            // and its message ends with the query text.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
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
