/*
 * Stores and reads two per-user lists of content rows through Room: recently viewed rows in
 * vanilla_content and saved rows in saved_content. Writes go through insertion adapters. Their
 * bind methods fill the entity's own columns and then pass the shared content and author columns
 * to __bindBaseContent. Reads run SELECT * queries, and each row is rebuilt with __readBaseContent
 * for the shared columns. Deletes reuse SharedSQLiteStatement objects through __executeForUser and
 * __execute, each delete in its own transaction. The Rx methods do their work at subscription, and
 * the rest run on the calling thread.
 */
package com.atlassian.android.confluence.db.room.content;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.android.confluence.db.room.common.Author;
import com.atlassian.android.confluence.db.room.common.DbBaseContent;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps recently viewed content to the vanilla_content table and saved content to the saved_content
 * table. Both flatten DbBaseContent and its Author into columns.
 */
@SuppressWarnings("unchecked")
public final class ContentDao_Impl implements ContentDao {
  /**
   * Every statement and transaction of this DAO runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every write. insert takes a single entity or a whole list.
   */
  private final EntityInsertionAdapter<DbVanillaContent> __insertionAdapterOfDbVanillaContent;

  private final EntityInsertionAdapter<DbSavedContent> __insertionAdapterOfDbSavedContent;

  /**
   * Each delete statement is compiled on its first acquire and reused afterwards while it is free.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecentlyViewed;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSaved;

  private final SharedSQLiteStatement __preparedStmtOfClearSaved;

  private final SharedSQLiteStatement __preparedStmtOfClearContent;

  public ContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbVanillaContent = new EntityInsertionAdapter<DbVanillaContent>(__db) {
      @Override
      public String createQuery() {
        // The column list must stay in the order of the bind indexes 1 to 14 below.
        return "INSERT OR REPLACE INTO `vanilla_content` (`id`,`status`,`created_date`,`last_seen`,`user_id`,`content_id`,`content_type`,`title`,`space_id`,`received_date`,`author_username`,`author_name`,`author_pic_path`,`author_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds in column order: id at 1, then status, created_date, last_seen and user_id at 2 to
      // 5, and the shared content columns from 6 on.
      @Override
      public void bind(SupportSQLiteStatement stmt, DbVanillaContent value) {
        // An id of 0 is written as NULL through nullif(?, 0) in the statement. Any other id is
        // written as given.
        stmt.bindLong(1, value.getId());
        if (value.getStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getStatus());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCreatedDate());
        }
        if (value.getLastSeen() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastSeen());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserId());
        }
        // The shared columns start at 6, so their nine values take indexes 6 to 14 and fill all
        // fourteen placeholders.
        __bindBaseContent(stmt, 6, value.getContent());
      }
    };
    this.__insertionAdapterOfDbSavedContent = new EntityInsertionAdapter<DbSavedContent>(__db) {
      @Override
      public String createQuery() {
        // (content_id, user_id) is unique, so saving the same content again for a user replaces
        // its row.
        return "INSERT OR REPLACE INTO `saved_content` (`id`,`time_to_read`,`user_id`,`content_id`,`content_type`,`title`,`space_id`,`received_date`,`author_username`,`author_name`,`author_pic_path`,`author_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbSavedContent value) {
        // Same id handling as the vanilla adapter: 0 becomes NULL through nullif(?, 0).
        stmt.bindLong(1, value.getId());
        if (value.getTimeToRead() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTimeToRead());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // Here the shared columns start at 4 and fill indexes 4 to 12, the last of the twelve
        // placeholders.
        __bindBaseContent(stmt, 4, value.getContent());
      }
    };
    // The two user deletes leave other users' rows untouched.
    this.__preparedStmtOfDeleteRecentlyViewed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vanilla_content WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSaved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saved_content WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearSaved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM saved_content";
        return _query;
      }
    };
    this.__preparedStmtOfClearContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vanilla_content";
        return _query;
      }
    };
  }

  /**
   * Binds the eight DbBaseContent columns (content_id, content_type, title, space_id,
   * received_date and the four author columns) from index start on.
   */
  private static void __bindBaseContent(SupportSQLiteStatement stmt, int start, DbBaseContent content) {
    // Every index is an offset from start. Example: for start 6, space_id goes to 9 and author_key
    // goes to 14.
    stmt.bindLong(start, content.getContentId());
    if (content.getContentType() == null) {
      stmt.bindNull(start + 1);
    } else {
      stmt.bindString(start + 1, content.getContentType());
    }
    if (content.getTitle() == null) {
      stmt.bindNull(start + 2);
    } else {
      stmt.bindString(start + 2, content.getTitle());
    }
    // A NULL space_id passes the foreign key to space; a value must match a stored space of the
    // same user.
    if (content.getSpaceId() == null) {
      stmt.bindNull(start + 3);
    } else {
      stmt.bindLong(start + 3, content.getSpaceId());
    }
    if (content.getReceivedDate() == null) {
      stmt.bindNull(start + 4);
    } else {
      stmt.bindString(start + 4, content.getReceivedDate());
    }
    // A missing author writes NULL into all four author columns. Reading such a row back gives an
    // Author whose fields are all null, not a null author.
    final Author _tmpAuthor = content.getAuthor();
    if (_tmpAuthor != null) {
      if (_tmpAuthor.getAuthorUsername() == null) {
        stmt.bindNull(start + 5);
      } else {
        stmt.bindString(start + 5, _tmpAuthor.getAuthorUsername());
      }
      if (_tmpAuthor.getAuthorName() == null) {
        stmt.bindNull(start + 6);
      } else {
        stmt.bindString(start + 6, _tmpAuthor.getAuthorName());
      }
      if (_tmpAuthor.getAuthorPicPath() == null) {
        stmt.bindNull(start + 7);
      } else {
        stmt.bindString(start + 7, _tmpAuthor.getAuthorPicPath());
      }
      if (_tmpAuthor.getAuthorKey() == null) {
        stmt.bindNull(start + 8);
      } else {
        stmt.bindString(start + 8, _tmpAuthor.getAuthorKey());
      }
    } else {
      stmt.bindNull(start + 5);
      stmt.bindNull(start + 6);
      stmt.bindNull(start + 7);
      stmt.bindNull(start + 8);
    }
  }

