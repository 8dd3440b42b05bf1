/*
 * Stores and reads recently used server instances in the Room table instance_entities. Writes go
 * through two prepared-statement adapters built once in the constructor, and each runs in its own
 * transaction. Reads turn each cursor row back into a ServerInstanceEntity, using
 * DateTimeConverter for the added date. insertRotated runs the inherited rotation logic inside one
 * transaction, so everything it does commits or rolls back together.
 */
package com.atlassian.server.auth.login;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.android.common.db.utils.DateTimeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public final class RecentInstancesDao_Impl extends RecentInstancesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ServerInstanceEntity> __insertionAdapterOfServerInstanceEntity;

  /**
   * Shared by the insert binding and both row readers, so a DateTime is written and read back
   * through the same nullable Long form.
   */
  private final DateTimeConverter __dateTimeConverter = new DateTimeConverter();

  private final EntityDeletionOrUpdateAdapter<ServerInstanceEntity> __deletionAdapterOfServerInstanceEntity;

  public RecentInstancesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Values are bound by position and must follow the column order in createQuery: 1 base_url, 2
    // title, 3 skip_info, 4 is_mdm_instance, 5 added_date.
    this.__insertionAdapterOfServerInstanceEntity = new EntityInsertionAdapter<ServerInstanceEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final ServerInstanceEntity value) {
        if (value.getBaseUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBaseUrl());
        }
        if (value.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTitle());
        }
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp = value.getSkipInfo() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isMdmInstance() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        // A date the converter maps to null is stored as SQL NULL rather than a number.
        final Long _tmp_2 = __dateTimeConverter.from(value.getAddedDate());
        if (_tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp_2);
        }
      }

      @Override
      protected String createQuery() {
        // OR REPLACE makes a constraint conflict replace the existing row instead of failing the
        // insert.
        return "INSERT OR REPLACE INTO `instance_entities` (`base_url`,`title`,`skip_info`,`is_mdm_instance`,`added_date`) VALUES (?,?,?,?,?)";
      }
    };
    // Only base_url is bound, so deletion matches on that column alone and ignores the entity's
    // other fields.
    this.__deletionAdapterOfServerInstanceEntity = new EntityDeletionOrUpdateAdapter<ServerInstanceEntity>(__db) {
      @Override
      protected void bind(final SupportSQLiteStatement statement, final ServerInstanceEntity value) {
        if (value.getBaseUrl() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getBaseUrl());
        }
      }

      @Override
      protected String createQuery() {
        return "DELETE FROM `instance_entities` WHERE `base_url` = ?";
      }
    };
  }

  @Override
  protected void insert(final ServerInstanceEntity instanceEntity) {
    // Room's check that this blocking call is not made while a suspending transaction is open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfServerInstanceEntity.insert(instanceEntity);
      // Marking success before endTransaction commits the write; if the insert throws, this is
      // skipped and endTransaction in the finally block rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected void delete(final ServerInstanceEntity instanceEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfServerInstanceEntity.handle(instanceEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRotated(final ServerInstanceEntity instanceEntity) {
    // Unlike insert and delete, this method makes no suspending-transaction check before it starts
    // its transaction.
    __db.beginTransaction();
    try {
      // Inherited logic runs inside this transaction, so the calls it makes are not committed one
      // by one.
      super.insertRotated(instanceEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ServerInstanceEntity> getRecentServerInstances() {
    // Newest entries come first; SQLite sorts NULL below any value, so rows without an added_date
    // come last.
    final String _sql = "SELECT * FROM instance_entities ORDER BY added_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSkipInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_info");
      final int _cursorIndexOfIsMdmInstance = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mdm_instance");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      // The list is sized from the row count up front, so it does not have to grow while rows are
      // added.
      final List<ServerInstanceEntity> _result = new ArrayList<ServerInstanceEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpBaseUrl;
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _tmpBaseUrl = null;
        } else {
          _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpSkipInfo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipInfo);
        // Any non-zero value reads as true, e.g. a stored 2 gives true and only 0 gives false.
        _tmpSkipInfo = _tmp != 0;
        final boolean _tmpIsMdmInstance;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMdmInstance);
        _tmpIsMdmInstance = _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        // A NULL column is passed to the converter as a null Long rather than 0.
        final DateTime _tmpAddedDate = __dateTimeConverter.from(_tmp_2);
        _result.add(new ServerInstanceEntity(_tmpBaseUrl,_tmpTitle,_tmpSkipInfo,_tmpIsMdmInstance,_tmpAddedDate));
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is returned each
      // time.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected ServerInstanceEntity getOldestEntry() {
    // MIN ignores NULL dates, so a row with a null added_date is never chosen here; if every date
    // is NULL, or the table is empty, nothing matches. When several rows share the oldest date,
    // LIMIT 1 returns just one of them.
    final String _sql = "\n        SELECT * FROM instance_entities \n        WHERE added_date IN (\n            SELECT MIN(added_date) FROM instance_entities\n        ) LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSkipInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "skip_info");
      final int _cursorIndexOfIsMdmInstance = CursorUtil.getColumnIndexOrThrow(_cursor, "is_mdm_instance");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "added_date");
      final ServerInstanceEntity _result;
      // No matching row gives null, so callers must handle an empty table.
      if (_cursor.moveToFirst()) {
        final String _tmpBaseUrl;
        if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
          _tmpBaseUrl = null;
        } else {
          _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final boolean _tmpSkipInfo;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSkipInfo);
        _tmpSkipInfo = _tmp != 0;
        final boolean _tmpIsMdmInstance;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsMdmInstance);
        _tmpIsMdmInstance = _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfAddedDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfAddedDate);
        }
        final DateTime _tmpAddedDate = __dateTimeConverter.from(_tmp_2);
        _result = new ServerInstanceEntity(_tmpBaseUrl,_tmpTitle,_tmpSkipInfo,_tmpIsMdmInstance,_tmpAddedDate);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  protected int getEntriesCount() {
    // COUNT(*) always yields exactly one row, so the 0 fallback below is only a guard.
    final String _sql = "SELECT COUNT(*) FROM instance_entities";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no converter classes are registered for this DAO; DateTimeConverter
   * is created directly as a field instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
