/*
 * Accumulates column definitions in one StringBuilder and wraps them in a CREATE TABLE statement
 * on build(). Every column method goes through column(), which adds the comma separator and
 * returns this so calls chain. unique() appends to whatever definition was added last, so it must
 * come right after the column it applies to.
 */
package com.atlassian.android.common.db.utils;

import android.provider.BaseColumns;

/**
 * Builds a CREATE TABLE statement column by column. For example
 * {@code new SchemaHelper("accounts").autoPrimary().textColumn("unique_id").unique().build()}
 * gives "CREATE TABLE accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, unique_id TEXT NOT NULL
 * UNIQUE)".
 */
public class SchemaHelper {

    private final String table;
    /**
     * Holds the definitions joined by ", ". It only grows, so build() can be called again and
     * gives the same text plus any columns added since.
     */
    private final StringBuilder columns = new StringBuilder();

    public SchemaHelper(String table) {
        this.table = table;
    }

    /**
     * Adds the auto-incrementing integer key column _id.
     */
    public SchemaHelper autoPrimary() {
        return column(BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
    }

    /**
     * Adds a text column that must hold a value.
     */
    public SchemaHelper textColumn(String name) {
        return column(name + " TEXT NOT NULL");
    }

    /**
     * Adds a text column that may hold NULL.
     */
    public SchemaHelper nullableTextColumn(String name) {
        return column(name + " TEXT");
    }

    /**
     * Adds an integer column that must hold a value.
     */
    public SchemaHelper intColumn(String name) {
        return column(name + " INTEGER NOT NULL");
    }

    /**
     * Adds a flag column holding 1 or 0, as read by DbUtils.getBool; rows written without it get 0.
     */
    public SchemaHelper boolColumn(String name) {
        // SQLite gives the SHORT type numeric affinity, so 1 and 0 are stored as integers.
        return column(name + " SHORT NOT NULL DEFAULT 0");
    }

    /**
     * Makes the column added last unique.
     *
     * @throws IllegalStateException when no column has been added yet
     */
    public SchemaHelper unique() {
        if (columns.length() == 0) {
            throw new IllegalStateException("unique() needs a column before it");
        }
        columns.append(" UNIQUE");
        return this;
    }

    public String build() {
        // With no columns added this gives an empty list, as in "CREATE TABLE t ()".
        return "CREATE TABLE " + table + " (" + columns + ")";
    }

    private SchemaHelper column(String definition) {
        if (columns.length() > 0) {
            columns.append(", ");
        }
        columns.append(definition);
        return this;
    }
}
