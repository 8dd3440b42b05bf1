/*
 * Stores and reads per-user draft location records in the draft_metadata table through Room. A
 * save binds the ten fields of a DbDraftMetadata into one INSERT OR REPLACE and runs it inside a
 * transaction. Each of the three lookups binds its arguments into a pooled RoomSQLiteQuery
 * straight away, then returns an RxJava Single whose callable runs the query only when subscribed.
 * The callable maps the first matching row back into a DbDraftMetadata, or fails with
 * EmptyResultSetException when nothing matches. The lookups differ only in the context value they
 * filter on ('global', 'page' or 'space') and in their extra conditions; the row-mapping steps are
 * the same in all three.
 */
package com.atlassian.android.confluence.db.room.draft.metadata;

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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DraftMetadataDao against the single RoomDatabase passed to the constructor, and every
 * statement and query below is tied to that instance.
 */
public final class DraftMetadataDao_Impl implements DraftMetadataDao {
  /**
   * Database used for transactions and for running queries; the insertion adapter and the delete
   * statement created in the constructor are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Shared insert statement for DbDraftMetadata rows, compiled from createQuery and reused across
   * saves instead of being prepared again on each call.
   */
  private final EntityInsertionAdapter<DbDraftMetadata> __insertionAdapterOfDbDraftMetadata;

