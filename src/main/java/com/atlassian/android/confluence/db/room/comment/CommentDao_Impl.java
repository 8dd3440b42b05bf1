/*
 * Persists and reads comment rows in the SQLite `comments` table through a Room database. Writes
 * turn each DbComment, including its embedded Author, into 21 positional parameters of one INSERT
 * OR REPLACE; reads walk a cursor and rebuild DbComment and Author objects column by column. The
 * insert and the two DELETE statements are set up once in the constructor and reused on every
 * call, shared through the one RoomDatabase. saveComments and deleteComments block the calling
 * thread, while clear and getComments return RxJava types that touch the database only when
 * subscribed.
 */
package com.atlassian.android.confluence.db.room.comment;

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

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class CommentDao_Impl implements CommentDao {
  /**
   * Database handle used by every statement and transaction in this class; the insert and delete
   * helpers below are tied to it at construction.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the insert SQL lazily and binds a DbComment into it; it is used only by saveComments,
   * which wraps it in a transaction.
   */
  private final EntityInsertionAdapter<DbComment> __insertionAdapterOfDbComment;

  /**
   * Reusable compiled statement: each use must acquire it, bind, execute and then release it so
   * later calls can reuse the same instance.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteComments;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public CommentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbComment = new EntityInsertionAdapter<DbComment>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the old row is replaced, so saving a comment again overwrites it.
        // nullif(?, 0) stores NULL instead of an id of 0, which for an integer primary key makes
        // SQLite choose the key rather than write row 0.
        return "INSERT OR REPLACE INTO `comments` (`id`,`comment_id`,`parent_id`,`parent_root_id`,`content_id`,`ordering`,`comment_type`,`date_created`,`body`,`like_count`,`liked`,`inline_selection`,`inline_status`,`container_id`,`container_content_type`,`received_date`,`user_id`,`author_username`,`author_name`,`author_pic_path`,`author_key`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbComment value) {
        // Bind indexes are 1-based and must follow the column order in createQuery exactly; adding
        // a column means renumbering every later bind.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCommentId());
        // Nullable boxed values are bound as SQL NULL, since bindLong takes a primitive and
        // unboxing null would throw.
        if (value.getParentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParentId());
        }
        if (value.getParentRootId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getParentRootId());
        }
        stmt.bindLong(5, value.getContentId());
        stmt.bindLong(6, value.getOrdering());
        if (value.getCommentType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCommentType());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDateCreated());
        }
        if (value.getBody() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBody());
        }
        stmt.bindLong(10, value.getLikeCount());
        final int _tmp;
        // SQLite has no boolean type, so liked is stored as 1 or 0; getComments reads any non-zero
        // value back as true.
        _tmp = value.getLiked() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        if (value.getInlineSelection() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInlineSelection());
        }
        if (value.getInlineStatus() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getInlineStatus());
        }
        stmt.bindLong(14, value.getContainerId());
        if (value.getContainerContentType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getContainerContentType());
        }
        if (value.getReceivedDate() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getReceivedDate());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getUserId());
        }
        // The author is flattened into four columns. A null author writes NULL to all four, and
        // getComments turns four NULLs back into a null author, so an Author whose four fields are
        // all null also reads back as null.
        final Author _tmpAuthor = value.getAuthor();
        if (_tmpAuthor != null) {
          if (_tmpAuthor.getAuthorUsername() == null) {
            stmt.bindNull(18);
          } else {
            stmt.bindString(18, _tmpAuthor.getAuthorUsername());
          }
          if (_tmpAuthor.getAuthorName() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpAuthor.getAuthorName());
          }
          if (_tmpAuthor.getAuthorPicPath() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAuthor.getAuthorPicPath());
          }
          if (_tmpAuthor.getAuthorKey() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAuthor.getAuthorKey());
          }
        } else {
          stmt.bindNull(18);
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
        }
      }
    };
    this.__preparedStmtOfDeleteComments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, `user_id = NULL` is never true, so calling deleteComments with a null userId
        // deletes no rows, even rows whose user_id is NULL.
        final String _query = "DELETE FROM comments WHERE content_id = ? AND user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this removes every comment for every content item and user.
        final String _query = "DELETE FROM comments";
        return _query;
      }
    };
  }

  @Override
  public void saveComments(final DbComment[] dbComment) {
    // Room check that fails if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // A single transaction makes the whole array all-or-nothing: if any insert throws,
    // endTransaction runs without setTransactionSuccessful and the earlier rows are rolled back.
    // An empty array commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbComment.insert(dbComment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteComments(final long contentId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction starts; the statement is released in the finally
    // block only after endTransaction, so it is never handed back while still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteComments.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, contentId);
    _argIndex = 2;
    if (userId == null) {
      // A null userId is bound as NULL; see the note on the query above for what that matches.
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteComments.release(_stmt);
    }
  }

  @Override
  public Completable clear() {
    // fromCallable defers the delete until subscription and runs it again on each subscription;
    // the thread is whatever scheduler the subscriber uses, since none is set here.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
          __preparedStmtOfClear.release(_stmt);
        }
        return null;
      }
    });
  }

  @Override
  public Single<List<DbComment>> getComments(final long contentId, final String userId) {
    // Rows come back sorted by ordering, lowest first; rows with equal ordering have no guaranteed
    // relative order.
    final String _sql = "SELECT * FROM comments WHERE content_id = ? AND user_id = ? ORDER BY ordering ASC";
    // Takes a pooled query object sized for two arguments. The arguments are bound now, so every
    // subscription to the returned Single reuses the contentId and userId from this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, contentId);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createSingle runs the callable at subscription time. Because the callable always returns a
    // list, no matching rows yields an empty list rather than an error.
    return RxRoom.createSingle(new Callable<List<DbComment>>() {
      @Override
      public List<DbComment> call() throws Exception {
        // The false argument means the cursor is not copied into memory first, and null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query instead of once per row; a
          // missing column throws before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfParentRootId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_root_id");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "ordering");
          final int _cursorIndexOfCommentType = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_type");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "like_count");
          final int _cursorIndexOfLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "liked");
          final int _cursorIndexOfInlineSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "inline_selection");
          final int _cursorIndexOfInlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "inline_status");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_id");
          final int _cursorIndexOfContainerContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_content_type");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfAuthorUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "author_username");
          final int _cursorIndexOfAuthorName = CursorUtil.getColumnIndexOrThrow(_cursor, "author_name");
          final int _cursorIndexOfAuthorPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "author_pic_path");
          final int _cursorIndexOfAuthorKey = CursorUtil.getColumnIndexOrThrow(_cursor, "author_key");
          // Presized to the row count so adding rows never has to grow the list.
          final List<DbComment> _result = new ArrayList<DbComment>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DbComment _item;
            final int _tmpId;
            // id is read as an int although the insert binds it with bindLong; a value beyond the
            // int range would not survive the read.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final long _tmpCommentId;
            _tmpCommentId = _cursor.getLong(_cursorIndexOfCommentId);
            final Long _tmpParentId;
            if (_cursor.isNull(_cursorIndexOfParentId)) {
              _tmpParentId = null;
            } else {
              _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
            }
            final Long _tmpParentRootId;
            if (_cursor.isNull(_cursorIndexOfParentRootId)) {
              _tmpParentRootId = null;
            } else {
              _tmpParentRootId = _cursor.getLong(_cursorIndexOfParentRootId);
            }
            final long _tmpContentId;
            _tmpContentId = _cursor.getLong(_cursorIndexOfContentId);
            final int _tmpOrdering;
            _tmpOrdering = _cursor.getInt(_cursorIndexOfOrdering);
            final String _tmpCommentType;
            if (_cursor.isNull(_cursorIndexOfCommentType)) {
              _tmpCommentType = null;
            } else {
              _tmpCommentType = _cursor.getString(_cursorIndexOfCommentType);
            }
            final String _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getString(_cursorIndexOfDateCreated);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final int _tmpLikeCount;
            _tmpLikeCount = _cursor.getInt(_cursorIndexOfLikeCount);
            final boolean _tmpLiked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfLiked);
            // Any non-zero stored value counts as liked, matching the 1/0 written by the insert
            // adapter.
            _tmpLiked = _tmp != 0;
            final String _tmpInlineSelection;
            if (_cursor.isNull(_cursorIndexOfInlineSelection)) {
              _tmpInlineSelection = null;
            } else {
              _tmpInlineSelection = _cursor.getString(_cursorIndexOfInlineSelection);
            }
            final String _tmpInlineStatus;
            if (_cursor.isNull(_cursorIndexOfInlineStatus)) {
              _tmpInlineStatus = null;
            } else {
              _tmpInlineStatus = _cursor.getString(_cursorIndexOfInlineStatus);
            }
            final long _tmpContainerId;
            _tmpContainerId = _cursor.getLong(_cursorIndexOfContainerId);
            final String _tmpContainerContentType;
            if (_cursor.isNull(_cursorIndexOfContainerContentType)) {
              _tmpContainerContentType = null;
            } else {
              _tmpContainerContentType = _cursor.getString(_cursorIndexOfContainerContentType);
            }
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
            final Author _tmpAuthor;
            // Author is rebuilt only when at least one of its four columns is non-null; for
            // example, a row with just author_name set yields an Author whose other three fields
            // are null.
            if (_cursor.isNull(_cursorIndexOfAuthorUsername) && _cursor.isNull(_cursorIndexOfAuthorName) && _cursor.isNull(_cursorIndexOfAuthorPicPath) && _cursor.isNull(_cursorIndexOfAuthorKey)) {
              _tmpAuthor = null;
            } else {
              final String _tmpAuthorUsername;
              if (_cursor.isNull(_cursorIndexOfAuthorUsername)) {
                _tmpAuthorUsername = null;
              } else {
                _tmpAuthorUsername = _cursor.getString(_cursorIndexOfAuthorUsername);
              }
              final String _tmpAuthorName;
              if (_cursor.isNull(_cursorIndexOfAuthorName)) {
                _tmpAuthorName = null;
              } else {
                _tmpAuthorName = _cursor.getString(_cursorIndexOfAuthorName);
              }
              final String _tmpAuthorPicPath;
              if (_cursor.isNull(_cursorIndexOfAuthorPicPath)) {
                _tmpAuthorPicPath = null;
              } else {
                _tmpAuthorPicPath = _cursor.getString(_cursorIndexOfAuthorPicPath);
              }
              final String _tmpAuthorKey;
              if (_cursor.isNull(_cursorIndexOfAuthorKey)) {
                _tmpAuthorKey = null;
              } else {
                _tmpAuthorKey = _cursor.getString(_cursorIndexOfAuthorKey);
              }
              _tmpAuthor = new Author(_tmpAuthorUsername,_tmpAuthorName,_tmpAuthorPicPath,_tmpAuthorKey);
            }
            // The constructor takes the author right after body and before likeCount, unlike the
            // column order, so arguments must be passed by this position.
            _item = new DbComment(_tmpId,_tmpCommentId,_tmpParentId,_tmpParentRootId,_tmpContentId,_tmpOrdering,_tmpCommentType,_tmpDateCreated,_tmpBody,_tmpAuthor,_tmpLikeCount,_tmpLiked,_tmpInlineSelection,_tmpInlineStatus,_tmpContainerId,_tmpContainerContentType,_tmpReceivedDate,_tmpUserId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is returned only when this callable is garbage-collected, not after
        // each run, which is what lets the same Single be subscribed more than once.
        _statement.release();
      }
    });
  }

  /**
   * Returns no converter classes, since every column maps to a primitive, a String or the embedded
   * Author.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
