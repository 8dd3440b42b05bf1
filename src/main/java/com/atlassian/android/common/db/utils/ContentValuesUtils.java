/*
 * Turns a list of Writeable rows into a single multi-row INSERT string with every value inlined as
 * an SQL literal. toUpsert checks its input, calls write() once per row and collects the union of
 * their columns. It then writes the column list followed by one value tuple per row. appendValue
 * picks the literal form of each value by its Java type.
 */
package com.atlassian.android.common.db.utils;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Turns rows given as ContentValues into SQL.
 */
public final class ContentValuesUtils {

    /**
     * The conflict clauses, indexed by the SQLiteDatabase.CONFLICT_* constants (0 to 5).
     */
    private static final String[] CONFLICT_VALUES =
            {"", " OR ROLLBACK", " OR ABORT", " OR FAIL", " OR IGNORE", " OR REPLACE"};

    /**
     * Builds one INSERT statement that writes all the rows. The columns are those of every row,
     * in the order first seen; a row without one of them gets NULL there. Values are written as
     * SQL literals, strings quoted and escaped, so the statement needs no bind arguments.
     * conflictStrategy is one of the SQLiteDatabase.CONFLICT_* constants, for example 5
     * (CONFLICT_REPLACE) gives "INSERT OR REPLACE INTO table (a,b) VALUES (1,'x'),(2,'y')".
     *
     * @throws IllegalArgumentException when there are no rows or no columns, or the strategy is
     *                                  unknown
     */
    public static String toUpsert(final List<? extends Writeable> writeables,
                                  final String table,
                                  final int conflictStrategy) {
        // Both checks run before any row is read, so a bad call fails without calling write().
        if (writeables == null || writeables.isEmpty()) {
            throw new IllegalArgumentException("Nothing to write into " + table);
        }
        // Without this range check an unknown strategy would index past the end of
        // CONFLICT_VALUES.
        if (conflictStrategy < 0 || conflictStrategy >= CONFLICT_VALUES.length) {
            throw new IllegalArgumentException("Unknown conflict strategy " + conflictStrategy);
        }

        final ContentValues[] rows = new ContentValues[writeables.size()];
        final Set<String> columns = new LinkedHashSet<>();
        // Each row's values are kept, so write() runs only once per row and both loops below read
        // the same ContentValues.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = writeables.get(i).write();
            // The LinkedHashSet drops repeated names and keeps first-seen order: rows {a=1} and
            // {b='x'} give columns (a,b) and tuples (1,NULL),(NULL,'x').
            columns.addAll(rows[i].keySet());
        }
        if (columns.isEmpty()) {
            throw new IllegalArgumentException("No columns to write into " + table);
        }

        // Table and column names go in as given, without quoting.
        final StringBuilder sql = new StringBuilder("INSERT")
                .append(CONFLICT_VALUES[conflictStrategy])
                .append(" INTO ")
                .append(table)
                .append(" (");
        boolean firstColumn = true;
        for (String column : columns) {
            if (!firstColumn) {
                sql.append(',');
            }
            sql.append(column);
            firstColumn = false;
        }
        sql.append(") VALUES ");

        for (int i = 0; i < rows.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            sql.append('(');
            boolean firstValue = true;
            // Every tuple walks the same set in the same order as the header, which is what lines
            // each value up with its column.
            for (String column : columns) {
                if (!firstValue) {
                    sql.append(',');
                }
                appendValue(sql, rows[i].get(column));
                firstValue = false;
            }
            sql.append(')');
        }
        return sql.toString();
    }

    /**
     * NULL for null, 1 or 0 for booleans, the number for numbers and a quoted, escaped string for
     * anything else. Byte arrays become blob literals.
     */
    private static void appendValue(final StringBuilder sql, final Object value) {
        if (value == null) {
            sql.append("NULL");
        } else if (value instanceof Boolean) {
            sql.append(((Boolean) value) ? '1' : '0');
        } else if (value instanceof Number) {
            // Numbers use their toString form, so 1.5 stays 1.5 and 7L becomes 7.
            sql.append(value);
        } else if (value instanceof byte[]) {
            sql.append("X'");
            for (byte b : (byte[]) value) {
                // Each byte gives two hex digits, and a negative byte is written as its unsigned
                // value, so {10, -1} gives X'0AFF'.
                sql.append(String.format("%02X", b));
            }
            sql.append('\'');
        } else {
            // The string is wrapped in single quotes and inner quotes are doubled, so it's becomes
            // 'it''s'.
            DatabaseUtils.appendEscapedSQLString(sql, value.toString());
        }
    }

    private ContentValuesUtils() {
        // Unused
    }
}
