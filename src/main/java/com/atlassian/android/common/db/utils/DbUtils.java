/*
 * Helpers for SQLBrite and Android Cursor access in the data layer: deferred reactive queries,
 * column readers that turn SQL NULL into Java null, write helpers that notify table observers, and
 * templates that put a user prefix on table names. A typical read runs query, then composes
 * asDbItem or asDbList with a Mapper. That step moves to the io scheduler, takes the single
 * emitted cursor, maps its rows and closes it. Table names are built by format and filled by
 * asUser, or turned into a pattern by withWildcards.
 */
package com.atlassian.android.common.db.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.atlassian.android.common.utils.FuncUtils;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * General DB Utilities
 */
public class DbUtils {
    private static final String TAG = DbUtils.class.getSimpleName();

    public static Observable<Cursor> query(final BriteDatabase db,
                                           final String sql,
                                           final String... args) {

        // The null checks run when query is called, but the SQL runs inside defer on each
        // subscription, so every resubscription re-runs it and gets a fresh cursor.
        StateUtils.checkNotNull(db, "db is NULL");
        StateUtils.checkNotNull(sql, "sql is NULL");

        return Observable.defer(() -> {
            Sawyer.unsafe.d(TAG, "Running query: %s", sql);
            return Observable.just(db.query(sql, args));
        });
    }


