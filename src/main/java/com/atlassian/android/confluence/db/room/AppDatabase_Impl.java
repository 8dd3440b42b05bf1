/*
 * Defines the on-disk SQLite schema for fifteen tables and plugs it into the database library's
 * open helper. For a new file the helper runs createAllTables and then the onCreate callbacks; for
 * an older file it applies the single 1→2 auto-migration, and it validates the resulting layout
 * with onValidateSchema. On every open, onOpen turns on foreign keys and starts the invalidation
 * tracker before user callbacks run. DAO implementations are built on first request and cached in
 * volatile fields, so all callers share one instance per database object. clearAllTables empties
 * all fifteen tables in one transaction, then checkpoints the write-ahead log and compacts the
 * file.
 */
package com.atlassian.android.confluence.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.atlassian.android.confluence.db.room.account.AccountDao;
import com.atlassian.android.confluence.db.room.account.AccountDao_Impl;
import com.atlassian.android.confluence.db.room.comment.CommentDao;
import com.atlassian.android.confluence.db.room.comment.CommentDao_Impl;
import com.atlassian.android.confluence.db.room.content.ContentDao;
import com.atlassian.android.confluence.db.room.content.ContentDao_Impl;
import com.atlassian.android.confluence.db.room.content.SpaceDao;
import com.atlassian.android.confluence.db.room.content.SpaceDao_Impl;
import com.atlassian.android.confluence.db.room.content.tree.TreePageDao;
import com.atlassian.android.confluence.db.room.content.tree.TreePageDao_Impl;
import com.atlassian.android.confluence.db.room.content.tree.TreeSpaceDao;
import com.atlassian.android.confluence.db.room.content.tree.TreeSpaceDao_Impl;
import com.atlassian.android.confluence.db.room.draft.DraftDao;
import com.atlassian.android.confluence.db.room.draft.DraftDao_Impl;
import com.atlassian.android.confluence.db.room.draft.metadata.DraftMetadataDao;
import com.atlassian.android.confluence.db.room.draft.metadata.DraftMetadataDao_Impl;
import com.atlassian.android.confluence.db.room.list.ListMetadataDao;
import com.atlassian.android.confluence.db.room.list.ListMetadataDao_Impl;
import com.atlassian.android.confluence.db.room.notifications.NotificationDao;
import com.atlassian.android.confluence.db.room.notifications.NotificationDao_Impl;
import com.atlassian.android.confluence.db.room.push.PushRegistrationDao;
import com.atlassian.android.confluence.db.room.push.PushRegistrationDao_Impl;
import com.atlassian.server.auth.login.RecentInstancesDao;
import com.atlassian.server.auth.login.RecentInstancesDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database type behind the abstract AppDatabase. It supplies the open-helper callbacks,
 * the table list for change observation, a bulk clear, the type-converter and auto-migration
 * registries, and one lazily built instance of each of the twelve DAO implementations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached account DAO, written once by accountsDao() while holding the instance lock. It is
  // volatile so that a thread reading it outside the lock sees a fully constructed object, not one
  // that has been only partly published.
  private volatile AccountDao _accountDao;

  // Cached comment DAO, filled by commentsDao() with the same double-checked scheme, so at most
  // one instance exists per database object.
  private volatile CommentDao _commentDao;

  // Cached content DAO, filled by contentDao(); null until the first call.
  private volatile ContentDao _contentDao;

  // Cached draft DAO, filled by draftsDao(); volatile for the same lock-free read as the other
  // cached DAOs.
  private volatile DraftDao _draftDao;

  // Cached draft-metadata DAO, filled by draftMetadataDao().
  private volatile DraftMetadataDao _draftMetadataDao;

  // Cached list-metadata DAO, filled by listMetadataDao().
  private volatile ListMetadataDao _listMetadataDao;

  // Cached notification DAO, filled by notificationsDao().
  private volatile NotificationDao _notificationDao;

  // Cached push-registration DAO, filled by pushRegistrationDao().
  private volatile PushRegistrationDao _pushRegistrationDao;

  // Cached recent-instances DAO, filled by recentInstancesDao().
  private volatile RecentInstancesDao _recentInstancesDao;

  // Cached space DAO, filled by spaceDao().
  private volatile SpaceDao _spaceDao;

  // Cached tree-page DAO, filled by treePageDao().
  private volatile TreePageDao _treePageDao;

  // Cached tree-space DAO, filled by treeSpaceDao(); like every field above, it is written at most
  // once, inside a synchronized block on this object.
  private volatile TreeSpaceDao _treeSpaceDao;

  // Builds the SQLite open helper from the caller's configuration. The callback wraps a delegate
  // that handles creating, dropping, opening and validating the schema. It also passes two hashes,
  // which the library checks against the row in room_master_table so that a schema changed without
  // a version bump is caught when the file is opened. The factory in the configuration then picks
  // the concrete helper implementation.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate reports schema version 2, which must agree with the end version of the
    // migration returned by getAutoMigrations. If the version were raised without a matching
    // migration, an existing file would have no upgrade path, and the library would then either
    // rebuild it through dropAllTables or fail, depending on how the database was built.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      // Runs for a file with no schema yet, and again after dropAllTables when the schema is
      // rebuilt. Every statement uses IF NOT EXISTS, so repeating it on a partly created file does
      // not fail. Thirteen tables use an AUTOINCREMENT integer id, so SQLite never reuses an id
      // even after the highest row is deleted; accounts and instance_entities use a text primary
      // key instead.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each comment row stores the user_id it was stored for. parent_id and parent_root_id are
        // nullable, while content_id is NOT NULL. The plain index created next speeds up fetching
        // every comment of one content_id; duplicate content_id values are allowed.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `comment_id` INTEGER NOT NULL, `parent_id` INTEGER, `parent_root_id` INTEGER, `content_id` INTEGER NOT NULL, `ordering` INTEGER NOT NULL, `comment_type` TEXT NOT NULL, `date_created` TEXT NOT NULL, `body` TEXT NOT NULL, `like_count` INTEGER NOT NULL, `liked` INTEGER NOT NULL, `inline_selection` TEXT, `inline_status` TEXT, `container_id` INTEGER NOT NULL, `container_content_type` TEXT NOT NULL, `received_date` TEXT NOT NULL, `user_id` TEXT NOT NULL, `author_username` TEXT, `author_name` TEXT, `author_pic_path` TEXT, `author_key` TEXT)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_comments_content_id` ON `comments` (`content_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_group_restrictions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draft_id` TEXT NOT NULL, `restriction_type` TEXT NOT NULL, `group_name` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_metadata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `parent_id` INTEGER, `parent_title` TEXT, `context` TEXT NOT NULL, `space_id` INTEGER NOT NULL, `content_id` INTEGER, `ancestor_count` INTEGER, `edit_restrictions` INTEGER NOT NULL, `received_date` TEXT NOT NULL, `user_id` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft_restrictions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draft_id` TEXT NOT NULL, `restriction_type` TEXT NOT NULL, `user_key` TEXT NOT NULL, `user_name` TEXT NOT NULL, `user_display_name` TEXT NOT NULL, `user_profile_picture` TEXT NOT NULL, `user_email_address` TEXT)");
        // Twenty-three columns. The space_* columns at the end are all nullable, so a draft can be
        // saved before it has a space, and location_* likewise allows an unset location.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `draft_id` TEXT NOT NULL, `draft_type` TEXT NOT NULL, `content_id` INTEGER, `content_type` TEXT NOT NULL, `title` TEXT NOT NULL, `original_body` TEXT, `body` TEXT, `version` INTEGER NOT NULL, `location_parent_id` INTEGER, `location_ancestor_count` INTEGER, `location_title` TEXT, `location_context` TEXT, `location_space_homepage_id` INTEGER, `can_edit_restrictions` INTEGER NOT NULL, `dirty` INTEGER NOT NULL, `dirty_restrictions` INTEGER NOT NULL, `page_upload_status` TEXT NOT NULL, `user_id` TEXT NOT NULL, `space_id` INTEGER, `space_key` TEXT, `space_name` TEXT, `space_type` TEXT)");
        // Unique index on draft_id. Inserting a second drafts row with an existing draft_id
        // violates the constraint unless the insert uses a conflict strategy that replaces or
        // ignores. The two restriction tables refer to draft_id only by value, with no foreign
        // key.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_drafts_draft_id` ON `drafts` (`draft_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_metadata` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list_id` TEXT NOT NULL, `is_last` INTEGER NOT NULL, `user_id` TEXT NOT NULL)");
        // Composite unique index. The same list_id may appear once per user_id. For example, list
        // "recent" for two different users gives two rows, but a second "recent" row for the same
        // user conflicts.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_list_metadata_list_id_user_id` ON `list_metadata` (`list_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_id` INTEGER NOT NULL, `read` INTEGER NOT NULL, `category` TEXT NOT NULL, `by_type` TEXT NOT NULL, `by_pic_path` TEXT NOT NULL, `by_name` TEXT, `by_display_name` TEXT NOT NULL, `by_key` TEXT, `when_happened` TEXT NOT NULL, `page_id` INTEGER NOT NULL, `page_type` TEXT NOT NULL, `page_watched` INTEGER NOT NULL, `page_title` TEXT NOT NULL, `page_last_modified` TEXT NOT NULL, `space_watched` INTEGER NOT NULL, `comment_id` INTEGER, `comment_message` TEXT, `task_id` INTEGER, `share_group` TEXT, `share_message` TEXT, `user_id` TEXT NOT NULL, `space_id` INTEGER, `space_key` TEXT, `space_name` TEXT, `space_type` TEXT)");
        // notification_id is unique on its own rather than per user_id. The same notification id
        // therefore cannot be held for two different users in this table.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_notifications_notification_id` ON `notifications` (`notification_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time_to_read` TEXT NOT NULL, `user_id` TEXT NOT NULL, `content_id` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `title` TEXT NOT NULL, `space_id` INTEGER, `received_date` TEXT NOT NULL, `author_username` TEXT, `author_name` TEXT, `author_pic_path` TEXT, `author_key` TEXT)");
        // Unique per (content_id, user_id) pair, so each user can have at most one saved_content
        // row for a given content id.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_saved_content_content_id_user_id` ON `saved_content` (`content_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tree_page` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page_id` INTEGER NOT NULL, `parent_id` INTEGER, `title` TEXT NOT NULL, `has_children` INTEGER NOT NULL, `is_space_homepage` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `user_id` TEXT NOT NULL)");
        // Plain index on page_id; several tree_page rows may share a page_id, for instance one per
        // user_id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_tree_page_page_id` ON `tree_page` (`page_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `space` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_watched` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `space_id` INTEGER, `space_key` TEXT, `space_name` TEXT, `space_type` TEXT)");
        // Non-unique index on space_name, for lookups or ordering by name; many spaces may share a
        // name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_space_space_name` ON `space` (`space_name`)");
        // Unique (space_id, user_id) index. It is also the parent key for the vanilla_content
        // foreign key below. SQLite requires referenced columns to be covered by a primary key or
        // unique index, so without this index statements on vanilla_content would fail with a
        // foreign key mismatch error.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_space_space_id_user_id` ON `space` (`space_id`, `user_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tree_space` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logo_path` TEXT NOT NULL, `home_page_id` INTEGER, `home_page_title` TEXT, `tree_space_type` TEXT, `is_watched` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `space_id` INTEGER, `space_key` TEXT, `space_name` TEXT, `space_type` TEXT)");
        // Deleting a space row removes every vanilla_content row with the same space_id and
        // user_id, but only while foreign_keys is ON, which onOpen sets. A child row whose
        // space_id is NULL is never checked, because SQLite skips a foreign key when any of its
        // columns is NULL. Changes to the parent key columns take NO ACTION.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `vanilla_content` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `status` TEXT NOT NULL, `created_date` TEXT, `last_seen` TEXT, `user_id` TEXT NOT NULL, `content_id` INTEGER NOT NULL, `content_type` TEXT NOT NULL, `title` TEXT NOT NULL, `space_id` INTEGER, `received_date` TEXT NOT NULL, `author_username` TEXT, `author_name` TEXT, `author_pic_path` TEXT, `author_key` TEXT, FOREIGN KEY(`space_id`, `user_id`) REFERENCES `space`(`space_id`, `user_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the child side of the foreign key, so a cascade from space can find matching
        // vanilla_content rows without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_vanilla_content_space_id` ON `vanilla_content` (`space_id`)");
        // No index on registration_id or user_key, so the table itself allows duplicates of
        // either.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `push_registration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `registration_id` TEXT NOT NULL, `user_key` TEXT NOT NULL, `dirty` INTEGER NOT NULL, `token` TEXT NOT NULL, `rest_url` TEXT NOT NULL)");
        // Accounts are keyed by the text unique_id, so inserting an existing unique_id conflicts.
        // received_date is INTEGER here, while every other table stores received_date as TEXT. The
        // same name therefore holds a different kind of value in this table.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (`unique_id` TEXT NOT NULL, `proxy_auth_string` TEXT, `proxy_auth_realm` TEXT, `base_url` TEXT NOT NULL, `instance_key` TEXT NOT NULL, `email` TEXT NOT NULL, `username` TEXT NOT NULL, `display_name` TEXT NOT NULL, `active` INTEGER NOT NULL, `profile_picture` TEXT NOT NULL, `user_key` TEXT NOT NULL, `is_current` INTEGER NOT NULL, `received_date` INTEGER NOT NULL, `groups` TEXT NOT NULL, `instance_display_name` TEXT NOT NULL, `analytics_enabled` INTEGER NOT NULL, `use_new_metadata_api` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        // One row per base_url, which is the text primary key; added_date is stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `instance_entities` (`base_url` TEXT NOT NULL, `title` TEXT NOT NULL, `skip_info` INTEGER NOT NULL, `is_mdm_instance` INTEGER NOT NULL, `added_date` INTEGER NOT NULL, PRIMARY KEY(`base_url`))");
        // room_master_table is created here but is left out of dropAllTables, validation and the
        // invalidation tracker, so it survives destructive rebuilds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one row. Running createAllTables again
        // after a rebuild overwrites the stored hash instead of adding a second row. The value
        // must equal the first hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2ba92c0568496a2ce725e44cd00dad3')");
      }

      // Drops all fifteen entity tables and leaves room_master_table in place. It then notifies
      // every registered callback, in registration order, that a destructive migration wiped the
      // data. The mCallbacks null check covers a database built without any callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_group_restrictions`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `draft_restrictions`");
        _db.execSQL("DROP TABLE IF EXISTS `drafts`");
        _db.execSQL("DROP TABLE IF EXISTS `list_metadata`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        _db.execSQL("DROP TABLE IF EXISTS `saved_content`");
        _db.execSQL("DROP TABLE IF EXISTS `tree_page`");
        _db.execSQL("DROP TABLE IF EXISTS `space`");
        _db.execSQL("DROP TABLE IF EXISTS `tree_space`");
        _db.execSQL("DROP TABLE IF EXISTS `vanilla_content`");
        _db.execSQL("DROP TABLE IF EXISTS `push_registration`");
        _db.execSQL("DROP TABLE IF EXISTS `accounts`");
        _db.execSQL("DROP TABLE IF EXISTS `instance_entities`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once after createAllTables on a new file and only forwards the event to registered
      // callbacks. Any initial rows therefore come from those callbacks, and none are inserted
      // here.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration. mDatabase is stored first so the base
      // class can reach this connection. Foreign keys are enabled before any DAO query can run,
      // and the invalidation tracker is set up before user callbacks are invoked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker's bookkeeping on this connection so that changes to the fifteen
        // tables listed in createInvalidationTracker can be reported to observers.
        internalInitInvalidationTracker(_db);
        // User callbacks see the connection only after foreign keys and invalidation tracking are
        // active, so anything they do runs under the same rules as DAO code.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration runs, the library helper removes triggers used to keep
      // full-text-search tables in sync, so that migration statements can alter tables without
      // those triggers firing.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // No work runs after migrations; the migrated layout is checked separately by
      // onValidateSchema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each of the fifteen tables in creation order. For each, it builds the expected
      // TableInfo and compares it with the layout read from the live file. The first mismatch
      // returns a failed result naming the table, its entity class and both layouts, and later
      // tables are not checked. On that failure the open helper raises an error, so DAOs never run
      // against a wrong layout.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity of 21 equals the column count. Column arguments are name, declared
        // type, NOT NULL flag, primary-key position and default value. For example, id is INTEGER,
        // NOT NULL, position 1 (the single key column) with no default; parent_id is nullable with
        // position 0, which matches `parent_id INTEGER` in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(21);
        _columnsComments.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("parent_root_id", new TableInfo.Column("parent_root_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("content_id", new TableInfo.Column("content_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("ordering", new TableInfo.Column("ordering", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("comment_type", new TableInfo.Column("comment_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("date_created", new TableInfo.Column("date_created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("body", new TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("like_count", new TableInfo.Column("like_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("liked", new TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inline_selection", new TableInfo.Column("inline_selection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("inline_status", new TableInfo.Column("inline_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("container_id", new TableInfo.Column("container_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("container_content_type", new TableInfo.Column("container_content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("received_date", new TableInfo.Column("received_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("author_username", new TableInfo.Column("author_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("author_pic_path", new TableInfo.Column("author_pic_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("author_key", new TableInfo.Column("author_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty set, because comments declares no foreign key; a file in which this table did have
        // one would fail the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag, columns and sort orders. false matches the plain
        // CREATE INDEX for this table, so changing uniqueness on only one side makes equals fail.
        _indicesComments.add(new TableInfo.Index("index_comments_content_id", false, Arrays.asList("content_id"), Arrays.asList("ASC")));
        // The expected description is assembled from the column map, foreign keys and indices
        // built above; the table name must match exactly, or the read below finds a different
        // table.
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        // equals compares table name, columns, foreign keys and indices. An extra or renamed
        // column, a flipped NOT NULL flag, a type of different affinity or a changed key position
        // makes the check fail.
        if (! _infoComments.equals(_existingComments)) {
          // The message prints Expected before Found, so the differing column or index can be
          // located by comparing the two dumps line by line.
          return new RoomOpenHelper.ValidationResult(false, "comments(com.atlassian.android.confluence.db.room.comment.DbComment).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // Four columns and no foreign keys or indices. Rows point at drafts only through the
        // draft_id text value, so the database itself does not remove group restrictions when a
        // draft is deleted.
        final HashMap<String, TableInfo.Column> _columnsDraftGroupRestrictions = new HashMap<String, TableInfo.Column>(4);
        _columnsDraftGroupRestrictions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftGroupRestrictions.put("draft_id", new TableInfo.Column("draft_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftGroupRestrictions.put("restriction_type", new TableInfo.Column("restriction_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftGroupRestrictions.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftGroupRestrictions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftGroupRestrictions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftGroupRestrictions = new TableInfo("draft_group_restrictions", _columnsDraftGroupRestrictions, _foreignKeysDraftGroupRestrictions, _indicesDraftGroupRestrictions);
        final TableInfo _existingDraftGroupRestrictions = TableInfo.read(_db, "draft_group_restrictions");
        if (! _infoDraftGroupRestrictions.equals(_existingDraftGroupRestrictions)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_group_restrictions(com.atlassian.android.confluence.db.room.draft.group.DbDraftGroupRestriction).\n"
                  + " Expected:\n" + _infoDraftGroupRestrictions + "\n"
                  + " Found:\n" + _existingDraftGroupRestrictions);
        }
        // Ten columns. context, space_id and edit_restrictions are NOT NULL, while parent_id,
        // parent_title, content_id and ancestor_count may be NULL. Each nullability flag here must
        // match the CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsDraftMetadata = new HashMap<String, TableInfo.Column>(10);
        _columnsDraftMetadata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("parent_title", new TableInfo.Column("parent_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("context", new TableInfo.Column("context", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("space_id", new TableInfo.Column("space_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("content_id", new TableInfo.Column("content_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("ancestor_count", new TableInfo.Column("ancestor_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("edit_restrictions", new TableInfo.Column("edit_restrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("received_date", new TableInfo.Column("received_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftMetadata.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftMetadata = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftMetadata = new TableInfo("draft_metadata", _columnsDraftMetadata, _foreignKeysDraftMetadata, _indicesDraftMetadata);
        final TableInfo _existingDraftMetadata = TableInfo.read(_db, "draft_metadata");
        if (! _infoDraftMetadata.equals(_existingDraftMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_metadata(com.atlassian.android.confluence.db.room.draft.metadata.DbDraftMetadata).\n"
                  + " Expected:\n" + _infoDraftMetadata + "\n"
                  + " Found:\n" + _existingDraftMetadata);
        }
        // Eight columns. Only user_email_address is nullable; every other user_* field must be
        // present on insert, or SQLite rejects the row.
        final HashMap<String, TableInfo.Column> _columnsDraftRestrictions = new HashMap<String, TableInfo.Column>(8);
        _columnsDraftRestrictions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("draft_id", new TableInfo.Column("draft_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("restriction_type", new TableInfo.Column("restriction_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("user_display_name", new TableInfo.Column("user_display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("user_profile_picture", new TableInfo.Column("user_profile_picture", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraftRestrictions.put("user_email_address", new TableInfo.Column("user_email_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraftRestrictions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraftRestrictions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraftRestrictions = new TableInfo("draft_restrictions", _columnsDraftRestrictions, _foreignKeysDraftRestrictions, _indicesDraftRestrictions);
        final TableInfo _existingDraftRestrictions = TableInfo.read(_db, "draft_restrictions");
        if (! _infoDraftRestrictions.equals(_existingDraftRestrictions)) {
          return new RoomOpenHelper.ValidationResult(false, "draft_restrictions(com.atlassian.android.confluence.db.room.draft.restrictions.DbDraftRestriction).\n"
                  + " Expected:\n" + _infoDraftRestrictions + "\n"
                  + " Found:\n" + _existingDraftRestrictions);
        }
        // Twenty-three columns, the largest map besides notifications. Nine of them are nullable,
        // including the location_* group and the trailing space_* group.
        final HashMap<String, TableInfo.Column> _columnsDrafts = new HashMap<String, TableInfo.Column>(23);
        _columnsDrafts.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("draft_id", new TableInfo.Column("draft_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("draft_type", new TableInfo.Column("draft_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("content_id", new TableInfo.Column("content_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("original_body", new TableInfo.Column("original_body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("location_parent_id", new TableInfo.Column("location_parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("location_ancestor_count", new TableInfo.Column("location_ancestor_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("location_title", new TableInfo.Column("location_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("location_context", new TableInfo.Column("location_context", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("location_space_homepage_id", new TableInfo.Column("location_space_homepage_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("can_edit_restrictions", new TableInfo.Column("can_edit_restrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("dirty_restrictions", new TableInfo.Column("dirty_restrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("page_upload_status", new TableInfo.Column("page_upload_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("space_key", new TableInfo.Column("space_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("space_name", new TableInfo.Column("space_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDrafts.put("space_type", new TableInfo.Column("space_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDrafts = new HashSet<TableInfo.Index>(1);
        // unique true matches CREATE UNIQUE INDEX. A file with a non-unique index of the same name
        // would fail validation even though the columns agree.
        _indicesDrafts.add(new TableInfo.Index("index_drafts_draft_id", true, Arrays.asList("draft_id"), Arrays.asList("ASC")));
        final TableInfo _infoDrafts = new TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final TableInfo _existingDrafts = TableInfo.read(_db, "drafts");
        if (! _infoDrafts.equals(_existingDrafts)) {
          return new RoomOpenHelper.ValidationResult(false, "drafts(com.atlassian.android.confluence.db.room.draft.DbDraft).\n"
                  + " Expected:\n" + _infoDrafts + "\n"
                  + " Found:\n" + _existingDrafts);
        }
        // Four columns; the only constraint beyond the key is the composite unique index below.
        final HashMap<String, TableInfo.Column> _columnsListMetadata = new HashMap<String, TableInfo.Column>(4);
        _columnsListMetadata.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListMetadata.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListMetadata.put("is_last", new TableInfo.Column("is_last", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListMetadata.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListMetadata = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListMetadata = new HashSet<TableInfo.Index>(1);
        // Column order in the index is compared as given: (list_id, user_id), both ascending. An
        // index on (user_id, list_id) in the file would not be equal.
        _indicesListMetadata.add(new TableInfo.Index("index_list_metadata_list_id_user_id", true, Arrays.asList("list_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoListMetadata = new TableInfo("list_metadata", _columnsListMetadata, _foreignKeysListMetadata, _indicesListMetadata);
        final TableInfo _existingListMetadata = TableInfo.read(_db, "list_metadata");
        if (! _infoListMetadata.equals(_existingListMetadata)) {
          return new RoomOpenHelper.ValidationResult(false, "list_metadata(com.atlassian.android.confluence.db.room.list.DbListMetadata).\n"
                  + " Expected:\n" + _infoListMetadata + "\n"
                  + " Found:\n" + _existingListMetadata);
        }
        // Twenty-six columns, the largest table. Every by_*, page_* and when_happened column
        // except by_name and by_key is NOT NULL, while comment_*, task_id, share_* and the space_*
        // columns may be empty.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(26);
        _columnsNotifications.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("notification_id", new TableInfo.Column("notification_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("read", new TableInfo.Column("read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("category", new TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("by_type", new TableInfo.Column("by_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("by_pic_path", new TableInfo.Column("by_pic_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("by_name", new TableInfo.Column("by_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("by_display_name", new TableInfo.Column("by_display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("by_key", new TableInfo.Column("by_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("when_happened", new TableInfo.Column("when_happened", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("page_type", new TableInfo.Column("page_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("page_watched", new TableInfo.Column("page_watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("page_title", new TableInfo.Column("page_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("page_last_modified", new TableInfo.Column("page_last_modified", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("space_watched", new TableInfo.Column("space_watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("comment_id", new TableInfo.Column("comment_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("comment_message", new TableInfo.Column("comment_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("task_id", new TableInfo.Column("task_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("share_group", new TableInfo.Column("share_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("share_message", new TableInfo.Column("share_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("space_key", new TableInfo.Column("space_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("space_name", new TableInfo.Column("space_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("space_type", new TableInfo.Column("space_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(1);
        _indicesNotifications.add(new TableInfo.Index("index_notifications_notification_id", true, Arrays.asList("notification_id"), Arrays.asList("ASC")));
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (! _infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.atlassian.android.confluence.db.room.notifications.DbNotification).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Twelve columns sharing the content and author shape of vanilla_content, plus
        // time_to_read, but with no foreign key to space.
        final HashMap<String, TableInfo.Column> _columnsSavedContent = new HashMap<String, TableInfo.Column>(12);
        _columnsSavedContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("time_to_read", new TableInfo.Column("time_to_read", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("content_id", new TableInfo.Column("content_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("received_date", new TableInfo.Column("received_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("author_username", new TableInfo.Column("author_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("author_pic_path", new TableInfo.Column("author_pic_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedContent.put("author_key", new TableInfo.Column("author_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedContent = new HashSet<TableInfo.Index>(1);
        // Composite unique index in (content_id, user_id) order, both ascending, matching the
        // CREATE UNIQUE INDEX above.
        _indicesSavedContent.add(new TableInfo.Index("index_saved_content_content_id_user_id", true, Arrays.asList("content_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSavedContent = new TableInfo("saved_content", _columnsSavedContent, _foreignKeysSavedContent, _indicesSavedContent);
        final TableInfo _existingSavedContent = TableInfo.read(_db, "saved_content");
        if (! _infoSavedContent.equals(_existingSavedContent)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_content(com.atlassian.android.confluence.db.room.content.DbSavedContent).\n"
                  + " Expected:\n" + _infoSavedContent + "\n"
                  + " Found:\n" + _existingSavedContent);
        }
        // Eight columns. parent_id is the only nullable one, and the index on page_id is expected
        // to be non-unique.
        final HashMap<String, TableInfo.Column> _columnsTreePage = new HashMap<String, TableInfo.Column>(8);
        _columnsTreePage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("page_id", new TableInfo.Column("page_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("has_children", new TableInfo.Column("has_children", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("is_space_homepage", new TableInfo.Column("is_space_homepage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreePage.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTreePage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTreePage = new HashSet<TableInfo.Index>(1);
        _indicesTreePage.add(new TableInfo.Index("index_tree_page_page_id", false, Arrays.asList("page_id"), Arrays.asList("ASC")));
        final TableInfo _infoTreePage = new TableInfo("tree_page", _columnsTreePage, _foreignKeysTreePage, _indicesTreePage);
        final TableInfo _existingTreePage = TableInfo.read(_db, "tree_page");
        if (! _infoTreePage.equals(_existingTreePage)) {
          return new RoomOpenHelper.ValidationResult(false, "tree_page(com.atlassian.android.confluence.db.room.content.tree.DbTreePage).\n"
                  + " Expected:\n" + _infoTreePage + "\n"
                  + " Found:\n" + _existingTreePage);
        }
        // Seven columns, where space_id and the other space_* fields are nullable even though
        // space_id is part of a unique index. SQLite treats NULLs as distinct there, so several
        // rows with a NULL space_id can coexist for one user.
        final HashMap<String, TableInfo.Column> _columnsSpace = new HashMap<String, TableInfo.Column>(7);
        _columnsSpace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("is_watched", new TableInfo.Column("is_watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("space_key", new TableInfo.Column("space_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("space_name", new TableInfo.Column("space_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpace.put("space_type", new TableInfo.Column("space_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpace = new HashSet<TableInfo.ForeignKey>(0);
        // Two indices are held in a set, so their order here does not matter; both must exist in
        // the file with the same uniqueness and columns.
        final HashSet<TableInfo.Index> _indicesSpace = new HashSet<TableInfo.Index>(2);
        _indicesSpace.add(new TableInfo.Index("index_space_space_name", false, Arrays.asList("space_name"), Arrays.asList("ASC")));
        _indicesSpace.add(new TableInfo.Index("index_space_space_id_user_id", true, Arrays.asList("space_id", "user_id"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoSpace = new TableInfo("space", _columnsSpace, _foreignKeysSpace, _indicesSpace);
        final TableInfo _existingSpace = TableInfo.read(_db, "space");
        if (! _infoSpace.equals(_existingSpace)) {
          return new RoomOpenHelper.ValidationResult(false, "space(com.atlassian.android.confluence.db.room.content.DbSpace).\n"
                  + " Expected:\n" + _infoSpace + "\n"
                  + " Found:\n" + _existingSpace);
        }
        // Eleven columns and no index or foreign key, so tree_space rows can repeat any space_id
        // for the same user.
        final HashMap<String, TableInfo.Column> _columnsTreeSpace = new HashMap<String, TableInfo.Column>(11);
        _columnsTreeSpace.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("logo_path", new TableInfo.Column("logo_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("home_page_id", new TableInfo.Column("home_page_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("home_page_title", new TableInfo.Column("home_page_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("tree_space_type", new TableInfo.Column("tree_space_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("is_watched", new TableInfo.Column("is_watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("space_key", new TableInfo.Column("space_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("space_name", new TableInfo.Column("space_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTreeSpace.put("space_type", new TableInfo.Column("space_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTreeSpace = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTreeSpace = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTreeSpace = new TableInfo("tree_space", _columnsTreeSpace, _foreignKeysTreeSpace, _indicesTreeSpace);
        final TableInfo _existingTreeSpace = TableInfo.read(_db, "tree_space");
        if (! _infoTreeSpace.equals(_existingTreeSpace)) {
          return new RoomOpenHelper.ValidationResult(false, "tree_space(com.atlassian.android.confluence.db.room.content.tree.DbTreeSpace).\n"
                  + " Expected:\n" + _infoTreeSpace + "\n"
                  + " Found:\n" + _existingTreeSpace);
        }
        // Fourteen columns, with the only foreign key in the schema, defined below.
        final HashMap<String, TableInfo.Column> _columnsVanillaContent = new HashMap<String, TableInfo.Column>(14);
        _columnsVanillaContent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("created_date", new TableInfo.Column("created_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("last_seen", new TableInfo.Column("last_seen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("content_id", new TableInfo.Column("content_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("space_id", new TableInfo.Column("space_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("received_date", new TableInfo.Column("received_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("author_username", new TableInfo.Column("author_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("author_name", new TableInfo.Column("author_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("author_pic_path", new TableInfo.Column("author_pic_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVanillaContent.put("author_key", new TableInfo.Column("author_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVanillaContent = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. "CASCADE", "NO ACTION" mirrors ON DELETE CASCADE ON
        // UPDATE NO ACTION, and the two lists pair space_id with space_id and user_id with user_id
        // by position.
        _foreignKeysVanillaContent.add(new TableInfo.ForeignKey("space", "CASCADE", "NO ACTION", Arrays.asList("space_id", "user_id"), Arrays.asList("space_id", "user_id")));
        final HashSet<TableInfo.Index> _indicesVanillaContent = new HashSet<TableInfo.Index>(1);
        // The expected child-side index on space_id only; the file must contain exactly this index
        // name for the table to validate.
        _indicesVanillaContent.add(new TableInfo.Index("index_vanilla_content_space_id", false, Arrays.asList("space_id"), Arrays.asList("ASC")));
        final TableInfo _infoVanillaContent = new TableInfo("vanilla_content", _columnsVanillaContent, _foreignKeysVanillaContent, _indicesVanillaContent);
        final TableInfo _existingVanillaContent = TableInfo.read(_db, "vanilla_content");
        if (! _infoVanillaContent.equals(_existingVanillaContent)) {
          return new RoomOpenHelper.ValidationResult(false, "vanilla_content(com.atlassian.android.confluence.db.room.content.DbVanillaContent).\n"
                  + " Expected:\n" + _infoVanillaContent + "\n"
                  + " Found:\n" + _existingVanillaContent);
        }
        // Six columns, all NOT NULL, with no index, so neither registration_id nor user_key is
        // forced to be unique.
        final HashMap<String, TableInfo.Column> _columnsPushRegistration = new HashMap<String, TableInfo.Column>(6);
        _columnsPushRegistration.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushRegistration.put("registration_id", new TableInfo.Column("registration_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushRegistration.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushRegistration.put("dirty", new TableInfo.Column("dirty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushRegistration.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPushRegistration.put("rest_url", new TableInfo.Column("rest_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPushRegistration = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPushRegistration = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPushRegistration = new TableInfo("push_registration", _columnsPushRegistration, _foreignKeysPushRegistration, _indicesPushRegistration);
        final TableInfo _existingPushRegistration = TableInfo.read(_db, "push_registration");
        if (! _infoPushRegistration.equals(_existingPushRegistration)) {
          return new RoomOpenHelper.ValidationResult(false, "push_registration(com.atlassian.android.confluence.db.room.push.DbPushRegistration).\n"
                  + " Expected:\n" + _infoPushRegistration + "\n"
                  + " Found:\n" + _existingPushRegistration);
        }
        // Seventeen columns. unique_id is the only column with primary-key position 1, and it is
        // TEXT rather than an autoincrement integer. proxy_auth_string and proxy_auth_realm are
        // the only nullable columns.
        final HashMap<String, TableInfo.Column> _columnsAccounts = new HashMap<String, TableInfo.Column>(17);
        _columnsAccounts.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("proxy_auth_string", new TableInfo.Column("proxy_auth_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("proxy_auth_realm", new TableInfo.Column("proxy_auth_realm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("base_url", new TableInfo.Column("base_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("instance_key", new TableInfo.Column("instance_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("profile_picture", new TableInfo.Column("profile_picture", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("user_key", new TableInfo.Column("user_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("is_current", new TableInfo.Column("is_current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared INTEGER here, unlike the TEXT received_date of the other tables; changing this
        // entity field's stored type would make validation fail.
        _columnsAccounts.put("received_date", new TableInfo.Column("received_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("groups", new TableInfo.Column("groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("instance_display_name", new TableInfo.Column("instance_display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("analytics_enabled", new TableInfo.Column("analytics_enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccounts.put("use_new_metadata_api", new TableInfo.Column("use_new_metadata_api", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccounts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccounts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccounts = new TableInfo("accounts", _columnsAccounts, _foreignKeysAccounts, _indicesAccounts);
        final TableInfo _existingAccounts = TableInfo.read(_db, "accounts");
        if (! _infoAccounts.equals(_existingAccounts)) {
          return new RoomOpenHelper.ValidationResult(false, "accounts(com.atlassian.android.confluence.db.room.account.DbAccount).\n"
                  + " Expected:\n" + _infoAccounts + "\n"
                  + " Found:\n" + _existingAccounts);
        }
        // Five columns keyed by base_url at position 1; skip_info, is_mdm_instance and added_date
        // are all NOT NULL integers.
        final HashMap<String, TableInfo.Column> _columnsInstanceEntities = new HashMap<String, TableInfo.Column>(5);
        _columnsInstanceEntities.put("base_url", new TableInfo.Column("base_url", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstanceEntities.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstanceEntities.put("skip_info", new TableInfo.Column("skip_info", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstanceEntities.put("is_mdm_instance", new TableInfo.Column("is_mdm_instance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInstanceEntities.put("added_date", new TableInfo.Column("added_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInstanceEntities = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInstanceEntities = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInstanceEntities = new TableInfo("instance_entities", _columnsInstanceEntities, _foreignKeysInstanceEntities, _indicesInstanceEntities);
        final TableInfo _existingInstanceEntities = TableInfo.read(_db, "instance_entities");
        if (! _infoInstanceEntities.equals(_existingInstanceEntities)) {
          return new RoomOpenHelper.ValidationResult(false, "instance_entities(com.atlassian.server.auth.login.ServerInstanceEntity).\n"
                  + " Expected:\n" + _infoInstanceEntities + "\n"
                  + " Found:\n" + _existingInstanceEntities);
        }
        // Reached only when all fifteen tables matched; the message is null because nothing
        // failed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d2ba92c0568496a2ce725e44cd00dad3", "428a83c7d6a2901630a07c69ef20e1d7");
    // Packs the app context, the database file name and the callback into the configuration the
    // factory needs. The callback is what routes create, upgrade and open events into the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the caller's configuration, so the concrete helper is chosen where
    // the database is built, not in this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Registers every entity table by name so observers can subscribe to changes. The two empty maps
  // mean no full-text shadow tables and no views need translating to base tables. A table created
  // in createAllTables but missing from this list would never notify observers when it changes.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "comments","draft_group_restrictions","draft_metadata","draft_restrictions","drafts","list_metadata","notifications","saved_content","tree_page","space","tree_space","vanilla_content","push_registration","accounts","instance_entities");
  }

  // Deletes all rows from every entity table but keeps the schema and room_master_table. The
  // main-thread assertion throws if it is called from the UI thread. All deletes share one
  // transaction, so either all fifteen tables are emptied or, on failure, none are.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Gets the writable connection before starting the transaction; the same connection is reused
    // for the checkpoint and vacuum in the finally block.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starts the transaction through the base class, so invalidation tracking and its
      // bookkeeping see the change when it ends.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `draft_group_restrictions`");
      _db.execSQL("DELETE FROM `draft_metadata`");
      _db.execSQL("DELETE FROM `draft_restrictions`");
      _db.execSQL("DELETE FROM `drafts`");
      _db.execSQL("DELETE FROM `list_metadata`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `saved_content`");
      _db.execSQL("DELETE FROM `tree_page`");
      // Emptying space cascades to the vanilla_content rows that match on space_id and user_id.
      // The later delete from vanilla_content removes any rows left, such as those with a NULL
      // space_id.
      _db.execSQL("DELETE FROM `space`");
      _db.execSQL("DELETE FROM `tree_space`");
      _db.execSQL("DELETE FROM `vanilla_content`");
      _db.execSQL("DELETE FROM `push_registration`");
      _db.execSQL("DELETE FROM `accounts`");
      _db.execSQL("DELETE FROM `instance_entities`");
      // Without this mark, endTransaction rolls back every delete above.
      super.setTransactionSuccessful();
    } finally {
      // This runs even if a delete threw. endTransaction then rolls back, but the checkpoint and
      // vacuum still execute.
      super.endTransaction();
      // A FULL checkpoint copies committed changes from the write-ahead log into the main database
      // file before compaction. The cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction. When the caller still holds an outer
      // transaction on this connection, the vacuum is skipped and the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation needs. The base class uses
  // this to check that every required converter was supplied when the database was built. There
  // are twelve entries, one per DAO getter below, so adding a DAO means adding an entry here.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PushRegistrationDao.class, PushRegistrationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CommentDao.class, CommentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftDao.class, DraftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftMetadataDao.class, DraftMetadataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentDao.class, ContentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpaceDao.class, SpaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ListMetadataDao.class, ListMetadataDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TreePageDao.class, TreePageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TreeSpaceDao.class, TreeSpaceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecentInstancesDao.class, RecentInstancesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because the single auto-migration needs no spec class, so the builder
  // does not have to supply one.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns the single 1→2 step. Together with version 2 in createOpenHelper, a version-1 file is
  // upgraded by this migration and then checked by onValidateSchema.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new com.atlassian.android.confluence.db.room.AppDatabase_AutoMigration_1_2_Impl());
    return _autoMigrations;
  }

  // Double-checked lazy creation. The unsynchronized read serves the common case without locking,
  // and the second null check inside the lock stops two racing threads from each constructing an
  // implementation. Every getter below locks on this database object, so a first call to one DAO
  // briefly blocks first calls to the others.
  @Override
  public AccountDao accountsDao() {
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  // Same lazy scheme for push registrations; the instance is bound to this database and reused for
  // its lifetime.
  @Override
  public PushRegistrationDao pushRegistrationDao() {
    if (_pushRegistrationDao != null) {
      return _pushRegistrationDao;
    } else {
      synchronized(this) {
        if(_pushRegistrationDao == null) {
          _pushRegistrationDao = new PushRegistrationDao_Impl(this);
        }
        return _pushRegistrationDao;
      }
    }
  }

  // Same lazy scheme for comments; repeated calls return the same object.
  @Override
  public CommentDao commentsDao() {
    if (_commentDao != null) {
      return _commentDao;
    } else {
      synchronized(this) {
        if(_commentDao == null) {
          _commentDao = new CommentDao_Impl(this);
        }
        return _commentDao;
      }
    }
  }

  // Same lazy scheme for drafts; the implementation receives this database, so it uses the same
  // connection and transaction handling as the others.
  @Override
  public DraftDao draftsDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  // Same lazy scheme for draft metadata.
  @Override
  public DraftMetadataDao draftMetadataDao() {
    if (_draftMetadataDao != null) {
      return _draftMetadataDao;
    } else {
      synchronized(this) {
        if(_draftMetadataDao == null) {
          _draftMetadataDao = new DraftMetadataDao_Impl(this);
        }
        return _draftMetadataDao;
      }
    }
  }

  // Same lazy scheme for content.
  @Override
  public ContentDao contentDao() {
    if (_contentDao != null) {
      return _contentDao;
    } else {
      synchronized(this) {
        if(_contentDao == null) {
          _contentDao = new ContentDao_Impl(this);
        }
        return _contentDao;
      }
    }
  }

  // Same lazy scheme for spaces.
  @Override
  public SpaceDao spaceDao() {
    if (_spaceDao != null) {
      return _spaceDao;
    } else {
      synchronized(this) {
        if(_spaceDao == null) {
          _spaceDao = new SpaceDao_Impl(this);
        }
        return _spaceDao;
      }
    }
  }

  // Same lazy scheme for list metadata.
  @Override
  public ListMetadataDao listMetadataDao() {
    if (_listMetadataDao != null) {
      return _listMetadataDao;
    } else {
      synchronized(this) {
        if(_listMetadataDao == null) {
          _listMetadataDao = new ListMetadataDao_Impl(this);
        }
        return _listMetadataDao;
      }
    }
  }

  // Same lazy scheme for notifications.
  @Override
  public NotificationDao notificationsDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  // Same lazy scheme for tree pages.
  @Override
  public TreePageDao treePageDao() {
    if (_treePageDao != null) {
      return _treePageDao;
    } else {
      synchronized(this) {
        if(_treePageDao == null) {
          _treePageDao = new TreePageDao_Impl(this);
        }
        return _treePageDao;
      }
    }
  }

  // Same lazy scheme for tree spaces.
  @Override
  public TreeSpaceDao treeSpaceDao() {
    if (_treeSpaceDao != null) {
      return _treeSpaceDao;
    } else {
      synchronized(this) {
        if(_treeSpaceDao == null) {
          _treeSpaceDao = new TreeSpaceDao_Impl(this);
        }
        return _treeSpaceDao;
      }
    }
  }

  // Same lazy scheme for recent instances. The implementation's class comes from a different
  // package but is bound to this database like the rest.
  @Override
  public RecentInstancesDao recentInstancesDao() {
    if (_recentInstancesDao != null) {
      return _recentInstancesDao;
    } else {
      synchronized(this) {
        if(_recentInstancesDao == null) {
          _recentInstancesDao = new RecentInstancesDao_Impl(this);
        }
        return _recentInstancesDao;
      }
    }
  }
}
