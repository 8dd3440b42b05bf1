/*
 * Stores and reads notification rows in the SQLite table `notifications` through a Room database
 * handle, mapping every DbNotification field to one column and flattening its nested Space into
 * four space_* columns. Writes run one statement inside a transaction that is begun, marked
 * successful and ended in that order, so a thrown exception rolls the change back. Fixed-text
 * statements are compiled once and borrowed and returned around each call, while statements with
 * an id list are built and compiled per call. Reads bind their arguments at call time but run only
 * when the returned Single is subscribed, decoding each cursor row back into a DbNotification.
 * Completable-returning writes likewise do nothing until subscribed.
 */
package com.atlassian.android.confluence.db.room.notifications;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.atlassian.android.confluence.db.room.common.Space;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one database handle plus an insertion adapter and three reusable statements, all built
 * once in the constructor and shared by every call on this instance.
 */
@SuppressWarnings("unchecked")
public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Every statement, transaction and query below goes through this handle, which the constructor
     * receives from its caller.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole DbNotification rows; its SQL uses INSERT OR REPLACE, so a row that collides
     * with a stored row on a unique or primary key replaces that stored row instead of failing.
     */
    private final EntityInsertionAdapter<DbNotification> __insertionAdapterOfDbNotification;

    /**
     * Compiled once and reused by deleteNotifications(String); each use must acquire it and
     * release it again so later callers can borrow it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNotifications;

    /**
     * Shared statement for markNotificationsAsRead, borrowed and returned in the same
     * acquire/release pattern.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkNotificationsAsRead;

    /**
     * Shared statement for clear, which has no arguments to bind.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Builds the adapter and shared statements; none of them touches the database until one of the
     * DAO methods uses it.
     */
    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDbNotification = new EntityInsertionAdapter<DbNotification>(__db) {
            @Override
            public String createQuery() {
                // The 26 column names and placeholders must stay in the same order as the bind
                // indices 1 to 26 in bind below. The id goes through nullif(?, 0), so an id of 0
                // reaches SQLite as NULL rather than as the number 0.
                return "INSERT OR REPLACE INTO `notifications` (`id`,`notification_id`,`read`,`category`,`by_type`,`by_pic_path`,`by_name`,`by_display_name`,`by_key`,`when_happened`,`page_id`,`page_type`,`page_watched`,`page_title`,`page_last_modified`,`space_watched`,`comment_id`,`comment_message`,`task_id`,`share_group`,`share_message`,`user_id`,`space_id`,`space_key`,`space_name`,`space_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbNotification value) {
                // The id is a primitive and is always bound; a value of 0 becomes NULL through the
                // nullif in the SQL above.
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getNotificationId());
                final int _tmp;
                // Booleans are stored as 1 or 0; the read methods turn any nonzero value back into
                // true.
                _tmp = value.getRead() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // Each nullable string is bound with bindNull when absent so the column holds SQL
                // NULL, and with bindString otherwise; the same two-way choice repeats for every
                // nullable column below.
                if (value.getCategory() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCategory());
                }
                if (value.getByType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getByType());
                }
                if (value.getByPicPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getByPicPath());
                }
                if (value.getByName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getByName());
                }
                if (value.getByDisplayName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getByDisplayName());
                }
                if (value.getByKey() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getByKey());
                }
                if (value.getWhenHappened() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getWhenHappened());
                }
                // The page id is a primitive with no null case, so it is bound directly as a long.
                stmt.bindLong(11, value.getPageId());
                if (value.getPageType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPageType());
                }
                final int _tmp_1;
                _tmp_1 = value.getPageWatched() ? 1 : 0;
                stmt.bindLong(13, _tmp_1);
                if (value.getPageTitle() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPageTitle());
                }
                if (value.getPageLastModified() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getPageLastModified());
                }
                final int _tmp_2;
                _tmp_2 = value.getSpaceWatched() ? 1 : 0;
                stmt.bindLong(16, _tmp_2);
                // The comment id is a boxed number, so null gives SQL NULL and any other value is
                // widened to long for bindLong.
                if (value.getCommentId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindLong(17, value.getCommentId());
                }
                if (value.getCommentMessage() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getCommentMessage());
                }
                if (value.getTaskId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getTaskId());
                }
                if (value.getShareGroup() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getShareGroup());
                }
                if (value.getShareMessage() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getShareMessage());
                }
                if (value.getUserId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getUserId());
                }
                // The Space is flattened into columns 23 to 26. When the Space itself is null all
                // four columns get NULL; when it exists each of its fields is bound on its own, so
                // a Space with some null fields stores NULL only in those columns.
                final Space _tmpSpace = value.getSpace();
                if (_tmpSpace != null) {
                    if (_tmpSpace.getSpaceId() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindLong(23, _tmpSpace.getSpaceId());
                    }
                    if (_tmpSpace.getSpaceKey() == null) {
                        stmt.bindNull(24);
                    } else {
                        stmt.bindString(24, _tmpSpace.getSpaceKey());
                    }
                    if (_tmpSpace.getSpaceName() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpSpace.getSpaceName());
                    }
                    if (_tmpSpace.getSpaceType() == null) {
                        stmt.bindNull(26);
                    } else {
                        stmt.bindString(26, _tmpSpace.getSpaceType());
                    }
                } else {
                    // A row written with no Space has all four space columns NULL, which the read
                    // methods turn back into a null Space.
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                }
            }
        };
        // Removes every row for one user; see deleteNotifications(String) for what a null user
        // does.
        this.__preparedStmtOfDeleteNotifications = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notifications WHERE user_id = ?";
                return _query;
            }
        };
        // Flags as read every row that matches both the page and the user; rows of other users on
        // the same page stay as they are.
        this.__preparedStmtOfMarkNotificationsAsRead = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE notifications SET read = 1 WHERE page_id = ? AND user_id = ?";
                return _query;
            }
        };
        // Deletes every row in the table, whatever its user.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM notifications";
                return _query;
            }
        };
    }

    /**
     * Inserts the whole list in one transaction, so it is all or nothing: with three rows, an
     * exception on the second means none of the three stays stored. An empty list commits a
     * transaction that changed nothing.
     */
    @Override
    public void saveNotifications(final List<DbNotification> notifications) {
        // Room's guard against running this blocking write inside a suspending transaction; it
        // throws instead of going on.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDbNotification.insert(notifications);
            // Marks the transaction for commit; if an exception skips this line, endTransaction
            // rolls everything back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes this user's rows. A null user is bound as NULL, and in SQL user_id = NULL is never
     * true, so that call deletes nothing.
     */
    @Override
    public void deleteNotifications(final String userId) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared compiled statement; arguments are bound before the transaction opens,
        // and the finally block hands the statement back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotifications.acquire();
        int _argIndex = 1;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
            // Runs the DELETE; the number of affected rows it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Releasing after endTransaction makes the statement free for reuse only once this
            // call is completely done with it.
            __preparedStmtOfDeleteNotifications.release(_stmt);
        }
    }

    /**
     * Returns a Completable whose callable does the update, so nothing changes in the database
     * until something subscribes, and each subscription runs the update again.
     */
    @Override
    public Completable markNotificationsAsRead(final long pageId, final String userId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is borrowed inside the callable, at subscription time, not when
                // this method is called.
                final SupportSQLiteStatement _stmt = __preparedStmtOfMarkNotificationsAsRead.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, pageId);
                // The page id fills placeholder 1 and the user fills placeholder 2, matching the
                // order in the UPDATE text.
                _argIndex = 2;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, userId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    // The callable returns Void, so null is the only value it can give; the
                    // Completable only signals completion or the thrown error.
                    return null;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfMarkNotificationsAsRead.release(_stmt);
                }
            }
        });
    }

    /**
     * Wipes all notifications for all users in one transaction, using the shared statement that
     * binds no arguments.
     */
    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /**
     * Looks up unread rows for one page and user. Arguments are bound right away, but the query
     * runs each time the Single is subscribed, reusing the same bound statement. In SQLite == and
     * = compare the same way, so the mixed operators in the SQL are equal in effect.
     */
    @Override
    public Single<List<DbNotification>> getUnreadNotificationsForPage(final long pageId,
            final String userId) {
        final String _sql = "SELECT * FROM notifications WHERE page_id == ? AND user_id = ? AND read = 0";
        // The 2 is the number of placeholders in the SQL, and the bind calls that follow fill
        // exactly indices 1 and 2.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, pageId);
        _argIndex = 2;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        // RxRoom runs the callable when the Single is subscribed; the callable always returns a
        // list, possibly empty, never null.
        return RxRoom.createSingle(new Callable<List<DbNotification>>() {
            @Override
            public List<DbNotification> call() throws Exception {
                // Runs the query on the database; false asks for no copy of the cursor and null
                // passes no cancellation signal.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each column index is looked up by name once, before the row loop;
                    // getColumnIndexOrThrow throws if a column is missing, so a table without a
                    // column fails here instead of reading the wrong data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfByType = CursorUtil.getColumnIndexOrThrow(_cursor, "by_type");
                    final int _cursorIndexOfByPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "by_pic_path");
                    final int _cursorIndexOfByName = CursorUtil.getColumnIndexOrThrow(_cursor, "by_name");
                    final int _cursorIndexOfByDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "by_display_name");
                    final int _cursorIndexOfByKey = CursorUtil.getColumnIndexOrThrow(_cursor, "by_key");
                    final int _cursorIndexOfWhenHappened = CursorUtil.getColumnIndexOrThrow(_cursor, "when_happened");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
                    final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_type");
                    final int _cursorIndexOfPageWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "page_watched");
                    final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "page_title");
                    final int _cursorIndexOfPageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "page_last_modified");
                    final int _cursorIndexOfSpaceWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "space_watched");
                    final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
                    final int _cursorIndexOfCommentMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_message");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                    final int _cursorIndexOfShareGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "share_group");
                    final int _cursorIndexOfShareMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_message");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
                    final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
                    final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
                    // The list starts sized to the row count, so adding every row never has to
                    // grow it.
                    final List<DbNotification> _result = new ArrayList<DbNotification>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DbNotification _item;
                        final int _tmpId;
                        // The id is read as an int.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpNotificationId;
                        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                        final boolean _tmpRead;
                        final int _tmp;
                        // The stored flag becomes true for any nonzero value, matching the 1 or 0
                        // written by the insertion adapter.
                        _tmp = _cursor.getInt(_cursorIndexOfRead);
                        _tmpRead = _tmp != 0;
                        final String _tmpCategory;
                        // Each nullable column is checked with isNull before getString, so SQL
                        // NULL comes back as Java null; the same check repeats for every nullable
                        // column below.
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        final String _tmpByType;
                        if (_cursor.isNull(_cursorIndexOfByType)) {
                            _tmpByType = null;
                        } else {
                            _tmpByType = _cursor.getString(_cursorIndexOfByType);
                        }
                        final String _tmpByPicPath;
                        if (_cursor.isNull(_cursorIndexOfByPicPath)) {
                            _tmpByPicPath = null;
                        } else {
                            _tmpByPicPath = _cursor.getString(_cursorIndexOfByPicPath);
                        }
                        final String _tmpByName;
                        if (_cursor.isNull(_cursorIndexOfByName)) {
                            _tmpByName = null;
                        } else {
                            _tmpByName = _cursor.getString(_cursorIndexOfByName);
                        }
                        final String _tmpByDisplayName;
                        if (_cursor.isNull(_cursorIndexOfByDisplayName)) {
                            _tmpByDisplayName = null;
                        } else {
                            _tmpByDisplayName = _cursor.getString(_cursorIndexOfByDisplayName);
                        }
                        final String _tmpByKey;
                        if (_cursor.isNull(_cursorIndexOfByKey)) {
                            _tmpByKey = null;
                        } else {
                            _tmpByKey = _cursor.getString(_cursorIndexOfByKey);
                        }
                        final String _tmpWhenHappened;
                        if (_cursor.isNull(_cursorIndexOfWhenHappened)) {
                            _tmpWhenHappened = null;
                        } else {
                            _tmpWhenHappened = _cursor.getString(_cursorIndexOfWhenHappened);
                        }
                        final int _tmpPageId;
                        // The page id is read with getInt, while the write side binds it with
                        // bindLong.
                        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                        final String _tmpPageType;
                        if (_cursor.isNull(_cursorIndexOfPageType)) {
                            _tmpPageType = null;
                        } else {
                            _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
                        }
                        final boolean _tmpPageWatched;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPageWatched);
                        _tmpPageWatched = _tmp_1 != 0;
                        final String _tmpPageTitle;
                        if (_cursor.isNull(_cursorIndexOfPageTitle)) {
                            _tmpPageTitle = null;
                        } else {
                            _tmpPageTitle = _cursor.getString(_cursorIndexOfPageTitle);
                        }
                        final String _tmpPageLastModified;
                        if (_cursor.isNull(_cursorIndexOfPageLastModified)) {
                            _tmpPageLastModified = null;
                        } else {
                            _tmpPageLastModified = _cursor.getString(_cursorIndexOfPageLastModified);
                        }
                        final boolean _tmpSpaceWatched;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSpaceWatched);
                        _tmpSpaceWatched = _tmp_2 != 0;
                        // Boxed Integer keeps a NULL comment id as null instead of turning it into
                        // 0.
                        final Integer _tmpCommentId;
                        if (_cursor.isNull(_cursorIndexOfCommentId)) {
                            _tmpCommentId = null;
                        } else {
                            _tmpCommentId = _cursor.getInt(_cursorIndexOfCommentId);
                        }
                        final String _tmpCommentMessage;
                        if (_cursor.isNull(_cursorIndexOfCommentMessage)) {
                            _tmpCommentMessage = null;
                        } else {
                            _tmpCommentMessage = _cursor.getString(_cursorIndexOfCommentMessage);
                        }
                        final Integer _tmpTaskId;
                        if (_cursor.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = null;
                        } else {
                            _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
                        }
                        final String _tmpShareGroup;
                        if (_cursor.isNull(_cursorIndexOfShareGroup)) {
                            _tmpShareGroup = null;
                        } else {
                            _tmpShareGroup = _cursor.getString(_cursorIndexOfShareGroup);
                        }
                        final String _tmpShareMessage;
                        if (_cursor.isNull(_cursorIndexOfShareMessage)) {
                            _tmpShareMessage = null;
                        } else {
                            _tmpShareMessage = _cursor.getString(_cursorIndexOfShareMessage);
                        }
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final Space _tmpSpace;
                        // A Space is rebuilt only if at least one of the four space columns is
                        // non-null. For example, a stored Space whose id, key, name and type were
                        // all null was written as four NULLs and comes back here as a null Space,
                        // not as an empty one.
                        if (!(_cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType))) {
                            final Long _tmpSpaceId;
                            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                                _tmpSpaceId = null;
                            } else {
                                // The space id is read as a Long, with NULL kept as null.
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
                        } else {
                            _tmpSpace = null;
                        }
                        // The constructor takes the Space after the page-last-modified value and
                        // before the space-watched flag, an order that differs from the column
                        // order, so changes to DbNotification's constructor must keep this
                        // argument list in line.
                        _item = new DbNotification(_tmpId,_tmpNotificationId,_tmpRead,_tmpCategory,_tmpByType,_tmpByPicPath,_tmpByName,_tmpByDisplayName,_tmpByKey,_tmpWhenHappened,_tmpPageId,_tmpPageType,_tmpPageWatched,_tmpPageTitle,_tmpPageLastModified,_tmpSpace,_tmpSpaceWatched,_tmpCommentId,_tmpCommentMessage,_tmpTaskId,_tmpShareGroup,_tmpShareMessage,_tmpUserId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when reading a row throws.
                    _cursor.close();
                }
            }

            // The bound query is handed back to Room's pool only when this callable is finalized,
            // which keeps it usable for every new subscription until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns every row stored for one user, decoded exactly as in getUnreadNotificationsForPage.
     * A null user is bound as NULL, which never matches user_id = ?, so that Single emits an empty
     * list.
     */
    @Override
    public Single<List<DbNotification>> getNotifications(final String userId) {
        final String _sql = "SELECT * FROM notifications WHERE user_id = ?";
        // One placeholder, filled at index 1 by the user id below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        return RxRoom.createSingle(new Callable<List<DbNotification>>() {
            @Override
            public List<DbNotification> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column indexes are looked up once by name before the loop, and a missing
                    // column throws right away.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notification_id");
                    final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
                    final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    final int _cursorIndexOfByType = CursorUtil.getColumnIndexOrThrow(_cursor, "by_type");
                    final int _cursorIndexOfByPicPath = CursorUtil.getColumnIndexOrThrow(_cursor, "by_pic_path");
                    final int _cursorIndexOfByName = CursorUtil.getColumnIndexOrThrow(_cursor, "by_name");
                    final int _cursorIndexOfByDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "by_display_name");
                    final int _cursorIndexOfByKey = CursorUtil.getColumnIndexOrThrow(_cursor, "by_key");
                    final int _cursorIndexOfWhenHappened = CursorUtil.getColumnIndexOrThrow(_cursor, "when_happened");
                    final int _cursorIndexOfPageId = CursorUtil.getColumnIndexOrThrow(_cursor, "page_id");
                    final int _cursorIndexOfPageType = CursorUtil.getColumnIndexOrThrow(_cursor, "page_type");
                    final int _cursorIndexOfPageWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "page_watched");
                    final int _cursorIndexOfPageTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "page_title");
                    final int _cursorIndexOfPageLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "page_last_modified");
                    final int _cursorIndexOfSpaceWatched = CursorUtil.getColumnIndexOrThrow(_cursor, "space_watched");
                    final int _cursorIndexOfCommentId = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_id");
                    final int _cursorIndexOfCommentMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_message");
                    final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
                    final int _cursorIndexOfShareGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "share_group");
                    final int _cursorIndexOfShareMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "share_message");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
                    final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
                    final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
                    // Presized to the cursor's row count; with no matching rows the loop never
                    // runs and an empty list is returned.
                    final List<DbNotification> _result = new ArrayList<DbNotification>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final DbNotification _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpNotificationId;
                        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
                        final boolean _tmpRead;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfRead);
                        // Any nonzero stored value counts as read.
                        _tmpRead = _tmp != 0;
                        final String _tmpCategory;
                        if (_cursor.isNull(_cursorIndexOfCategory)) {
                            _tmpCategory = null;
                        } else {
                            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                        }
                        final String _tmpByType;
                        if (_cursor.isNull(_cursorIndexOfByType)) {
                            _tmpByType = null;
                        } else {
                            _tmpByType = _cursor.getString(_cursorIndexOfByType);
                        }
                        final String _tmpByPicPath;
                        if (_cursor.isNull(_cursorIndexOfByPicPath)) {
                            _tmpByPicPath = null;
                        } else {
                            _tmpByPicPath = _cursor.getString(_cursorIndexOfByPicPath);
                        }
                        final String _tmpByName;
                        if (_cursor.isNull(_cursorIndexOfByName)) {
                            _tmpByName = null;
                        } else {
                            _tmpByName = _cursor.getString(_cursorIndexOfByName);
                        }
                        final String _tmpByDisplayName;
                        if (_cursor.isNull(_cursorIndexOfByDisplayName)) {
                            _tmpByDisplayName = null;
                        } else {
                            _tmpByDisplayName = _cursor.getString(_cursorIndexOfByDisplayName);
                        }
                        final String _tmpByKey;
                        if (_cursor.isNull(_cursorIndexOfByKey)) {
                            _tmpByKey = null;
                        } else {
                            _tmpByKey = _cursor.getString(_cursorIndexOfByKey);
                        }
                        final String _tmpWhenHappened;
                        if (_cursor.isNull(_cursorIndexOfWhenHappened)) {
                            _tmpWhenHappened = null;
                        } else {
                            _tmpWhenHappened = _cursor.getString(_cursorIndexOfWhenHappened);
                        }
                        final int _tmpPageId;
                        _tmpPageId = _cursor.getInt(_cursorIndexOfPageId);
                        final String _tmpPageType;
                        if (_cursor.isNull(_cursorIndexOfPageType)) {
                            _tmpPageType = null;
                        } else {
                            _tmpPageType = _cursor.getString(_cursorIndexOfPageType);
                        }
                        final boolean _tmpPageWatched;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfPageWatched);
                        _tmpPageWatched = _tmp_1 != 0;
                        final String _tmpPageTitle;
                        if (_cursor.isNull(_cursorIndexOfPageTitle)) {
                            _tmpPageTitle = null;
                        } else {
                            _tmpPageTitle = _cursor.getString(_cursorIndexOfPageTitle);
                        }
                        final String _tmpPageLastModified;
                        if (_cursor.isNull(_cursorIndexOfPageLastModified)) {
                            _tmpPageLastModified = null;
                        } else {
                            _tmpPageLastModified = _cursor.getString(_cursorIndexOfPageLastModified);
                        }
                        final boolean _tmpSpaceWatched;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfSpaceWatched);
                        _tmpSpaceWatched = _tmp_2 != 0;
                        final Integer _tmpCommentId;
                        if (_cursor.isNull(_cursorIndexOfCommentId)) {
                            _tmpCommentId = null;
                        } else {
                            _tmpCommentId = _cursor.getInt(_cursorIndexOfCommentId);
                        }
                        final String _tmpCommentMessage;
                        if (_cursor.isNull(_cursorIndexOfCommentMessage)) {
                            _tmpCommentMessage = null;
                        } else {
                            _tmpCommentMessage = _cursor.getString(_cursorIndexOfCommentMessage);
                        }
                        final Integer _tmpTaskId;
                        if (_cursor.isNull(_cursorIndexOfTaskId)) {
                            _tmpTaskId = null;
                        } else {
                            _tmpTaskId = _cursor.getInt(_cursorIndexOfTaskId);
                        }
                        final String _tmpShareGroup;
                        if (_cursor.isNull(_cursorIndexOfShareGroup)) {
                            _tmpShareGroup = null;
                        } else {
                            _tmpShareGroup = _cursor.getString(_cursorIndexOfShareGroup);
                        }
                        final String _tmpShareMessage;
                        if (_cursor.isNull(_cursorIndexOfShareMessage)) {
                            _tmpShareMessage = null;
                        } else {
                            _tmpShareMessage = _cursor.getString(_cursorIndexOfShareMessage);
                        }
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final Space _tmpSpace;
                        // The Space is null only when all four space columns are NULL, the same
                        // rule as in getUnreadNotificationsForPage.
                        if (!(_cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType))) {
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
                        } else {
                            _tmpSpace = null;
                        }
                        // The argument order, with the Space placed before the space-watched flag,
                        // must match DbNotification's constructor.
                        _item = new DbNotification(_tmpId,_tmpNotificationId,_tmpRead,_tmpCategory,_tmpByType,_tmpByPicPath,_tmpByName,_tmpByDisplayName,_tmpByKey,_tmpWhenHappened,_tmpPageId,_tmpPageType,_tmpPageWatched,_tmpPageTitle,_tmpPageLastModified,_tmpSpace,_tmpSpaceWatched,_tmpCommentId,_tmpCommentMessage,_tmpTaskId,_tmpShareGroup,_tmpShareMessage,_tmpUserId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed whether decoding succeeds or throws.
                    _cursor.close();
                }
            }

            // The pooled query goes back to Room only once this callable is finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Deletes the listed notification ids for one user. The SQL has one placeholder per id: with
     * ids 7, 8 and 9 it reads IN (?,?,?) AND user_id = ?, ids bind at 1 to 3 and the user at 4.
     * The statement is compiled anew on each call, since its text depends on the list size.
     */
    @Override
    public void deleteNotifications(final List<Long> notificationIds, final String userId) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM notifications WHERE notification_id IN (");
        final int _inputSize = notificationIds.size();
        // Adds one comma-separated ? per id; an empty list gives an empty IN (), which matches no
        // row in SQLite, so nothing is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") AND user_id = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : notificationIds) {
            // A null element is bound as NULL, and a NULL in the IN list never equals a stored id,
            // so that entry simply matches nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        // The user placeholder always follows the ids, at 1 plus the list size; with three ids
        // that is index 4.
        _argIndex = 1 + _inputSize;
        if (userId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, userId);
        }
        // The single DELETE runs inside its own transaction, committed only if executeUpdateDelete
        // returns without throwing.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns a Completable that flags the listed ids as unread for one user when subscribed. The
     * list is read only then, so changes a caller makes to it between this call and subscription
     * decide which ids are bound.
     */
    @Override
    public Completable markNotificationsAsUnread(final List<Long> notificationIds,
            final String userId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                // Builds the same IN-list layout as deleteNotifications(List, String): one ? per
                // id, then the user placeholder after them.
                _stringBuilder.append("UPDATE notifications SET read = 0");
                _stringBuilder.append(" WHERE notification_id IN (");
                final int _inputSize = notificationIds.size();
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(") AND user_id = ");
                _stringBuilder.append("?");
                final String _sql = _stringBuilder.toString();
                // Compiled fresh for each subscription, because the placeholder count follows the
                // list size at that moment.
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (Long _item : notificationIds) {
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindLong(_argIndex, _item);
                    }
                    _argIndex ++;
                }
                // The user id goes right after the last id, at index 1 plus the list size.
                _argIndex = 1 + _inputSize;
                if (userId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, userId);
                }
                __db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    // Returns null to satisfy Callable<Void>; the Completable then completes, or
                    // errors if the update threw.
                    return null;
                } finally {
                    __db.endTransaction();
                }
            }
        });
    }

    /**
     * The empty list says this DAO needs no type converters: every column is bound and read as a
     * long, int, boolean flag or string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
