/*
 * Stores analytics events in the `events` SQLite table through Room and reads them back. The
 * constructor builds three reusable statements on the given database: an insert that leaves the
 * key to the database when an event's id is 0, a delete matched on id, and a delete of every row.
 * Each write runs inside a transaction that is marked successful only after its statement
 * finishes, so an exception ends it without committing. The read method maps each row back into an
 * event object, finding columns by name.
 */
package com.atlassian.server.analytics.api.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.server.analytics.api.api.ServerAnalyticEventDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerAnalyticDao_Impl implements ServerAnalyticDao {
  // Shared by every method; all statements and transactions below run against this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServerAnalyticEventDb> __insertionAdapterOfServerAnalyticEventDb;

  private final EntityDeletionOrUpdateAdapter<ServerAnalyticEventDb> __deletionAdapterOfServerAnalyticEventDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ServerAnalyticDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list in createQuery: 1 id, 2 name, 3 properties, 4 time, 5
    // appVersion, 6 os, 7 osVersion, 8 deviceModel. Reordering either side puts values in the
    // wrong columns.
    this.__insertionAdapterOfServerAnalyticEventDb = new EntityInsertionAdapter<ServerAnalyticEventDb>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ServerAnalyticEventDb value) {
        statement.bindLong(1, value.getId());
        // An absent text field is bound with bindNull so the column stores SQL NULL; the same
        // pattern repeats for each string below.
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getProperties() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getProperties());
        }
        statement.bindLong(4, value.getClientTime());
        if (value.getAppVersion() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getAppVersion());
        }
        if (value.getOs() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getOs());
        }
        if (value.getOsVersion() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getOsVersion());
        }
        if (value.getDeviceModel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getDeviceModel());
        }
      }

      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, leaving the key to the database, while an id of
        // 7 binds 7. OR ABORT makes a constraint conflict, such as an id already present, fail the
        // statement with an exception.
        return "INSERT OR ABORT INTO `events` (`id`,`name`,`properties`,`time`,`appVersion`,`os`,`osVersion`,`deviceModel`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }
    };
    // Deletion binds only the id, so rows are matched by id alone and the other fields of the
    // passed event are ignored.
    this.__deletionAdapterOfServerAnalyticEventDb = new EntityDeletionOrUpdateAdapter<ServerAnalyticEventDb>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final ServerAnalyticEventDb value) {
        statement.bindLong(1, value.getId());
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `events` WHERE `id` = ?";
      }
    };
    // One compiled statement reused by deleteAll calls; it must be acquired before use and
    // released afterwards.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM events";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ServerAnalyticEventDb event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerAnalyticEventDb.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All events go in one transaction. If any insert throws, setTransactionSuccessful is skipped
  // and none of them is committed; an empty array commits an empty transaction.
  @Override
  public void insertAll(final ServerAnalyticEventDb... event) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerAnalyticEventDb.insert(event);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each event by id inside one transaction; an event whose id matches no row deletes
  // nothing, and an empty list changes nothing.
  @Override
  public void delete(final List<ServerAnalyticEventDb> eventList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfServerAnalyticEventDb.handleMultiple(eventList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it is
    // returned even if the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ServerAnalyticEventDb> all() {
    final String _sql = "SELECT * FROM events";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow throws if
    // the result lacks any expected column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfProperties = CursorUtil.getColumnIndexOrThrow(_cursor, "properties");
      final int _cursorIndexOfClientTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "appVersion");
      final int _cursorIndexOfOs = CursorUtil.getColumnIndexOrThrow(_cursor, "os");
      final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "osVersion");
      final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceModel");
      // Capacity is the cursor's row count, so the list never has to grow while rows are added.
      final List<ServerAnalyticEventDb> _result = new ArrayList<ServerAnalyticEventDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ServerAnalyticEventDb _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // A NULL column yields a null field instead of a getString call; each nullable column
        // below follows this check.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpProperties;
        if (_cursor.isNull(_cursorIndexOfProperties)) {
          _tmpProperties = null;
        } else {
          _tmpProperties = _cursor.getString(_cursorIndexOfProperties);
        }
        final long _tmpClientTime;
        _tmpClientTime = _cursor.getLong(_cursorIndexOfClientTime);
        final String _tmpAppVersion;
        if (_cursor.isNull(_cursorIndexOfAppVersion)) {
          _tmpAppVersion = null;
        } else {
          _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
        }
        final String _tmpOs;
        if (_cursor.isNull(_cursorIndexOfOs)) {
          _tmpOs = null;
        } else {
          _tmpOs = _cursor.getString(_cursorIndexOfOs);
        }
        final String _tmpOsVersion;
        if (_cursor.isNull(_cursorIndexOfOsVersion)) {
          _tmpOsVersion = null;
        } else {
          _tmpOsVersion = _cursor.getString(_cursorIndexOfOsVersion);
        }
        final String _tmpDeviceModel;
        if (_cursor.isNull(_cursorIndexOfDeviceModel)) {
          _tmpDeviceModel = null;
        } else {
          _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        }
        _item = new ServerAnalyticEventDb(_tmpId,_tmpName,_tmpProperties,_tmpClientTime,_tmpAppVersion,_tmpOs,_tmpOsVersion,_tmpDeviceModel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both released here, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO uses no type converters, so the list is always empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
