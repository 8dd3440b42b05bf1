/*
 * Room migration from schema version 1 to 2 that adds the instance_entities table keyed by
 * base_url, where IF NOT EXISTS keeps it from failing when the table already exists.
 */
package com.atlassian.android.confluence.db.room;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppDatabase_AutoMigration_1_2_Impl extends Migration {
  public AppDatabase_AutoMigration_1_2_Impl() {
    super(1, 2);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `instance_entities` (`base_url` TEXT NOT NULL, `title` TEXT NOT NULL, `skip_info` INTEGER NOT NULL, `is_mdm_instance` INTEGER NOT NULL, `added_date` INTEGER NOT NULL, PRIMARY KEY(`base_url`))");
  }
}