  @Override
  public Completable writeRecentlyViewed(final List<DbVanillaContent> dbVanillaContent) {
    // The rows are written when the Completable is subscribed, all in one transaction.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // If any row fails to insert, setTransactionSuccessful is skipped. endTransaction then
        // rolls back every row of the list, and the Completable errors.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDbVanillaContent.insert(dbVanillaContent);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  /**
   * Unlike writeRecentlyViewed, this runs on the calling thread and returns after the commit. A
   * failing row rolls back the whole list, and the exception reaches the caller.
   */
  @Override
  public void writeSaved(final List<DbSavedContent> savedContent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbSavedContent.insert(savedContent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Both user deletes pass their own shared statement to __executeForUser.
   */
  @Override
  public void deleteRecentlyViewed(final String userId) {
    __executeForUser(__preparedStmtOfDeleteRecentlyViewed, userId);
  }

  @Override
  public void deleteSaved(final String userId) {
    __executeForUser(__preparedStmtOfDeleteSaved, userId);
  }

  /**
   * Clears have no user filter, so every user's rows in the table are removed.
   */
  @Override
  public void clearSaved() {
    __execute(__preparedStmtOfClearSaved);
  }

  @Override
  public void clearContent() {
    __execute(__preparedStmtOfClearContent);
  }

  /**
   * Binds the user and runs the delete in a transaction. Every acquire is matched by the release
   * in finally, even when the delete throws. A statement left acquired stays marked in use, and
   * later callers would then compile a new statement each time.
   */
  private void __executeForUser(final SharedSQLiteStatement statement, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    // With a null userId, `user_id = NULL` is never true, so nothing is deleted.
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
      statement.release(_stmt);
    }
  }

  /**
   * Same acquire, transaction and release steps as __executeForUser, for statements that take no
   * argument.
   */
  private void __execute(final SharedSQLiteStatement statement) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = statement.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      statement.release(_stmt);
    }
  }

