/*
 * Reads and writes offline drafts in a Room database: one row per draft in `drafts`, plus user and
 * group restriction rows in two child tables that point back through `draft_id`. Each write binds
 * entity fields to positional parameters through a reusable adapter or shared statement and runs
 * inside a transaction on the one database handle. Each read selects draft rows, gathers their
 * `draft_id` values, batch-loads the matching restriction rows through two private fetch helpers,
 * and builds a DbDraftWithRestrictions from the first row. Two composite methods wrap inherited
 * logic in a single transaction so that its several writes commit or roll back together.
 */
package com.atlassian.android.confluence.db.room.draft;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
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
import com.atlassian.android.confluence.db.room.draft.group.DbDraftGroupRestriction;
import com.atlassian.android.confluence.db.room.draft.restrictions.DbDraftRestriction;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every field below is built once in the constructor from the same RoomDatabase and reused for
 * each call. Because each SQL string is paired with hand-numbered bind positions or read indices,
 * changing a table's columns means editing the SQL text and the matching indices together.
 * Otherwise values silently land in the wrong columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDao_Impl extends DraftDao {
  // Single handle behind every adapter, statement and query in this class. Transactions begun on
  // it nest. A write method called while an outer transaction is open therefore joins it rather
  // than committing on its own.
  private final RoomDatabase __db;

  // Upserts a whole draft row. The 23 values bound in its bind method must follow the column list
  // in its SQL one for one.
  private final EntityInsertionAdapter<DbDraft> __insertionAdapterOfDbDraft;

  // Upserts one user restriction row per element, with eight bound values in the order of its
  // column list.
  private final EntityInsertionAdapter<DbDraftRestriction> __insertionAdapterOfDbDraftRestriction;

  // Upserts one group restriction row per element, with four bound values in the order of its
  // column list.
  private final EntityInsertionAdapter<DbDraftGroupRestriction> __insertionAdapterOfDbDraftGroupRestriction;

  // Deletes a draft row by matching `id` only. Every other field of the passed object is ignored.
  private final EntityDeletionOrUpdateAdapter<DbDraft> __deletionAdapterOfDbDraft;

  // Deletes a group restriction row by `id` alone, whatever its other fields hold.
  private final EntityDeletionOrUpdateAdapter<DbDraftGroupRestriction> __deletionAdapterOfDbDraftGroupRestriction;

  // Deletes a user restriction row by `id` alone, whatever its other fields hold.
  private final EntityDeletionOrUpdateAdapter<DbDraftRestriction> __deletionAdapterOfDbDraftRestriction;

  // Reusable DELETE on `draft_metadata` filtered by `user_id`. It is acquired, bound, run and
  // released inside deleteDraftMetadata.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftMetadata;

  // Reusable DELETE of every user restriction row for one `draft_id`, used by
  // deleteUserRestrictions.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserRestrictions;

  // Reusable DELETE of every group restriction row for one `draft_id`, used by
  // deleteGroupRestrictions.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupRestrictions;

  // Creates all adapters and shared statements up front against the given database. Each one holds
  // only its SQL text and compiles it when first used, so construction itself runs no SQL.
  public DraftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbDraft = new EntityInsertionAdapter<DbDraft>(__db) {
      @Override
      public String createQuery() {
        // The first value is wrapped in nullif(?, 0), so an entity id of 0 reaches SQLite as NULL
        // and the table can assign a key. A nonzero id instead targets that row, and INSERT OR
        // REPLACE overwrites any row it conflicts with.
        return "INSERT OR REPLACE INTO `drafts` (`id`,`draft_id`,`draft_type`,`content_id`,`content_type`,`title`,`original_body`,`body`,`version`,`location_parent_id`,`location_ancestor_count`,`location_title`,`location_context`,`location_space_homepage_id`,`can_edit_restrictions`,`dirty`,`dirty_restrictions`,`page_upload_status`,`user_id`,`space_id`,`space_key`,`space_name`,`space_type`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraft value) {
        // Parameter 1 is always the numeric id, including 0 for a draft not yet stored. That value
        // is what nullif in the SQL turns into NULL.
        stmt.bindLong(1, value.getId());
        // Every nullable field follows this pattern: a null getter result becomes SQL NULL, and
        // anything else is bound with the typed call. The column then reads back as null rather
        // than as an empty string or zero.
        if (value.getDraftId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDraftId());
        }
        if (value.getDraftType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDraftType());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getContentId());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getOriginalBody() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOriginalBody());
        }
        if (value.getBody() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBody());
        }
        // Version is bound without a null check, so every stored draft has a concrete version
        // number.
        stmt.bindLong(9, value.getVersion());
        if (value.getLocationParentId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getLocationParentId());
        }
        if (value.getLocationAncestorCount() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getLocationAncestorCount());
        }
        if (value.getLocationTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLocationTitle());
        }
        if (value.getLocationContext() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLocationContext());
        }
        if (value.getLocationSpaceHomepageId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getLocationSpaceHomepageId());
        }
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // read paths turn any nonzero value back into true.
        _tmp = value.getCanEditRestrictions() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDirty() ? 1 : 0;
        stmt.bindLong(16, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getDirtyRestrictions() ? 1 : 0;
        stmt.bindLong(17, _tmp_2);
        if (value.getPageUploadStatus() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPageUploadStatus());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getUserId());
        }
        // The space is flattened into four columns of the same row rather than stored in a table
        // of its own. Parameters 20 to 23 carry its id, key, name and type.
        final Space _tmpSpace = value.getSpace();
        if (_tmpSpace != null) {
          if (_tmpSpace.getSpaceId() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindLong(20, _tmpSpace.getSpaceId());
          }
          if (_tmpSpace.getSpaceKey() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpSpace.getSpaceKey());
          }
          if (_tmpSpace.getSpaceName() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpSpace.getSpaceName());
          }
          if (_tmpSpace.getSpaceType() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpSpace.getSpaceType());
          }
        } else {
          // A null space writes NULL to all four space columns. The read paths treat four NULLs as
          // no space, so a Space whose four fields are all null is also read back as null rather
          // than as an empty object.
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
        }
      }
    };
    this.__insertionAdapterOfDbDraftRestriction = new EntityInsertionAdapter<DbDraftRestriction>(__db) {
      @Override
      public String createQuery() {
        // Same nullif(?, 0) key handling as the draft upsert. An id of 0 gets a new key, and a
        // nonzero id replaces the matching restriction row.
        return "INSERT OR REPLACE INTO `draft_restrictions` (`id`,`draft_id`,`restriction_type`,`user_key`,`user_name`,`user_display_name`,`user_profile_picture`,`user_email_address`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraftRestriction value) {
        // The id is always bound first. The remaining seven values are nullable strings bound in
        // column-list order, ending with the email in `user_email_address`.
        stmt.bindLong(1, value.getId());
        if (value.getDraftId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDraftId());
        }
        if (value.getRestrictionType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRestrictionType());
        }
        if (value.getUserKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserKey());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getUserDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserDisplayName());
        }
        if (value.getUserProfilePicture() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserProfilePicture());
        }
        if (value.getUserEmail() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUserEmail());
        }
      }
    };
    this.__insertionAdapterOfDbDraftGroupRestriction = new EntityInsertionAdapter<DbDraftGroupRestriction>(__db) {
      @Override
      public String createQuery() {
        // Group restriction upsert with four columns. The id again passes through nullif, so 0
        // means insert with a new key.
        return "INSERT OR REPLACE INTO `draft_group_restrictions` (`id`,`draft_id`,`restriction_type`,`group_name`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraftGroupRestriction value) {
        // Binds id, `draft_id`, restriction type and group name in that order. Nulls become SQL
        // NULL.
        stmt.bindLong(1, value.getId());
        if (value.getDraftId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDraftId());
        }
        if (value.getRestrictionType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRestrictionType());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroupName());
        }
      }
    };
    this.__deletionAdapterOfDbDraft = new EntityDeletionOrUpdateAdapter<DbDraft>(__db) {
      @Override
      public String createQuery() {
        // Only the `id` parameter matters. Deleting an object whose id has no row, such as a
        // never-saved draft with id 0, removes nothing and raises no error.
        return "DELETE FROM `drafts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraft value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfDbDraftGroupRestriction = new EntityDeletionOrUpdateAdapter<DbDraftGroupRestriction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `draft_group_restrictions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraftGroupRestriction value) {
        // Binds only the primary key of the group restriction being removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfDbDraftRestriction = new EntityDeletionOrUpdateAdapter<DbDraftRestriction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `draft_restrictions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbDraftRestriction value) {
        // Binds only the primary key of the user restriction being removed.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteDraftMetadata = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every metadata row for one user. A NULL argument matches nothing, because
        // `user_id = NULL` is never true in SQL.
        final String _query = "DELETE FROM draft_metadata WHERE user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUserRestrictions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every user restriction attached to one draft id, whatever their own ids are.
        final String _query = "DELETE FROM draft_restrictions WHERE draft_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroupRestrictions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every group restriction attached to one draft id, whatever their own ids are.
        final String _query = "DELETE FROM draft_group_restrictions WHERE draft_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void saveDraft(final DbDraft dbDraft) {
    // Room's guard that throws if a suspending transaction is already in progress, before any
    // blocking transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally. If the insert
      // throws, endTransaction in the finally block rolls the write back.
      __insertionAdapterOfDbDraft.insert(dbDraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveUserRestrictions(final List<DbDraftRestriction> userRestriction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the shared upsert once per list element inside one transaction. One failing element
      // rolls back every row of the call, and an empty list commits nothing.
      __insertionAdapterOfDbDraftRestriction.insert(userRestriction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveGroupRestrictions(final List<DbDraftGroupRestriction> groupRestriction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch upsert as for user restrictions, applied to group restriction
      // rows.
      __insertionAdapterOfDbDraftGroupRestriction.insert(groupRestriction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDraft(final DbDraft dbDraft) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id inside its own transaction. A missing row is not treated as a failure.
      __deletionAdapterOfDbDraft.handle(dbDraft);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Both deleteRestriction overloads share one name. Java picks between them by the static type of
  // the argument, so passing a group restriction reaches the `draft_group_restrictions` adapter.
  @Override
  public void deleteRestriction(final DbDraftGroupRestriction groupRestriction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbDraftGroupRestriction.handle(groupRestriction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // This overload takes a user restriction despite its parameter name and deletes from
  // `draft_restrictions` by id.
  @Override
  public void deleteRestriction(final DbDraftRestriction groupRestriction) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDbDraftRestriction.handle(groupRestriction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveDraft(final DbDraftWithRestrictions dbDraftWithRestrictions) {
    // Runs the inherited save logic inside one transaction, so the writes it performs through this
    // DAO either all commit or all roll back when it throws.
    __db.beginTransaction();
    try {
      super.saveDraft(dbDraftWithRestrictions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeDraftForUser(final String userId) {
    // Wraps the inherited removal logic in a single transaction. Any exception from it skips
    // setTransactionSuccessful and undoes every delete it had already made.
    __db.beginTransaction();
    try {
      super.removeDraftForUser(userId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDraftMetadata(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement and binds it before opening the transaction. The
    // release in the finally block returns it for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftMetadata.acquire();
    // A null user id binds SQL NULL. The equality filter then matches no row, so the call deletes
    // nothing instead of failing.
    if (userId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but the count is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction. The statement is not handed back while its transaction
      // is still open.
      __preparedStmtOfDeleteDraftMetadata.release(_stmt);
    }
  }

  @Override
  public void deleteUserRestrictions(final String draftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserRestrictions.acquire();
    // A null draft id matches no row, so no user restrictions are removed.
    if (draftId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, draftId);
    }
    __db.beginTransaction();
    try {
      // Removes all matching rows in one statement. Zero matches still commits normally.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUserRestrictions.release(_stmt);
    }
  }

  @Override
  public void deleteGroupRestrictions(final String draftId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupRestrictions.acquire();
    // A null draft id matches no row, so no group restrictions are removed.
    if (draftId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, draftId);
    }
    __db.beginTransaction();
    try {
      // Deletes every group restriction row for the draft in one statement inside the transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupRestrictions.release(_stmt);
    }
  }

  @Override
  public Single<DbDraftWithRestrictions> getDraftForUser(final String userId) {
    // Selects all columns, so the column-index lookups below work by name. There is no ORDER BY,
    // so with several drafts for one user the row picked as first is whatever order SQLite
    // returns.
    final String _sql = "SELECT * FROM drafts WHERE user_id = ?";
    // Acquires a pooled query object sized for one argument. It stays bound and alive for as long
    // as the returned Single may be subscribed, and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // RxRoom.createSingle runs the callable on each subscription. A thrown exception, including
    // the empty-result one below, reaches subscribers as an error.
    return RxRoom.createSingle(new Callable<DbDraftWithRestrictions>() {
      @Override
      public DbDraftWithRestrictions call() throws Exception {
        // Runs the bound query on the database handle. The cursor is closed in the finally block
        // whether building the result succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Each index is resolved by column name and throws if a column is missing. A schema
          // change therefore fails loudly here instead of reading the wrong column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
          final int _cursorIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfOriginalBody = CursorUtil.getColumnIndexOrThrow(_cursor, "original_body");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_parent_id");
          final int _cursorIndexOfLocationAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "location_ancestor_count");
          final int _cursorIndexOfLocationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "location_title");
          final int _cursorIndexOfLocationContext = CursorUtil.getColumnIndexOrThrow(_cursor, "location_context");
          final int _cursorIndexOfLocationSpaceHomepageId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_space_homepage_id");
          final int _cursorIndexOfCanEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_restrictions");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfDirtyRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty_restrictions");
          final int _cursorIndexOfPageUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "page_upload_status");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
          final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
          // Two maps keyed by `draft_id` collect one empty list per draft row. The fetch helpers
          // later fill these same list objects with restriction rows.
          final ArrayMap<String, ArrayList<DbDraftGroupRestriction>> _collectionDraftGroupRestrictions = new ArrayMap<String, ArrayList<DbDraftGroupRestriction>>();
          final ArrayMap<String, ArrayList<DbDraftRestriction>> _collectionDraftRestrictions = new ArrayMap<String, ArrayList<DbDraftRestriction>>();
          // The scan covers every returned row, so restrictions are fetched for all matching
          // drafts even though only the first row becomes the result.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection = _collectionDraftGroupRestrictions.get(_tmpKey);
            if (_tmpDraftGroupRestrictionsCollection == null) {
              _tmpDraftGroupRestrictionsCollection = new ArrayList<DbDraftGroupRestriction>();
              _collectionDraftGroupRestrictions.put(_tmpKey, _tmpDraftGroupRestrictionsCollection);
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection = _collectionDraftRestrictions.get(_tmpKey_1);
            if (_tmpDraftRestrictionsCollection == null) {
              _tmpDraftRestrictionsCollection = new ArrayList<DbDraftRestriction>();
              _collectionDraftRestrictions.put(_tmpKey_1, _tmpDraftRestrictionsCollection);
            }
          }
          // Rewinds the cursor to before the first row after the key-gathering scan, ready for the
          // result-building read below.
          _cursor.moveToPosition(-1);
          // Group restrictions are fetched first and user restrictions second. Each helper appends
          // into the lists already held in its map, so nothing needs to be copied back.
          __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(_collectionDraftGroupRestrictions);
          __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(_collectionDraftRestrictions);
          final DbDraftWithRestrictions _result;
          // Builds a result only from the first row. An empty cursor leaves the result null, which
          // becomes an error just below.
          if (_cursor.moveToFirst()) {
            final DbDraft _tmpDraft;
            // A draft object is built unless every one of the 23 columns is NULL. In that case the
            // result still carries restriction lists but a null draft.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDraftId) && _cursor.isNull(_cursorIndexOfDraftType) && _cursor.isNull(_cursorIndexOfContentId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfOriginalBody) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfLocationParentId) && _cursor.isNull(_cursorIndexOfLocationAncestorCount) && _cursor.isNull(_cursorIndexOfLocationTitle) && _cursor.isNull(_cursorIndexOfLocationContext) && _cursor.isNull(_cursorIndexOfLocationSpaceHomepageId) && _cursor.isNull(_cursorIndexOfCanEditRestrictions) && _cursor.isNull(_cursorIndexOfDirty) && _cursor.isNull(_cursorIndexOfDirtyRestrictions) && _cursor.isNull(_cursorIndexOfPageUploadStatus) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType))) {
              final int _tmpId;
              // Id and version are read with getInt, with no null check, so a NULL there would
              // come back as 0.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpDraftId;
              if (_cursor.isNull(_cursorIndexOfDraftId)) {
                _tmpDraftId = null;
              } else {
                _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
              }
              final String _tmpDraftType;
              if (_cursor.isNull(_cursorIndexOfDraftType)) {
                _tmpDraftType = null;
              } else {
                _tmpDraftType = _cursor.getString(_cursorIndexOfDraftType);
              }
              final Integer _tmpContentId;
              if (_cursor.isNull(_cursorIndexOfContentId)) {
                _tmpContentId = null;
              } else {
                // Content id is read as an int but the space homepage id as a long. The read type
                // must match the field type in DbDraft.
                _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
              }
              final String _tmpContentType;
              if (_cursor.isNull(_cursorIndexOfContentType)) {
                _tmpContentType = null;
              } else {
                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpOriginalBody;
              if (_cursor.isNull(_cursorIndexOfOriginalBody)) {
                _tmpOriginalBody = null;
              } else {
                _tmpOriginalBody = _cursor.getString(_cursorIndexOfOriginalBody);
              }
              final String _tmpBody;
              if (_cursor.isNull(_cursorIndexOfBody)) {
                _tmpBody = null;
              } else {
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
              }
              final int _tmpVersion;
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
              final Integer _tmpLocationParentId;
              if (_cursor.isNull(_cursorIndexOfLocationParentId)) {
                _tmpLocationParentId = null;
              } else {
                _tmpLocationParentId = _cursor.getInt(_cursorIndexOfLocationParentId);
              }
              final Integer _tmpLocationAncestorCount;
              if (_cursor.isNull(_cursorIndexOfLocationAncestorCount)) {
                _tmpLocationAncestorCount = null;
              } else {
                _tmpLocationAncestorCount = _cursor.getInt(_cursorIndexOfLocationAncestorCount);
              }
              final String _tmpLocationTitle;
              if (_cursor.isNull(_cursorIndexOfLocationTitle)) {
                _tmpLocationTitle = null;
              } else {
                _tmpLocationTitle = _cursor.getString(_cursorIndexOfLocationTitle);
              }
              final String _tmpLocationContext;
              if (_cursor.isNull(_cursorIndexOfLocationContext)) {
                _tmpLocationContext = null;
              } else {
                _tmpLocationContext = _cursor.getString(_cursorIndexOfLocationContext);
              }
              final Long _tmpLocationSpaceHomepageId;
              if (_cursor.isNull(_cursorIndexOfLocationSpaceHomepageId)) {
                _tmpLocationSpaceHomepageId = null;
              } else {
                _tmpLocationSpaceHomepageId = _cursor.getLong(_cursorIndexOfLocationSpaceHomepageId);
              }
              final boolean _tmpCanEditRestrictions;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCanEditRestrictions);
              // Any nonzero stored value counts as true, mirroring the 1/0 encoding used by the
              // insertion adapter.
              _tmpCanEditRestrictions = _tmp != 0;
              final boolean _tmpDirty;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
              _tmpDirty = _tmp_1 != 0;
              final boolean _tmpDirtyRestrictions;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDirtyRestrictions);
              _tmpDirtyRestrictions = _tmp_2 != 0;
              final String _tmpPageUploadStatus;
              if (_cursor.isNull(_cursorIndexOfPageUploadStatus)) {
                _tmpPageUploadStatus = null;
              } else {
                _tmpPageUploadStatus = _cursor.getString(_cursorIndexOfPageUploadStatus);
              }
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final Space _tmpSpace;
              // A Space is built when at least one of the four space columns is non-NULL. Stored
              // values of NULL, "K", NULL, NULL yield a Space with only its key set, while four
              // NULLs yield no Space.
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
              // The constructor order differs from the column order: the space comes right after
              // the can-edit flag and before the dirty flags, so any new field must be inserted at
              // its constructor position.
              _tmpDraft = new DbDraft(_tmpId,_tmpDraftId,_tmpDraftType,_tmpContentId,_tmpContentType,_tmpTitle,_tmpOriginalBody,_tmpBody,_tmpVersion,_tmpLocationParentId,_tmpLocationAncestorCount,_tmpLocationTitle,_tmpLocationContext,_tmpLocationSpaceHomepageId,_tmpCanEditRestrictions,_tmpSpace,_tmpDirty,_tmpDirtyRestrictions,_tmpPageUploadStatus,_tmpUserId);
            } else {
              _tmpDraft = null;
            }
            // Looks the lists up again by this row's `draft_id`. If no entry exists, an empty list
            // is used, so the result's restriction lists are never null.
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection_1 = _collectionDraftGroupRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftGroupRestrictionsCollection_1 == null) {
              _tmpDraftGroupRestrictionsCollection_1 = new ArrayList<DbDraftGroupRestriction>();
            }
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection_1 = _collectionDraftRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftRestrictionsCollection_1 == null) {
              _tmpDraftRestrictionsCollection_1 = new ArrayList<DbDraftRestriction>();
            }
            _result = new DbDraftWithRestrictions(_tmpDraft,_tmpDraftGroupRestrictionsCollection_1,_tmpDraftRestrictionsCollection_1);
          } else {
            _result = null;
          }
          // No matching row means the Single signals EmptyResultSetException, whose message
          // includes the SQL, rather than emitting null.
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
        // The pooled query is released only when the callable is garbage-collected, because a
        // re-subscription reuses the same bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Single<DbDraftWithRestrictions> getDraftById(final String draftId) {
    // Same read as getDraftForUser but filtered by `draft_id`. If several rows share that id, only
    // the first one returned is used.
    final String _sql = "SELECT * FROM drafts WHERE draft_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (draftId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, draftId);
    }
    // Deferred like the user lookup: no query runs until a subscriber arrives, and each
    // subscription queries again.
    return RxRoom.createSingle(new Callable<DbDraftWithRestrictions>() {
      @Override
      public DbDraftWithRestrictions call() throws Exception {
        // Opens the cursor, which the finally block below closes on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
          final int _cursorIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfOriginalBody = CursorUtil.getColumnIndexOrThrow(_cursor, "original_body");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_parent_id");
          final int _cursorIndexOfLocationAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "location_ancestor_count");
          final int _cursorIndexOfLocationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "location_title");
          final int _cursorIndexOfLocationContext = CursorUtil.getColumnIndexOrThrow(_cursor, "location_context");
          final int _cursorIndexOfLocationSpaceHomepageId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_space_homepage_id");
          final int _cursorIndexOfCanEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_restrictions");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfDirtyRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty_restrictions");
          final int _cursorIndexOfPageUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "page_upload_status");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
          final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
          // Per-draft lists keyed by `draft_id`, shared with the two fetch helpers so that their
          // appends become the result's restriction lists.
          final ArrayMap<String, ArrayList<DbDraftGroupRestriction>> _collectionDraftGroupRestrictions = new ArrayMap<String, ArrayList<DbDraftGroupRestriction>>();
          final ArrayMap<String, ArrayList<DbDraftRestriction>> _collectionDraftRestrictions = new ArrayMap<String, ArrayList<DbDraftRestriction>>();
          // Gathers every distinct `draft_id` on the cursor before any restriction query runs, so
          // each child table is queried once per batch rather than once per row.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection = _collectionDraftGroupRestrictions.get(_tmpKey);
            if (_tmpDraftGroupRestrictionsCollection == null) {
              _tmpDraftGroupRestrictionsCollection = new ArrayList<DbDraftGroupRestriction>();
              _collectionDraftGroupRestrictions.put(_tmpKey, _tmpDraftGroupRestrictionsCollection);
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection = _collectionDraftRestrictions.get(_tmpKey_1);
            if (_tmpDraftRestrictionsCollection == null) {
              _tmpDraftRestrictionsCollection = new ArrayList<DbDraftRestriction>();
              _collectionDraftRestrictions.put(_tmpKey_1, _tmpDraftRestrictionsCollection);
            }
          }
          _cursor.moveToPosition(-1);
          __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(_collectionDraftGroupRestrictions);
          __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(_collectionDraftRestrictions);
          final DbDraftWithRestrictions _result;
          // Only the first row is turned into the result. Restrictions loaded for any later rows
          // are discarded.
          if (_cursor.moveToFirst()) {
            final DbDraft _tmpDraft;
            // Same all-columns-NULL test as in the user lookup. The draft is null only when every
            // column of the row is NULL.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDraftId) && _cursor.isNull(_cursorIndexOfDraftType) && _cursor.isNull(_cursorIndexOfContentId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfOriginalBody) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfLocationParentId) && _cursor.isNull(_cursorIndexOfLocationAncestorCount) && _cursor.isNull(_cursorIndexOfLocationTitle) && _cursor.isNull(_cursorIndexOfLocationContext) && _cursor.isNull(_cursorIndexOfLocationSpaceHomepageId) && _cursor.isNull(_cursorIndexOfCanEditRestrictions) && _cursor.isNull(_cursorIndexOfDirty) && _cursor.isNull(_cursorIndexOfDirtyRestrictions) && _cursor.isNull(_cursorIndexOfPageUploadStatus) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType))) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpDraftId;
              if (_cursor.isNull(_cursorIndexOfDraftId)) {
                _tmpDraftId = null;
              } else {
                _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
              }
              final String _tmpDraftType;
              if (_cursor.isNull(_cursorIndexOfDraftType)) {
                _tmpDraftType = null;
              } else {
                _tmpDraftType = _cursor.getString(_cursorIndexOfDraftType);
              }
              final Integer _tmpContentId;
              if (_cursor.isNull(_cursorIndexOfContentId)) {
                _tmpContentId = null;
              } else {
                _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
              }
              final String _tmpContentType;
              if (_cursor.isNull(_cursorIndexOfContentType)) {
                _tmpContentType = null;
              } else {
                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpOriginalBody;
              if (_cursor.isNull(_cursorIndexOfOriginalBody)) {
                _tmpOriginalBody = null;
              } else {
                _tmpOriginalBody = _cursor.getString(_cursorIndexOfOriginalBody);
              }
              final String _tmpBody;
              if (_cursor.isNull(_cursorIndexOfBody)) {
                _tmpBody = null;
              } else {
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
              }
              final int _tmpVersion;
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
              final Integer _tmpLocationParentId;
              if (_cursor.isNull(_cursorIndexOfLocationParentId)) {
                _tmpLocationParentId = null;
              } else {
                _tmpLocationParentId = _cursor.getInt(_cursorIndexOfLocationParentId);
              }
              final Integer _tmpLocationAncestorCount;
              if (_cursor.isNull(_cursorIndexOfLocationAncestorCount)) {
                _tmpLocationAncestorCount = null;
              } else {
                _tmpLocationAncestorCount = _cursor.getInt(_cursorIndexOfLocationAncestorCount);
              }
              final String _tmpLocationTitle;
              if (_cursor.isNull(_cursorIndexOfLocationTitle)) {
                _tmpLocationTitle = null;
              } else {
                _tmpLocationTitle = _cursor.getString(_cursorIndexOfLocationTitle);
              }
              final String _tmpLocationContext;
              if (_cursor.isNull(_cursorIndexOfLocationContext)) {
                _tmpLocationContext = null;
              } else {
                _tmpLocationContext = _cursor.getString(_cursorIndexOfLocationContext);
              }
              final Long _tmpLocationSpaceHomepageId;
              if (_cursor.isNull(_cursorIndexOfLocationSpaceHomepageId)) {
                _tmpLocationSpaceHomepageId = null;
              } else {
                _tmpLocationSpaceHomepageId = _cursor.getLong(_cursorIndexOfLocationSpaceHomepageId);
              }
              final boolean _tmpCanEditRestrictions;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCanEditRestrictions);
              _tmpCanEditRestrictions = _tmp != 0;
              final boolean _tmpDirty;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
              _tmpDirty = _tmp_1 != 0;
              final boolean _tmpDirtyRestrictions;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDirtyRestrictions);
              _tmpDirtyRestrictions = _tmp_2 != 0;
              final String _tmpPageUploadStatus;
              if (_cursor.isNull(_cursorIndexOfPageUploadStatus)) {
                _tmpPageUploadStatus = null;
              } else {
                _tmpPageUploadStatus = _cursor.getString(_cursorIndexOfPageUploadStatus);
              }
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final Space _tmpSpace;
              // One non-NULL space column is enough to create a Space, with the rest left null.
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
              // Argument order must match the DbDraft constructor, which takes the space before
              // the dirty flags.
              _tmpDraft = new DbDraft(_tmpId,_tmpDraftId,_tmpDraftType,_tmpContentId,_tmpContentType,_tmpTitle,_tmpOriginalBody,_tmpBody,_tmpVersion,_tmpLocationParentId,_tmpLocationAncestorCount,_tmpLocationTitle,_tmpLocationContext,_tmpLocationSpaceHomepageId,_tmpCanEditRestrictions,_tmpSpace,_tmpDirty,_tmpDirtyRestrictions,_tmpPageUploadStatus,_tmpUserId);
            } else {
              _tmpDraft = null;
            }
            // An entry is missing only if the key was never collected. The fallback empty list
            // keeps the result free of null collections.
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection_1 = _collectionDraftGroupRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftGroupRestrictionsCollection_1 == null) {
              _tmpDraftGroupRestrictionsCollection_1 = new ArrayList<DbDraftGroupRestriction>();
            }
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection_1 = _collectionDraftRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftRestrictionsCollection_1 == null) {
              _tmpDraftRestrictionsCollection_1 = new ArrayList<DbDraftRestriction>();
            }
            _result = new DbDraftWithRestrictions(_tmpDraft,_tmpDraftGroupRestrictionsCollection_1,_tmpDraftRestrictionsCollection_1);
          } else {
            _result = null;
          }
          // An absent draft becomes an error, so callers of getDraftById must handle
          // EmptyResultSetException rather than a null value.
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
        // The pooled query goes back to Room's pool when the callable is collected, not after each
        // run.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<DbDraftWithRestrictions> getCurrentUserDraft(final String userId) {
    // Same query as getDraftForUser, but exposed as a Maybe, so a user with no draft completes
    // empty instead of failing.
    final String _sql = "SELECT * FROM drafts WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Maybe.fromCallable completes without a value when the callable returns null and signals an
    // error if it throws. No database invalidation tracking is attached.
    return Maybe.fromCallable(new Callable<DbDraftWithRestrictions>() {
      @Override
      public DbDraftWithRestrictions call() throws Exception {
        // Runs the query on each subscription. The finally block closes the cursor even when
        // reading fails.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_id");
          final int _cursorIndexOfDraftType = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_type");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "content_id");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfOriginalBody = CursorUtil.getColumnIndexOrThrow(_cursor, "original_body");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfLocationParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_parent_id");
          final int _cursorIndexOfLocationAncestorCount = CursorUtil.getColumnIndexOrThrow(_cursor, "location_ancestor_count");
          final int _cursorIndexOfLocationTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "location_title");
          final int _cursorIndexOfLocationContext = CursorUtil.getColumnIndexOrThrow(_cursor, "location_context");
          final int _cursorIndexOfLocationSpaceHomepageId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_space_homepage_id");
          final int _cursorIndexOfCanEditRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_restrictions");
          final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty");
          final int _cursorIndexOfDirtyRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "dirty_restrictions");
          final int _cursorIndexOfPageUploadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "page_upload_status");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfSpaceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "space_key");
          final int _cursorIndexOfSpaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "space_name");
          final int _cursorIndexOfSpaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "space_type");
          // Same `draft_id`-keyed list maps as the other reads, filled by the fetch helpers and
          // then attached to the result.
          final ArrayMap<String, ArrayList<DbDraftGroupRestriction>> _collectionDraftGroupRestrictions = new ArrayMap<String, ArrayList<DbDraftGroupRestriction>>();
          final ArrayMap<String, ArrayList<DbDraftRestriction>> _collectionDraftRestrictions = new ArrayMap<String, ArrayList<DbDraftRestriction>>();
          // Every row's key is collected, even though only the first row is returned.
          while (_cursor.moveToNext()) {
            final String _tmpKey;
            _tmpKey = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection = _collectionDraftGroupRestrictions.get(_tmpKey);
            if (_tmpDraftGroupRestrictionsCollection == null) {
              _tmpDraftGroupRestrictionsCollection = new ArrayList<DbDraftGroupRestriction>();
              _collectionDraftGroupRestrictions.put(_tmpKey, _tmpDraftGroupRestrictionsCollection);
            }
            final String _tmpKey_1;
            _tmpKey_1 = _cursor.getString(_cursorIndexOfDraftId);
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection = _collectionDraftRestrictions.get(_tmpKey_1);
            if (_tmpDraftRestrictionsCollection == null) {
              _tmpDraftRestrictionsCollection = new ArrayList<DbDraftRestriction>();
              _collectionDraftRestrictions.put(_tmpKey_1, _tmpDraftRestrictionsCollection);
            }
          }
          // The rewind makes the later moveToFirst start from a known position after the full
          // scan.
          _cursor.moveToPosition(-1);
          __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(_collectionDraftGroupRestrictions);
          __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(_collectionDraftRestrictions);
          final DbDraftWithRestrictions _result;
          // An empty cursor leaves the result null, which this method returns as an empty Maybe.
          if (_cursor.moveToFirst()) {
            final DbDraft _tmpDraft;
            // A draft is built unless all 23 columns of the row are NULL.
            if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfDraftId) && _cursor.isNull(_cursorIndexOfDraftType) && _cursor.isNull(_cursorIndexOfContentId) && _cursor.isNull(_cursorIndexOfContentType) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfOriginalBody) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfVersion) && _cursor.isNull(_cursorIndexOfLocationParentId) && _cursor.isNull(_cursorIndexOfLocationAncestorCount) && _cursor.isNull(_cursorIndexOfLocationTitle) && _cursor.isNull(_cursorIndexOfLocationContext) && _cursor.isNull(_cursorIndexOfLocationSpaceHomepageId) && _cursor.isNull(_cursorIndexOfCanEditRestrictions) && _cursor.isNull(_cursorIndexOfDirty) && _cursor.isNull(_cursorIndexOfDirtyRestrictions) && _cursor.isNull(_cursorIndexOfPageUploadStatus) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfSpaceId) && _cursor.isNull(_cursorIndexOfSpaceKey) && _cursor.isNull(_cursorIndexOfSpaceName) && _cursor.isNull(_cursorIndexOfSpaceType))) {
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpDraftId;
              if (_cursor.isNull(_cursorIndexOfDraftId)) {
                _tmpDraftId = null;
              } else {
                _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
              }
              final String _tmpDraftType;
              if (_cursor.isNull(_cursorIndexOfDraftType)) {
                _tmpDraftType = null;
              } else {
                _tmpDraftType = _cursor.getString(_cursorIndexOfDraftType);
              }
              final Integer _tmpContentId;
              if (_cursor.isNull(_cursorIndexOfContentId)) {
                _tmpContentId = null;
              } else {
                _tmpContentId = _cursor.getInt(_cursorIndexOfContentId);
              }
              final String _tmpContentType;
              if (_cursor.isNull(_cursorIndexOfContentType)) {
                _tmpContentType = null;
              } else {
                _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
              }
              final String _tmpTitle;
              if (_cursor.isNull(_cursorIndexOfTitle)) {
                _tmpTitle = null;
              } else {
                _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              }
              final String _tmpOriginalBody;
              if (_cursor.isNull(_cursorIndexOfOriginalBody)) {
                _tmpOriginalBody = null;
              } else {
                _tmpOriginalBody = _cursor.getString(_cursorIndexOfOriginalBody);
              }
              final String _tmpBody;
              if (_cursor.isNull(_cursorIndexOfBody)) {
                _tmpBody = null;
              } else {
                _tmpBody = _cursor.getString(_cursorIndexOfBody);
              }
              final int _tmpVersion;
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
              final Integer _tmpLocationParentId;
              if (_cursor.isNull(_cursorIndexOfLocationParentId)) {
                _tmpLocationParentId = null;
              } else {
                _tmpLocationParentId = _cursor.getInt(_cursorIndexOfLocationParentId);
              }
              final Integer _tmpLocationAncestorCount;
              if (_cursor.isNull(_cursorIndexOfLocationAncestorCount)) {
                _tmpLocationAncestorCount = null;
              } else {
                _tmpLocationAncestorCount = _cursor.getInt(_cursorIndexOfLocationAncestorCount);
              }
              final String _tmpLocationTitle;
              if (_cursor.isNull(_cursorIndexOfLocationTitle)) {
                _tmpLocationTitle = null;
              } else {
                _tmpLocationTitle = _cursor.getString(_cursorIndexOfLocationTitle);
              }
              final String _tmpLocationContext;
              if (_cursor.isNull(_cursorIndexOfLocationContext)) {
                _tmpLocationContext = null;
              } else {
                _tmpLocationContext = _cursor.getString(_cursorIndexOfLocationContext);
              }
              final Long _tmpLocationSpaceHomepageId;
              if (_cursor.isNull(_cursorIndexOfLocationSpaceHomepageId)) {
                _tmpLocationSpaceHomepageId = null;
              } else {
                _tmpLocationSpaceHomepageId = _cursor.getLong(_cursorIndexOfLocationSpaceHomepageId);
              }
              final boolean _tmpCanEditRestrictions;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfCanEditRestrictions);
              _tmpCanEditRestrictions = _tmp != 0;
              final boolean _tmpDirty;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDirty);
              _tmpDirty = _tmp_1 != 0;
              final boolean _tmpDirtyRestrictions;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDirtyRestrictions);
              _tmpDirtyRestrictions = _tmp_2 != 0;
              final String _tmpPageUploadStatus;
              if (_cursor.isNull(_cursorIndexOfPageUploadStatus)) {
                _tmpPageUploadStatus = null;
              } else {
                _tmpPageUploadStatus = _cursor.getString(_cursorIndexOfPageUploadStatus);
              }
              final String _tmpUserId;
              if (_cursor.isNull(_cursorIndexOfUserId)) {
                _tmpUserId = null;
              } else {
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              }
              final Space _tmpSpace;
              // A Space needs at least one non-NULL space column. Four NULLs give a draft without
              // a space.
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
              _tmpDraft = new DbDraft(_tmpId,_tmpDraftId,_tmpDraftType,_tmpContentId,_tmpContentType,_tmpTitle,_tmpOriginalBody,_tmpBody,_tmpVersion,_tmpLocationParentId,_tmpLocationAncestorCount,_tmpLocationTitle,_tmpLocationContext,_tmpLocationSpaceHomepageId,_tmpCanEditRestrictions,_tmpSpace,_tmpDirty,_tmpDirtyRestrictions,_tmpPageUploadStatus,_tmpUserId);
            } else {
              _tmpDraft = null;
            }
            // Falls back to an empty list when the key has no entry, so restrictions are never
            // null in the result.
            ArrayList<DbDraftGroupRestriction> _tmpDraftGroupRestrictionsCollection_1 = _collectionDraftGroupRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftGroupRestrictionsCollection_1 == null) {
              _tmpDraftGroupRestrictionsCollection_1 = new ArrayList<DbDraftGroupRestriction>();
            }
            ArrayList<DbDraftRestriction> _tmpDraftRestrictionsCollection_1 = _collectionDraftRestrictions.get(_cursor.getString(_cursorIndexOfDraftId));
            if (_tmpDraftRestrictionsCollection_1 == null) {
              _tmpDraftRestrictionsCollection_1 = new ArrayList<DbDraftRestriction>();
            }
            _result = new DbDraftWithRestrictions(_tmpDraft,_tmpDraftGroupRestrictionsCollection_1,_tmpDraftRestrictionsCollection_1);
          } else {
            _result = null;
          }
          // Unlike the two Single reads, a null result is returned as is and becomes an empty
          // completion.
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

  // Declares that this DAO uses no type converters. Every column maps directly to a String, number
  // or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the lists in the given map with group restriction rows whose `draft_id` is one of the
  // map's keys. Each row is appended to the list stored under its own `draft_id`, and entries with
  // no matching rows stay empty.
  private void __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(
      final ArrayMap<String, ArrayList<DbDraftGroupRestriction>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means nothing to look up, so no query is built. An empty IN () list would not be
    // valid SQL anyway.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if (_map.size() > androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys beyond the bind-parameter cap are split into batches, each queried by a recursive
      // call. With a cap of 999, 2,000 keys run as batches of 999, 999 and 2, where the last one
      // comes from the leftover check after the loop.
      ArrayMap<String, ArrayList<DbDraftGroupRestriction>> _tmpInnerMap = new ArrayMap<String, ArrayList<DbDraftGroupRestriction>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // Each batch reuses the caller's list objects as its values, so rows found in any batch
        // end up in the lists the read methods hold.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<DbDraftGroupRestriction>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the final partial batch. When the key count is an exact multiple of the cap, the
      // counter is 0 here and no extra query runs.
      if(_tmpIndex > 0) {
        __fetchRelationshipdraftGroupRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftGroupDbDraftGroupRestriction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the four columns in a fixed order. The hard-coded indices 0 to 3 below depend on
    // that order.
    _stringBuilder.append("SELECT `id`,`draft_id`,`restriction_type`,`group_name` FROM `draft_group_restrictions` WHERE `draft_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one comma-separated placeholder per key. For three keys the clause becomes IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set order starting at position 1. A null key binds NULL, which IN never
    // matches, so a draft with a null `draft_id` keeps an empty list.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // A plain query, not copied to memory and with no cancellation signal. The finally block
    // closes the cursor.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key column is looked up by name. If it were absent, the method would return with every
      // list left empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "draft_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions matching the SELECT list: id, `draft_id`, restriction type, group name.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDraftId = 1;
      final int _cursorIndexOfRestrictionType = 2;
      final int _cursorIndexOfGroupName = 3;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Finds the destination list by this row's `draft_id` and skips the row if the map holds
        // no such key.
        final ArrayList<DbDraftGroupRestriction> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DbDraftGroupRestriction _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpDraftId;
          if (_cursor.isNull(_cursorIndexOfDraftId)) {
            _tmpDraftId = null;
          } else {
            _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
          }
          final String _tmpRestrictionType;
          if (_cursor.isNull(_cursorIndexOfRestrictionType)) {
            _tmpRestrictionType = null;
          } else {
            _tmpRestrictionType = _cursor.getString(_cursorIndexOfRestrictionType);
          }
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          // Builds the restriction from the fixed column positions, with id read as an int and the
          // other fields nullable.
          _item_1 = new DbDraftGroupRestriction(_tmpId,_tmpDraftId,_tmpRestrictionType,_tmpGroupName);
          // Appends rather than replaces, so each batch adds to whatever the list already held.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // User restriction counterpart of the group helper. It uses the same empty check, batching,
  // IN-clause binding and append-by-`draft_id` steps, with eight columns per row.
  private void __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(
      final ArrayMap<String, ArrayList<DbDraftRestriction>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // An empty map returns at once, so a cursor with no draft rows never triggers a restriction
    // query.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that fit SQLite's bind parameter limit.
    if (_map.size() > androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Recursive batching keeps each query within the bind-parameter cap. All batches share the
      // caller's list objects, so results accumulate in place.
      ArrayMap<String, ArrayList<DbDraftRestriction>> _tmpInnerMap = new ArrayMap<String, ArrayList<DbDraftRestriction>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<DbDraftRestriction>>(androidx.room.RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the remainder batch. For 1,000 keys with a cap of 999, this sends the single key
      // left after the full batch.
      if(_tmpIndex > 0) {
        __fetchRelationshipdraftRestrictionsAscomAtlassianAndroidConfluenceDbRoomDraftRestrictionsDbDraftRestriction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order here fixes the indices 0 to 7 used when reading rows. Note that the email
    // column is `user_email_address`.
    _stringBuilder.append("SELECT `id`,`draft_id`,`restriction_type`,`user_key`,`user_name`,`user_display_name`,`user_profile_picture`,`user_email_address` FROM `draft_restrictions` WHERE `draft_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // One bound value per key in key-set order. Null keys bind NULL and therefore match no rows.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If the `draft_id` column cannot be found, the method returns without filling any list.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "draft_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions follow the SELECT list: id, `draft_id`, type, user key, name, display name,
      // picture, email.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfDraftId = 1;
      final int _cursorIndexOfRestrictionType = 2;
      final int _cursorIndexOfUserKey = 3;
      final int _cursorIndexOfUserName = 4;
      final int _cursorIndexOfUserDisplayName = 5;
      final int _cursorIndexOfUserProfilePicture = 6;
      final int _cursorIndexOfUserEmail = 7;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // Rows are routed to their draft's list by `draft_id`. A row whose key is not in the map
        // is skipped.
        final ArrayList<DbDraftRestriction> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DbDraftRestriction _item_1;
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          final String _tmpDraftId;
          if (_cursor.isNull(_cursorIndexOfDraftId)) {
            _tmpDraftId = null;
          } else {
            _tmpDraftId = _cursor.getString(_cursorIndexOfDraftId);
          }
          final String _tmpRestrictionType;
          if (_cursor.isNull(_cursorIndexOfRestrictionType)) {
            _tmpRestrictionType = null;
          } else {
            _tmpRestrictionType = _cursor.getString(_cursorIndexOfRestrictionType);
          }
          final String _tmpUserKey;
          if (_cursor.isNull(_cursorIndexOfUserKey)) {
            _tmpUserKey = null;
          } else {
            _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
          }
          final String _tmpUserName;
          if (_cursor.isNull(_cursorIndexOfUserName)) {
            _tmpUserName = null;
          } else {
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
          }
          final String _tmpUserDisplayName;
          if (_cursor.isNull(_cursorIndexOfUserDisplayName)) {
            _tmpUserDisplayName = null;
          } else {
            _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
          }
          final String _tmpUserProfilePicture;
          if (_cursor.isNull(_cursorIndexOfUserProfilePicture)) {
            _tmpUserProfilePicture = null;
          } else {
            _tmpUserProfilePicture = _cursor.getString(_cursorIndexOfUserProfilePicture);
          }
          final String _tmpUserEmail;
          if (_cursor.isNull(_cursorIndexOfUserEmail)) {
            _tmpUserEmail = null;
          } else {
            _tmpUserEmail = _cursor.getString(_cursorIndexOfUserEmail);
          }
          // Constructor arguments follow the same eight-column order as the SELECT list and the
          // insertion adapter.
          _item_1 = new DbDraftRestriction(_tmpId,_tmpDraftId,_tmpRestrictionType,_tmpUserKey,_tmpUserName,_tmpUserDisplayName,_tmpUserProfilePicture,_tmpUserEmail);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // The cursor is closed after the scan even if building an entity throws, so the query's
      // resources are not held.
      _cursor.close();
    }
  }
}
