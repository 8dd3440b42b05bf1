/*
 * Keeps a per-user list of tree spaces in the `tree_space` table and serves it back as an RxJava
 * `Single`. A list is written by a replacing insert, a user's rows are removed by a delete keyed
 * on `user_id`, and rows are read back by the same key. The embedded `Space` is flattened into
 * four `space_*` columns on write and rebuilt on read. Each write runs inside its own transaction
 * on the shared `RoomDatabase`, while the read runs only when the returned `Single` is subscribed.
 */
package com.atlassian.android.confluence.db.room.content.tree;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.android.confluence.db.room.common.Space;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TreeSpaceDao_Impl implements TreeSpaceDao {
  /**
   * Shared database handle: both write methods open and end transactions on it, and the query
   * callable reads through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO; its `bind` fills the eleven placeholders of the insert in the same order
   * as the column list, so adding a column means changing both together.
   */
  private final EntityInsertionAdapter<DbTreeSpace> __insertionAdapterOfDbTreeSpace;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUserSpaces;

  public TreeSpaceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTreeSpace = new EntityInsertionAdapter<DbTreeSpace>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a bound id of 0 into NULL (id 0 -> NULL, id 7 -> 7), and `INSERT OR
        // REPLACE` overwrites a conflicting row instead of failing.
        return "INSERT OR REPLACE INTO `tree_space` (`id`,`logo_path`,`home_page_id`,`home_page_title`,`tree_space_type`,`is_watched`,`user_id`,`space_id`,`space_key`,`space_name`,`space_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTreeSpace value) {
        // The id is bound as-is even when it is 0; the SQL above is what maps 0 to NULL.
        stmt.bindLong(1, value.getId());
        if (value.getLogoPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLogoPath());
        }
        if (value.getHomepageId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getHomepageId());
        }
        if (value.getHomepageTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHomepageTitle());
        }
        if (value.getTreeSpaceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTreeSpaceType());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and the read path treats any nonzero value as true.
        _tmp = value.isWatched() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
        // A null `Space` writes NULL into all four space columns, which the read path turns back
        // into a null `Space`.
        final Space _tmpSpace = value.getSpace();
        if (_tmpSpace != null) {
          if (_tmpSpace.getSpaceId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindLong(8, _tmpSpace.getSpaceId());
          }
          if (_tmpSpace.getSpaceKey() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpSpace.getSpaceKey());
          }
          if (_tmpSpace.getSpaceName() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpSpace.getSpaceName());
          }
          if (_tmpSpace.getSpaceType() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpSpace.getSpaceType());
          }
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    // Compiled once and reused: each call must `acquire` it and later `release` it.
    this.__preparedStmtOfDeleteUserSpaces = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tree_space WHERE user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTreeSpace(final List<DbTreeSpace> spaces) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row fails `setTransactionSuccessful` is
      // skipped and `endTransaction` rolls back every row. An empty list commits with no change.
      __insertionAdapterOfDbTreeSpace.insert(spaces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUserSpaces(final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserSpaces.acquire();
    // A null id binds NULL, and `user_id = NULL` is never true in SQL, so no rows are deleted.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in `finally` after the transaction ends, so the shared statement goes back to the
      // pool even when the delete throws.
      __preparedStmtOfDeleteUserSpaces.release(_stmt);
    }
  }

  @Override
  public Single<List<DbTreeSpace>> getTreeSpace(final String userId) {
    final String _sql = "SELECT * FROM tree_space WHERE user_id = ?";
    // Takes a pooled query with one argument slot. The argument is bound now, before any
    // subscription, and the query is released only in `finalize` below, not after each run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null id matches no rows, so the `Single` emits an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<List<DbTreeSpace>>() {
      @Override
      public List<DbTreeSpace> call() throws Exception {
        // Runs on every subscription, so each subscriber sees the table as it is at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, and a missing column throws before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfLogoPath = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_path");
          final int _cursorIndexOfHomepageId = CursorUtil.getColumnIndexOrThrow(_cursor, "home_page_id");
          final int _cursorIndexOfHomepageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "home_page_title");
          final int _cursorIndexOfTreeSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tree_space_type");
          final int _cursorIndexOfIsWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "is_watched");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
          final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
          // Sized to the row count so the list does not grow while rows are added.
          final List<DbTreeSpace> _result = new ArrayList<DbTreeSpace>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DbTreeSpace _item;
            final int _tmpId;
            // Read as an int even though it was bound with `bindLong`.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpLogoPath;
            if (_cursor.isNull(_cursorIndexOfLogoPath)) {
              _tmpLogoPath = null;
            } else {
              _tmpLogoPath = _cursor.getString(_cursorIndexOfLogoPath);
            }
            final Long _tmpHomepageId;
            if (_cursor.isNull(_cursorIndexOfHomepageId)) {
              _tmpHomepageId = null;
            } else {
              _tmpHomepageId = _cursor.getLong(_cursorIndexOfHomepageId);
            }
            final String _tmpHomepageTitle;
            if (_cursor.isNull(_cursorIndexOfHomepageTitle)) {
              _tmpHomepageTitle = null;
            } else {
              _tmpHomepageTitle = _cursor.getString(_cursorIndexOfHomepageTitle);
            }
            final String _tmpTreeSpaceType;
            if (_cursor.isNull(_cursorIndexOfTreeSpaceType)) {
              _tmpTreeSpaceType = null;
            } else {
              _tmpTreeSpaceType = _cursor.getString(_cursorIndexOfTreeSpaceType);
            }
            final boolean _tmpIsWatched;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsWatched);
            _tmpIsWatched = _tmp != 0;
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final Space _tmpSpace;
            // `Space` is null only when all four columns are NULL. A row with just `space_key` set
            // still yields a `Space` whose other three fields are null.
            if (_cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType)) {
              _tmpSpace = null;
            } else {
              final Long _tmpSpaceId;
              if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                _tmpSpaceId = null;
              } else {
                _tmpSpaceId = _cursor.getLong(_cursorIndexOfSpaceId);
              }
              final String _tmpSpaceKey;
              if (_cursor.isNull(_cursorIndexOfSpaceKey)) {
                _tmpSpaceKey = null;
              } else {
                _tmpSpaceKey = _cursor.getString(_cursorIndexOfSpaceKey);
              }
              final String _tmpSpaceName;
              if (_cursor.isNull(_cursorIndexOfSpaceName)) {
                _tmpSpaceName = null;
              } else {
                _tmpSpaceName = _cursor.getString(_cursorIndexOfSpaceName);
              }
              final String _tmpSpaceType;
              if (_cursor.isNull(_cursorIndexOfSpaceType)) {
                _tmpSpaceType = null;
              } else {
                _tmpSpaceType = _cursor.getString(_cursorIndexOfSpaceType);
              }
              _tmpSpace = new Space(_tmpSpaceId,_tmpSpaceKey,_tmpSpaceName,_tmpSpaceType);
            }
            // The constructor takes `Space` second, unlike the table's column order.
            _item = new DbTreeSpace(_tmpId,_tmpSpace,_tmpLogoPath,_tmpHomepageId,_tmpHomepageTitle,_tmpTreeSpaceType,_tmpIsWatched,_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when the callable is garbage-collected, which lets the
        // same `Single` be subscribed many times.
        _statement.release();
      }
    });
  }

  /**
   * Empty because every column maps directly to an int, long, boolean or string without a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
