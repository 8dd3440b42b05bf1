/*
 * Runs the SQL declared on PushRegistrationDao against Room's database. Each write takes a shared
 * prepared statement or the insertion adapter, binds its arguments and executes inside its own
 * transaction, then releases the statement. Each read binds a pooled RoomSQLiteQuery up front and
 * wraps the cursor work in an RxJava Single, so the query runs only when subscribed. The two list
 * reads share __readRegistrations, while getRegistrationId reads a single column and reports no
 * match as an error.
 */
package com.atlassian.android.confluence.db.room.push;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps DbPushRegistration rows of the push_registration table to and from objects.
 */
@SuppressWarnings("unchecked")
public final class PushRegistrationDao_Impl implements PushRegistrationDao {
  private final RoomDatabase __db;

  /**
   * Upsert used by save; compiled from createQuery and rebound for each registration.
   */
  private final EntityInsertionAdapter<DbPushRegistration> __insertionAdapterOfDbPushRegistration;

  /**
   * Shared statements are compiled once and reused across calls; each method releases the one it
   * acquires in its finally block so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteNonMatching;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRegistration;

  private final SharedSQLiteStatement __preparedStmtOfMarkAllDirty;

  private final SharedSQLiteStatement __preparedStmtOfMarkDirty;

  public PushRegistrationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbPushRegistration = new EntityInsertionAdapter<DbPushRegistration>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a registration that was never stored gets a new
        // row id.
        return "INSERT OR REPLACE INTO `push_registration` (`id`,`registration_id`,`user_key`,`dirty`,`token`,`rest_url`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbPushRegistration value) {
        // Indexes follow the INSERT column list; strings go through bindNull when null, because
        // binding a null String would throw.
        stmt.bindLong(1, value.getId());
        if (value.getRegistrationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegistrationId());
        }
        if (value.getUserKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserKey());
        }
        final int _tmp;
        // dirty is stored as 1 or 0, and __readRegistrations reads any nonzero value back as true.
        _tmp = value.getDirty() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getToken() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToken());
        }
        if (value.getRestUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRestUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteNonMatching = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM push_registration WHERE user_key = ? AND token != ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRegistration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM push_registration WHERE registration_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAllDirty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE push_registration SET dirty = 1";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDirty = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE push_registration SET dirty = 1 WHERE registration_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void save(final DbPushRegistration registration) {
    __db.assertNotSuspendingTransaction();
    // A single row in its own transaction; if the insert throws, the transaction ends without
    // being marked successful and nothing is written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbPushRegistration.insert(registration);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNonMatching(final String userKey, final String token) {
    __db.assertNotSuspendingTransaction();
    // Deletes this user's rows whose token differs from the given one: with rows holding tokens A
    // and B and token B given, only the B row is left.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNonMatching.acquire();
    int _argIndex = 1;
    if (userKey == null) {
      // A null userKey binds NULL, and user_key = NULL matches no row, so nothing is deleted.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userKey);
    }
    _argIndex = 2;
    // A NULL token makes `token != NULL` unknown for every row, so nothing is deleted.
    if (token == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, token);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement returns for reuse even when the delete
      // throws.
      __preparedStmtOfDeleteNonMatching.release(_stmt);
    }
  }

  @Override
  public void deleteRegistration(final String registrationId) {
    __db.assertNotSuspendingTransaction();
    // Removes every row with this registration id; an unknown id, or null, matches nothing and
    // changes no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRegistration.acquire();
    int _argIndex = 1;
    if (registrationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, registrationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRegistration.release(_stmt);
    }
  }

  @Override
  public void markAllDirty() {
    __db.assertNotSuspendingTransaction();
    // There are no arguments to bind; every row of the table, for all users, gets dirty = 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAllDirty.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAllDirty.release(_stmt);
    }
  }

  @Override
  public void markDirty(final String registrationId) {
    __db.assertNotSuspendingTransaction();
    // Marks the rows with this registration id; after that, getRegistrationId skips them and
    // getDirtyRegistrations returns them.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkDirty.acquire();
    int _argIndex = 1;
    if (registrationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, registrationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkDirty.release(_stmt);
    }
  }

  @Override
  public Single<List<DbPushRegistration>> getAllRegistrations() {
    final String _sql = "SELECT * FROM push_registration";
    // Zero placeholders. The cursor work goes to __readRegistrations, which getDirtyRegistrations
    // also uses because both select every column.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DbPushRegistration>>() {
      @Override
      public List<DbPushRegistration> call() throws Exception {
        return __readRegistrations(_statement);
      }

      @Override
      protected void finalize() {
        // Releases the pooled query only when this callable is garbage-collected, so every
        // subscription can rerun it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DbPushRegistration>> getDirtyRegistrations() {
    // dirty = 1 is the value markDirty and markAllDirty write, so only rows marked by them or
    // saved as dirty are returned.
    final String _sql = "SELECT * FROM push_registration WHERE dirty = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<DbPushRegistration>>() {
      @Override
      public List<DbPushRegistration> call() throws Exception {
        return __readRegistrations(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<String> getRegistrationId(final String userKey) {
    // LIMIT 1 with no ORDER BY: when a user has several clean rows, which one comes back is up to
    // SQLite.
    final String _sql = "SELECT registration_id FROM push_registration WHERE user_key = ? AND dirty = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userKey);
    }
    return RxRoom.createSingle(new Callable<String>() {
      @Override
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // Only registration_id is selected, so it is column 0; a NULL value there is treated
          // like no row at all.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getString(0);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so "no registration" becomes an error the repository
          // turns into an empty stream.
          if (_result == null) {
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
   * Runs the query and reads every row; an empty table gives an empty list.
   */
  private List<DbPushRegistration> __readRegistrations(final RoomSQLiteQuery _statement) {
    // Runs each time the Single is subscribed; the cursor is closed in finally even if mapping
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once before the loop, by name, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registration_id");
      final int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "user_key");
      final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfRestUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "rest_url");
      // Presized to the row count so the list does not grow while filling.
      final List<DbPushRegistration> _result = new ArrayList<DbPushRegistration>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpRegistrationId = _cursor.isNull(_cursorIndexOfRegistrationId) ? null : _cursor.getString(_cursorIndexOfRegistrationId);
        final String _tmpUserKey = _cursor.isNull(_cursorIndexOfUserKey) ? null : _cursor.getString(_cursorIndexOfUserKey);
        final boolean _tmpDirty = _cursor.getInt(_cursorIndexOfDirty) != 0;
        final String _tmpToken = _cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken);
        final String _tmpRestUrl = _cursor.isNull(_cursorIndexOfRestUrl) ? null : _cursor.getString(_cursorIndexOfRestUrl);
        _result.add(new DbPushRegistration(_tmpId, _tmpRegistrationId, _tmpUserKey, _tmpDirty, _tmpToken, _tmpRestUrl));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