    public static long getLong(final Cursor cursor, final String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Unlike getLong, the nullable readers find the column with getColumnIndex and check isNull
     * first, so a NULL cell comes back as null rather than 0.
     */
    public static Long getNullableLong(final Cursor cursor,
                                       final String column) {
        final int columnIndex = cursor.getColumnIndex(column);
        if (cursor.isNull(columnIndex)) {
            return null;
        } else {
            return cursor.getLong(columnIndex);
        }
    }

    public static Integer getInt(final Cursor cursor, final String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static Integer getNullableInt(final Cursor cursor,
                                         final String column) {
        final int columnIndex = cursor.getColumnIndex(column);
        if (cursor.isNull(columnIndex)) {
            return null;
        } else {
            return cursor.getInt(columnIndex);
        }
    }

    public static String getString(final Cursor cursor, final String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static String getNullableString(final Cursor cursor,
                                           final String column) {
        final int columnIndex = cursor.getColumnIndex(column);
        if (cursor.isNull(columnIndex)) {
            return null;
        } else {
            return cursor.getString(columnIndex);
        }
    }

    /**
     * NULL reads as false, and only a stored 1 is true; a cell holding 2 also gives false.
     */
    public static boolean getBool(final Cursor cursor, final String column) {
        final int columnIndex = cursor.getColumnIndex(column);
        return !cursor.isNull(columnIndex) && cursor.getShort(columnIndex) == 1;
    }

    public static Boolean getNullableBoolean(final Cursor cursor,
                                             final String column) {
        final int columnIndex = cursor.getColumnIndex(column);
        if (cursor.isNull(columnIndex)) {
            return null;
        } else {
            return cursor.getShort(columnIndex) == 1;
        }
    }

    /**
     * The overloads without a strategy pass the value 5 as the conflict strategy to the full
     * method.
     */
    public static void write(
            final BriteDatabase db,
            final String table,
            final Writeable... writeables) {
        write(db, table, 5, writeables);
    }

    public static void write(
            final BriteDatabase db,
            final String table,
            final List<? extends Writeable> writeables) {
        write(db, table, 5, writeables);
    }

    public static void write(
            final BriteDatabase db,
            final String table,
            int conflictStrategy,
            final Writeable... writeables) {
        write(db, table, conflictStrategy, Arrays.asList(writeables));
    }

    public static void write(
            final BriteDatabase db,
            final String table,
            int conflictStrategy,
            final List<? extends Writeable> writeables) {
        // ContentValuesUtils.toUpsert builds the statement for the rows and table, and
        // executeAndTrigger runs it and signals SQLBrite queries watching that table so they emit
        // again.
        db.executeAndTrigger(table, ContentValuesUtils.toUpsert(writeables, table, conflictStrategy));
    }

    public static void update(
            final BriteDatabase db,
            final String table,
            final ContentValues values,
            final String where,
            final String... whereValues) {
        db.update(table, values, where, whereValues);
    }

    public static void delete(
            final BriteDatabase db,
            final String table,
            final String where,
            final String... whereValues) {
        db.delete(table, where, whereValues);
    }

    /**
     * A null where clause matches every row, so this empties the table.
     */
    public static void delete(
            final BriteDatabase db,
            final String table) {
        db.delete(table, null);
    }

    /**
     * Puts the name behind a %1$s_ placeholder inside double quotes: format("items") gives
     * "\"%1$s_items\"", which asUser later fills with the user.
     */
    public static String format(final String format) {
        return "\"%1$s_" + format + "\"";
    }

    /**
     * Plain String.format on the template: with the template above and user "u1" it yields
     * "\"u1_items\"".
     */
    public static String asUser(final String sql, final String user) {
        StateUtils.checkNotNull(sql, "sql is NULL");
        StateUtils.checkNotNull(user, "user is NULL");
        return String.format(sql, user);
    }

    /**
     * single() fails the stream if the source emits no cursor or more than one, and query emits
     * exactly one; the mapped value then passes through FuncUtils.ifNull as a filter.
     */
    public static <T> Observable.Transformer<Cursor, T> asDbItem(final Mapper<T> mapper) {
        return cursor -> cursor.observeOn(Schedulers.io())
                .single()
                .map(using(mapper))
                .filter(FuncUtils.ifNull());

    }

    public static <T> Observable.Transformer<Cursor, List<T>> asDbList(final Mapper<T> mapper) {
        return cursor -> cursor.observeOn(Schedulers.io())
                .single()
                .map(usingList(mapper))
                .filter(FuncUtils.ifNull());
    }

    public static <T> Observable<List<T>> emptyList() {
        return Observable.just(Collections.emptyList());
    }


    /**
     * Holds the cursor and calls DatabaseUtils.dumpCursorToString only when toString is called, so
     * the log call receives an object rather than a prebuilt string.
     */
    private static class CursorDump {
        private final Cursor cursor;

        public CursorDump(final Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public String toString() {
            return DatabaseUtils.dumpCursorToString(cursor);
        }
    }

    /**
     * Fills every placeholder with % and drops the quotes: "\"%1$s_items\"" becomes "%_items", a
     * SQL LIKE pattern for that name under any user prefix.
     */
    public static String withWildcards(final String tableOrIndexFormat) {
        StateUtils.checkNotNull(tableOrIndexFormat, "tableOrIndexFormat is NULL");
        return asUser(tableOrIndexFormat, "%").replaceAll("\"", "");
    }

    private static <T> Func1<Cursor, T> using(final Mapper<T> mapper) {
        return cursor -> {
            T item = null;
            Sawyer.unsafe.d(TAG, "Using an %s to map %s",
                    mapper.getClass().getSimpleName(),
                    new CursorDump(cursor));
            try {
                // Only the first row is mapped. A null or empty cursor leaves item null, and the
                // finally closes the cursor even when the mapper throws.
                if (cursor != null && cursor.moveToFirst()) {
                    item = mapper.read(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return item;
        };
    }

    private static <T> Func1<Cursor, List<T>> usingList(final Mapper<T> mapper) {
        return cursor -> {
            final List<T> items = new ArrayList<>();
            Sawyer.unsafe.d(TAG, "Using an %s to map %s",
                    mapper.getClass().getSimpleName(),
                    new CursorDump(cursor));
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        items.add(mapper.read(cursor));
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // No rows yields null rather than an empty list, matching the single-item path, which
            // also yields null when nothing is found.
            return items.isEmpty() ? null : items;
        };
    }

}