  /**
   * Shared DELETE that removes every draft_metadata row whose user_id equals the bound argument;
   * its SQL comes from createQuery and the compiled statement is reused between calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearForUser;

  public DraftMetadataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbDraftMetadata = new EntityInsertionAdapter<DbDraftMetadata>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow the column list in order, and bind below fills them by
        // position 1 to 10. nullif(?, 0) turns an id of 0 into NULL, so a record with id 0 is
        // written with a NULL id instead of 0. With OR REPLACE, a row that conflicts on a table
        // constraint is removed and the new row inserted in its place.
        return "INSERT OR REPLACE INTO `draft_metadata` (`id`,`parent_id`,`parent_title`,`context`,`space_id`,`content_id`,`ancestor_count`,`edit_restrictions`,`received_date`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraftMetadata value) {
        // The id is bound with no null branch, so with the nullif in the SQL an id of 5 stays 5
        // while an id of 0 is stored as NULL.
        stmt.bindLong(1, value.getId());
        // Each nullable field is bound as SQL NULL when absent, so that the read side's isNull
        // checks turn it back into a Java null rather than 0 or an empty string.
        if (value.getParentId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getParentId());
        }
        if (value.getParentTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParentTitle());
        }
        if (value.getContext() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContext());
        }
        // Space id, like id and the edit flag, is bound with no null branch, so this column is
        // always given a number.
        stmt.bindLong(5, value.getSpaceId());
        if (value.getContentId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getContentId());
        }
        if (value.getAncestorCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAncestorCount());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers treat any non-zero value as true.
        _tmp = value.getEditRestrictions() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getReceivedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReceivedDate());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfClearForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // == is SQLite equality. A NULL user id bound here compares as unknown, not true, so it
        // deletes no rows.
        final String _query = "DELETE FROM draft_metadata WHERE user_id == ?";
        return _query;
      }
    };
  }

  @Override
  public void saveDraftMetadata(final DbDraftMetadata contentLocation) {
    // Room rejects this blocking call if the current thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbDraftMetadata.insert(contentLocation);
      // Only after this mark does endTransaction commit; if the insert throws first, the mark is
      // skipped and the insert is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, whether the insert succeeded or
      // threw.
      __db.endTransaction();
    }
  }

  @Override
  public Single<DbDraftMetadata> getGlobalLocation(final String userId) {
    // The LEFT JOIN keeps draft rows that have no matching space row, and the space columns then
    // come back NULL. Only rows with context 'global' for the given user qualify.
    final String _sql = "SELECT * FROM draft_metadata LEFT JOIN space ON draft_metadata.space_id = space.space_id WHERE draft_metadata.context = 'global' AND draft_metadata.user_id = ?";
    // Takes a pooled query with room for one argument; the argument is bound now, at call time,
    // not at subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, and user_id = NULL never holds, so the Single then fails with
    // EmptyResultSetException instead of returning a row.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Nothing touches the database until the Single is subscribed; the callable then runs the
    // query on whatever scheduler the subscriber uses.
    return RxRoom.createSingle(new Callable<DbDraftMetadata>() {
      @Override
      public DbDraftMetadata call() throws Exception {
        // The cursor is read directly rather than copied, and no cancellation signal is passed, so
        // the query runs to completion once started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read; a name missing
          // from the result makes getColumnIndexOrThrow throw an IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestor_count");
          final int _cursorIndexOfEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_restrictions");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final DbDraftMetadata _result;
          // Only the first row is mapped, so if several rows match, the rest are ignored. An empty
          // cursor leaves the result null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpParentId;
            // For the boxed fields, isNull is checked first, because getInt on a NULL column would
            // yield 0 and hide the absence.
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            final int _tmpSpaceId;
            _tmpSpaceId = _cursor.getInt(_cursorIndexOfSpaceId);
            final Integer _tmpContentId;
            if (_cursor.isNull(_cursorIndexOfContentId)) {
              _tmpContentId = null;
            } else {
              _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
            }
            final Integer _tmpAncestorCount;
            if (_cursor.isNull(_cursorIndexOfAncestorCount)) {
              _tmpAncestorCount = null;
            } else {
              _tmpAncestorCount = _cursor.getInt(_cursorIndexOfAncestorCount);
            }
            final boolean _tmpEditRestrictions;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditRestrictions);
            // The reverse of the 1/0 binding: any non-zero value, for example 1, becomes true, and
            // 0 becomes false.
            _tmpEditRestrictions = _tmp != 0;
            final String _tmpReceivedDate;
            if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
              _tmpReceivedDate = null;
            } else {
              _tmpReceivedDate = _cursor.getString(_cursorIndexOfReceivedDate);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // Joined space columns are read but not kept
            _cursor.getInt(_cursorIndexOfId_1);
            if (!_cursor.isNull(_cursorIndexOfUserId_1)) {
              _cursor.getString(_cursorIndexOfUserId_1);
            }
            _cursor.getInt(_cursorIndexOfSpaceId_1);
            // The arguments follow the same field order as the insert binding: id, parent id,
            // parent title, context, space id, content id, ancestor count, edit flag, received
            // date and user id.
            _result = new DbDraftMetadata(_tmpId,_tmpParentId,_tmpParentTitle,_tmpContext,_tmpSpaceId,_tmpContentId,_tmpAncestorCount,_tmpEditRestrictions,_tmpReceivedDate,_tmpUserId);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so no match is reported as an
          // EmptyResultSetException error carrying the SQL text.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closes the cursor both when mapping succeeds and when it throws, including the
          // empty-result exception above.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released here and not at the end of call, because the callable can run
        // once per subscription and each run reuses the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<DbDraftMetadata> getPageLocation(final String userId, final long contentId) {
    // Same join and mapping as the global lookup, but limited to context 'page' and to one content
    // id as well as the user.
    final String _sql = "SELECT * FROM draft_metadata LEFT JOIN space ON draft_metadata.space_id = space.space_id WHERE draft_metadata.context = 'page' AND draft_metadata.user_id = ? AND draft_metadata.content_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // contentId is a primitive long and cannot be null, so it is bound directly; a null userId
    // still makes the query match no row.
    _statement.bindLong(_argIndex, contentId);
    return RxRoom.createSingle(new Callable<DbDraftMetadata>() {
      @Override
      public DbDraftMetadata call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestor_count");
          final int _cursorIndexOfEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_restrictions");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final DbDraftMetadata _result;
          // The mapping matches the global lookup field for field: it reads the first row only and
          // treats a missing row as an error.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            final int _tmpSpaceId;
            _tmpSpaceId = _cursor.getInt(_cursorIndexOfSpaceId);
            final Integer _tmpContentId;
            if (_cursor.isNull(_cursorIndexOfContentId)) {
              _tmpContentId = null;
            } else {
              _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
            }
            final Integer _tmpAncestorCount;
            if (_cursor.isNull(_cursorIndexOfAncestorCount)) {
              _tmpAncestorCount = null;
            } else {
              _tmpAncestorCount = _cursor.getInt(_cursorIndexOfAncestorCount);
            }
            final boolean _tmpEditRestrictions;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditRestrictions);
            _tmpEditRestrictions = _tmp != 0;
            final String _tmpReceivedDate;
            if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
              _tmpReceivedDate = null;
            } else {
              _tmpReceivedDate = _cursor.getString(_cursorIndexOfReceivedDate);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // Joined space columns are read but not kept
            _cursor.getInt(_cursorIndexOfId_1);
            if (!_cursor.isNull(_cursorIndexOfUserId_1)) {
              _cursor.getString(_cursorIndexOfUserId_1);
            }
            _cursor.getInt(_cursorIndexOfSpaceId_1);
            // The joined space values read just above are not passed on; only the ten
            // draft_metadata fields reach the record.
            _result = new DbDraftMetadata(_tmpId,_tmpParentId,_tmpParentTitle,_tmpContext,_tmpSpaceId,_tmpContentId,_tmpAncestorCount,_tmpEditRestrictions,_tmpReceivedDate,_tmpUserId);
          } else {
            _result = null;
          }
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
        _statement.release();
      }
    });
  }

  @Override
  public Single<DbDraftMetadata> getSpaceLocation(final String userId, final String spaceKey) {
    // Limited to context 'space', filtered by user and by space_key. A null userId or spaceKey
    // binds NULL, and = against NULL never holds, so the Single then fails with
    // EmptyResultSetException.
    final String _sql = "SELECT * FROM draft_metadata LEFT JOIN space ON draft_metadata.space_id = space.space_id WHERE draft_metadata.context = 'space' AND draft_metadata.user_id = ? AND space_key = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Both arguments are strings, so each gets its own null branch, unlike the long content id in
    // the page lookup.
    _argIndex = 2;
    if (spaceKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spaceKey);
    }
    return RxRoom.createSingle(new Callable<DbDraftMetadata>() {
      @Override
      public DbDraftMetadata call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_title");
          final int _cursorIndexOfContext = CursorUtil.getColumnIndexOrThrow(_cursor, "context");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ancestor_count");
          final int _cursorIndexOfEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "edit_restrictions");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final DbDraftMetadata _result;
          // Again only the first matching row is mapped; a second row for the same user and space
          // key would be ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Integer _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            }
            final String _tmpParentTitle;
            if (_cursor.isNull(_cursorIndexOfParentTitle)) {
              _tmpParentTitle = null;
            } else {
              _tmpParentTitle = _cursor.getString(_cursorIndexOfParentTitle);
            }
            final String _tmpContext;
            if (_cursor.isNull(_cursorIndexOfContext)) {
              _tmpContext = null;
            } else {
              _tmpContext = _cursor.getString(_cursorIndexOfContext);
            }
            final int _tmpSpaceId;
            _tmpSpaceId = _cursor.getInt(_cursorIndexOfSpaceId);
            final Integer _tmpContentId;
            if (_cursor.isNull(_cursorIndexOfContentId)) {
              _tmpContentId = null;
            } else {
              _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
            }
            final Integer _tmpAncestorCount;
            if (_cursor.isNull(_cursorIndexOfAncestorCount)) {
              _tmpAncestorCount = null;
            } else {
              _tmpAncestorCount = _cursor.getInt(_cursorIndexOfAncestorCount);
            }
            final boolean _tmpEditRestrictions;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEditRestrictions);
            _tmpEditRestrictions = _tmp != 0;
            final String _tmpReceivedDate;
            if (_cursor.isNull(_cursorIndexOfReceivedDate)) {
              _tmpReceivedDate = null;
            } else {
              _tmpReceivedDate = _cursor.getString(_cursorIndexOfReceivedDate);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // Joined space columns are read but not kept
            _cursor.getInt(_cursorIndexOfId_1);
            if (!_cursor.isNull(_cursorIndexOfUserId_1)) {
              _cursor.getString(_cursorIndexOfUserId_1);
            }
            _cursor.getInt(_cursorIndexOfSpaceId_1);
            _result = new DbDraftMetadata(_tmpId,_tmpParentId,_tmpParentTitle,_tmpContext,_tmpSpaceId,_tmpContentId,_tmpAncestorCount,_tmpEditRestrictions,_tmpReceivedDate,_tmpUserId);
          } else {
            _result = null;
          }
          if(_result == null) {
            // As in the other lookups, no match surfaces as an error on the Single rather than as
            // an empty value.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the statement to Room's pool once the callable is garbage collected, which
        // happens after the Single and all its subscriptions are gone.
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column is bound and read through plain long, string and
   * null calls, with the boolean handled inline as 1/0, so no type converter classes are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