  /**
   * Rows come in no set order because the query has no ORDER BY. A user with no rows gets an empty
   * list, not an error.
   */
  @Override
  public Single<List<DbVanillaContent>> getRecentlyViewedContent(final String userId) {
    final String _sql = "SELECT * FROM vanilla_content WHERE user_id = ?";
    // Takes a pooled query with one argument slot. The query stays bound for the life of the
    // Single, so every subscription re-runs it with the same user.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The callable runs at each subscription. Its exceptions, such as a missing column, reach
    // subscribers as errors of the Single.
    return RxRoom.createSingle(new Callable<List<DbVanillaContent>>() {
      @Override
      public List<DbVanillaContent> call() throws Exception {
        return __readVanillaContent(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<DbSavedContent>> getSavedContent(final String userId) {
    final String _sql = "SELECT * FROM saved_content WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<List<DbSavedContent>>() {
      @Override
      public List<DbSavedContent> call() throws Exception {
        // Rows are read the same way as in __readVanillaContent, with time_to_read in place of
        // status and the two dates.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTimeToRead = CursorUtil.getColumnIndexOrThrow(_cursor, "time_to_read");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          // The cursor's count sizes the list, and an empty result gives an empty list.
          final List<DbSavedContent> _result = new ArrayList<DbSavedContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // id is read with getInt, so stored ids must fit in an int.
            final int _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTimeToRead = _cursor.isNull(_cursorIndexOfTimeToRead) ? null : _cursor.getString(_cursorIndexOfTimeToRead);
            final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
            // __readBaseContent reads the cursor's current row, so it must run inside the loop,
            // before the next move.
            _result.add(new DbSavedContent(_tmpId, __readBaseContent(_cursor), _tmpTimeToRead, _tmpUserId));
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
  public Single<List<DbVanillaContent>> getContentId(final String title, final String spaceKey,
      final String userId) {
    // The space is matched by key among the stored spaces; the content row must belong to the
    // user.
    final String _sql = "SELECT * FROM vanilla_content WHERE title = ? AND space_id IN (SELECT space_id FROM space WHERE space_key = ?) AND user_id = ?";
    // Three argument slots, bound in the order of the ? marks: title, then space key, then user.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null title, space key or user binds NULL. A comparison with NULL never matches, so the
    // result is then an empty list.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 2;
    if (spaceKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, spaceKey);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<List<DbVanillaContent>>() {
      @Override
      public List<DbVanillaContent> call() throws Exception {
        return __readVanillaContent(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Shared by getRecentlyViewedContent and getContentId, whose queries both select every
   * vanilla_content column. The cursor is closed in finally even when getColumnIndexOrThrow throws
   * for a missing column.
   */
  private List<DbVanillaContent> __readVanillaContent(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final List<DbVanillaContent> _result = new ArrayList<DbVanillaContent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
        final String _tmpCreatedDate = _cursor.isNull(_cursorIndexOfCreatedDate) ? null : _cursor.getString(_cursorIndexOfCreatedDate);
        final String _tmpLastSeen = _cursor.isNull(_cursorIndexOfLastSeen) ? null : _cursor.getString(_cursorIndexOfLastSeen);
        final String _tmpUserId = _cursor.isNull(_cursorIndexOfUserId) ? null : _cursor.getString(_cursorIndexOfUserId);
        _result.add(new DbVanillaContent(_tmpId, __readBaseContent(_cursor), _tmpStatus, _tmpCreatedDate, _tmpLastSeen, _tmpUserId));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reads the shared content columns of the cursor's current row. The author is always built, with
   * null fields where its columns are NULL; the space is attached later by the repository.
   */
  private static DbBaseContent __readBaseContent(final Cursor _cursor) {
    // Column indexes are looked up by name on every call. That lets the method serve cursors of
    // both tables, whatever their column order.
    final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
    final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
    final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
    final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "author_username");
    final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
    final int _cursorIndexOfAuthorPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "author_pic_path");
    final int _cursorIndexOfAuthorKey = CursorUtil.getColumnIndexOrThrow(_cursor, "author_key");
    final long _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
    final String _tmpContentType = _cursor.isNull(_cursorIndexOfContentType) ? null : _cursor.getString(_cursorIndexOfContentType);
    final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
    // A NULL space_id stays null, matching the NULL that __bindBaseContent writes for a missing
    // space.
    final Long _tmpSpaceId = _cursor.isNull(_cursorIndexOfSpaceId) ? null : _cursor.getLong(_cursorIndexOfSpaceId);
    final String _tmpReceivedDate = _cursor.isNull(_cursorIndexOfReceivedDate) ? null : _cursor.getString(_cursorIndexOfReceivedDate);
    final Author _tmpAuthor = new Author(
        _cursor.isNull(_cursorIndexOfAuthorUsername) ? null : _cursor.getString(_cursorIndexOfAuthorUsername),
        _cursor.isNull(_cursorIndexOfAuthorName) ? null : _cursor.getString(_cursorIndexOfAuthorName),
        _cursor.isNull(_cursorIndexOfAuthorPicPath) ? null : _cursor.getString(_cursorIndexOfAuthorPicPath),
        _cursor.isNull(_cursorIndexOfAuthorKey) ? null : _cursor.getString(_cursorIndexOfAuthorKey));
    return new DbBaseContent(_tmpContentId, _tmpContentType, _tmpTitle, _tmpAuthor, _tmpSpaceId, _tmpReceivedDate);
  }

  /**
   * This DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
