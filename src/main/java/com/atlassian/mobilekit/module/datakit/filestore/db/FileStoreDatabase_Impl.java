/*
 * Supplies Room with what it needs to open the file store database: an open helper, an
 * invalidation tracker over both tables, clearAllTables and one lazily built DAO. RoomOpenHelper
 * calls into the delegate: createAllTables and onCreate for a new file, migrations followed by
 * onValidateSchema for an older one, dropAllTables on a destructive migration, and onOpen once the
 * file is ready. The schema text in createAllTables and the TableInfo expectations in
 * onValidateSchema describe the same tables and have to agree column for column.
 */
package com.atlassian.mobilekit.module.datakit.filestore.db;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Database implementation for the schema declared by FileStoreDatabase (version 3): the
 * file_store_entries and version_entries tables, and a lazily created FileStoreDao. Table names
 * recur in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, and must stay in step across all five.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileStoreDatabase_Impl extends FileStoreDatabase {
  // Volatile, so the double-checked creation in fileStoreDao publishes a fully built DAO to other
  // threads.
  private volatile FileStoreDao _fileStoreDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's version is compared with the file's version to choose between creating,
    // migrating and simply opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must match the TableInfo built in onValidateSchema,
        // or a migrated file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_store_entries` (`id` TEXT NOT NULL, `fileName` TEXT NOT NULL, `createTimeInSeconds` INTEGER NOT NULL, `type` INTEGER NOT NULL, `expiration` TEXT, PRIMARY KEY(`id`))");
        // The same statement as the 2 to 3 migration, so a migrated file validates like a new one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `version_entries` (`id` INTEGER NOT NULL, `versionNumber` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // room_master_table records the identity hash, so a later open can tell whether the file
        // matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash must equal the identity hash passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '88933d2c28d0840eb153d24b19b42113')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the data tables are dropped; room_master_table stays, and INSERT OR REPLACE
        // overwrites its row when createAllTables runs again.
        _db.execSQL("DROP TABLE IF EXISTS `file_store_entries`");
        _db.execSQL("DROP TABLE IF EXISTS `version_entries`");
        // mCallbacks holds the callbacks added on the builder, if any; each hears of the
        // destructive migration after the drop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, so callbacks see the new, empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The tracker is set up on the opened database before user callbacks run, so their queries
        // are already observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any Room FTS sync triggers before migrations run; this schema has no FTS tables,
        // so none are expected.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the expected shape of each table with the live one; the first mismatch fails
      // with both descriptions.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsFileStoreEntries = new HashMap<String, TableInfo.Column>(5);
        // Column arguments: name, SQL type, NOT NULL, primary-key position (1 for id, 0 for the
        // others), default value, and where the definition came from.
        _columnsFileStoreEntries.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileStoreEntries.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileStoreEntries.put("createTimeInSeconds", new TableInfo.Column("createTimeInSeconds", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFileStoreEntries.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // expiration is the only nullable column, as in its CREATE TABLE definition.
        _columnsFileStoreEntries.put("expiration", new TableInfo.Column("expiration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileStoreEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileStoreEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileStoreEntries = new TableInfo("file_store_entries", _columnsFileStoreEntries, _foreignKeysFileStoreEntries, _indicesFileStoreEntries);
        // TableInfo.read reads the live table's columns, foreign keys and indices for the equality
        // check.
        final TableInfo _existingFileStoreEntries = TableInfo.read(_db, "file_store_entries");
        if (! _infoFileStoreEntries.equals(_existingFileStoreEntries)) {
          // RoomOpenHelper turns a false result into an exception carrying this text, which names
          // the entity class and both table descriptions.
          return new RoomOpenHelper.ValidationResult(false, "file_store_entries(com.atlassian.mobilekit.module.datakit.filestore.db.FileStoreEntry).\n"
                  + " Expected:\n" + _infoFileStoreEntries + "\n"
                  + " Found:\n" + _existingFileStoreEntries);
        }
        final HashMap<String, TableInfo.Column> _columnsVersionEntries = new HashMap<String, TableInfo.Column>(2);
        _columnsVersionEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVersionEntries.put("versionNumber", new TableInfo.Column("versionNumber", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVersionEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVersionEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVersionEntries = new TableInfo("version_entries", _columnsVersionEntries, _foreignKeysVersionEntries, _indicesVersionEntries);
        final TableInfo _existingVersionEntries = TableInfo.read(_db, "version_entries");
        if (! _infoVersionEntries.equals(_existingVersionEntries)) {
          return new RoomOpenHelper.ValidationResult(false, "version_entries(com.atlassian.mobilekit.module.datakit.filestore.db.VersionEntry).\n"
                  + " Expected:\n" + _infoVersionEntries + "\n"
                  + " Found:\n" + _existingVersionEntries);
        }
        // Both tables match, so opening proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "88933d2c28d0840eb153d24b19b42113", "094bef9a765c162018c8c1c06e36985c");
    // The helper opens the configured file name; when the configuration has no name, the database
    // lives in memory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so a custom SQLite implementation set on the
    // builder is used here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no FTS shadow tables or views, so both maps stay empty, and observers are tracked
    // for the two tables listed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "file_store_entries","version_entries");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes and VACUUM block, unless main-thread queries
    // were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `file_store_entries`");
      _db.execSQL("DELETE FROM `version_entries`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the changed pages back to the
      // main database file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; when an outer transaction is still open, the step
      // is skipped and the file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Reports the DAO's list of required converters, which is empty.
    _typeConvertersMap.put(FileStoreDao.class, FileStoreDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so the set stays empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // The only migration (2 to 3) is a manual one, added through the builder.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FileStoreDao fileStoreDao() {
    // Returns without locking once the DAO exists; the second null check inside the lock stops two
    // threads from each building one.
    if (_fileStoreDao != null) {
      return _fileStoreDao;
    } else {
      synchronized(this) {
        if(_fileStoreDao == null) {
          _fileStoreDao = new FileStoreDao_Impl(this);
        }
        return _fileStoreDao;
      }
    }
  }
}
