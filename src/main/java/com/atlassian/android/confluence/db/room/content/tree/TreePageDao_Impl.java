/*
 * Stores the page tree in tree_page, with every row scoped to a user by user_id. addChildren
 * upserts a batch of child rows in one transaction, and remove deletes the rows under a given
 * parent; both run at once on the calling thread. getTreePageChildren and getAncestor bind their
 * query when called, but return RxJava Singles that run it only on subscription. Both reads map
 * each row through __readTreePage.
 */
package com.atlassian.android.confluence.db.room.content.tree;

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
 * Maps DbTreePage rows of the tree_page table to and from objects.
 */
@SuppressWarnings("unchecked")
public final class TreePageDao_Impl implements TreePageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbTreePage> __insertionAdapterOfDbTreePage;

  /**
   * Reusable DELETE for remove; it is acquired at the start of each call and released in that
   * call's finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public TreePageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbTreePage = new EntityInsertionAdapter<DbTreePage>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row the new one conflicts with on a unique key, so storing a page
        // again overwrites the stored row instead of failing.
        return "INSERT OR REPLACE INTO `tree_page` (`id`,`page_id`,`parent_id`,`title`,`has_children`,`is_space_homepage`,`content_type`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbTreePage value) {
        // Indexes follow the INSERT column list; nullable fields use bindNull because binding a
        // null String or unboxing a null Integer would throw.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPageId());
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParentId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        // Booleans are stored as 1 or 0, and __readTreePage maps any nonzero value back to true.
        stmt.bindLong(5, value.getHasChildren() ? 1 : 0);
        stmt.bindLong(6, value.isSpaceHomepage() ? 1 : 0);
        if (value.getContentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tree_page WHERE parent_id = ? AND user_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void addChildren(final List<DbTreePage> pages) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction: if any insert throws, endTransaction runs without
    // setTransactionSuccessful and every row of the batch is rolled back; an empty list commits
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbTreePage.insert(pages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final long pageId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Deletes the rows whose parent_id equals pageId, i.e. that page's children, not its own row;
    // with a null userId, user_id = NULL never holds and nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
    _stmt.bindLong(1, pageId);
    if (userId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement goes back for reuse even when the
      // delete throws.
      __preparedStmtOfRemove.release(_stmt);
    }
  }

  @Override
  public Single<List<DbTreePage>> getTreePageChildren(final long pageId, final String userId) {
    // Space homepage first, then titles ascending: rows (homepage "Z"), ("B"), ("A") come out as
    // "Z", "A", "B"; in SQLite, NULL titles sort before any text.
    final String _sql = "SELECT * FROM tree_page WHERE parent_id = ? AND user_id = ? ORDER BY is_space_homepage desc, title asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, pageId);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    // Nothing runs yet: the query executes each time the Single is subscribed, so a later
    // subscription sees newer rows.
    return RxRoom.createSingle(new Callable<List<DbTreePage>>() {
      @Override
      public List<DbTreePage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count; a parent with no children gives an empty list, not an error.
          final List<DbTreePage> _result = new ArrayList<DbTreePage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__readTreePage(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage-collected, because every
        // subscription reuses its bindings.
        _statement.release();
      }
    });
  }

  @Override
  public Single<DbTreePage> getAncestor(final long pageId, final String userId) {
    // Matches the page's own row by page_id, so the caller gets its parent_id and flags; no row,
    // or a null userId, ends the Single with EmptyResultSetException.
    final String _sql = "SELECT * FROM tree_page WHERE page_id = ? AND user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, pageId);
    if (userId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, userId);
    }
    return RxRoom.createSingle(new Callable<DbTreePage>() {
      @Override
      public DbTreePage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // page_id is not unique, so the first matching row is taken.
          final DbTreePage _result = _cursor.moveToFirst() ? __readTreePage(_cursor) : null;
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

  /**
   * Reads the cursor's current row.
   */
  private static DbTreePage __readTreePage(final Cursor _cursor) {
    // Indexes are looked up by name, so the column order of SELECT * does not matter; a missing
    // column throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfHasChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "has_children");
    final int _cursorIndexOfIsSpaceHomepage = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_homepage");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _tmpId = _cursor.getInt(_cursorIndexOfId);
    final int _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
    final Integer _tmpParentId = _cursor.isNull(_cursorIndexOfParentId) ? null : _cursor.getInt(_cursorIndexOfParentId);
    final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
    final boolean _tmpHasChildren = _cursor.getInt(_cursorIndexOfHasChildren) != 0;
    final boolean _tmpIsSpaceHomepage = _cursor.getInt(_cursorIndexOfIsSpaceHomepage) != 0;
    final String _tmpContentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
    final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
    return new DbTreePage(_tmpId, _tmpPageId, _tmpParentId, _tmpTitle, _tmpHasChildren, _tmpIsSpaceHomepage, _tmpContentType, _tmpUserId);
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
