/*
 * Stores and reads sign-in account records in the SQLite table `accounts` through Room, with one
 * row per account and an `is_current` flag marking the account in use. Saving writes all seventeen
 * columns in one transaction. The two logout methods clear that flag with reusable shared
 * statements. The two lookups run the same `is_current = 1` query when subscribed and map the
 * first row back into a `DbAccount`. They differ only on an empty table: the `Single` fails and
 * the `Maybe` completes empty.
 */
package com.atlassian.android.confluence.db.room.account;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `AccountDao` on one `RoomDatabase`. All statements and adapters are built once in the
 * constructor and then shared by every call on this instance.
 */
public final class AccountDao_Impl implements AccountDao {
  /**
   * Database that every statement here runs against and whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the prepared INSERT and the binding of a `DbAccount` onto its seventeen placeholders. It
   * is reused for every `saveAccount` call.
   */
  private final EntityInsertionAdapter<DbAccount> __insertionAdapterOfDbAccount;

  /**
   * Shared UPDATE statement for `logoutAllExcept`. It must be acquired and released around each
   * use so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfLogoutAllExcept;

  /**
   * Shared UPDATE statement for `logout`, with the same acquire and release rule as the field
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfLogout;

  /**
   * Builds the statement holders only; no SQL runs here, so construction does not touch the
   * database.
   */
  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbAccount = new EntityInsertionAdapter<DbAccount>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a uniqueness constraint
        // deletes that row first, so saving an already stored account overwrites it instead of
        // failing. The column order here fixes the placeholder positions used in `bind` below.
        return "INSERT OR REPLACE INTO `accounts` (`unique_id`,`proxy_auth_string`,`proxy_auth_realm`,`base_url`,`instance_key`,`email`,`username`,`display_name`,`active`,`profile_picture`,`user_key`,`is_current`,`received_date`,`groups`,`instance_display_name`,`analytics_enabled`,`use_new_metadata_api`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DbAccount value) {
        // Placeholder positions are 1-based and follow the column list above: `unique_id` is 1 and
        // `use_new_metadata_api` is 17. Every string field is bound as SQL NULL when absent rather
        // than as an empty string.
        if (value.getUniqueId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUniqueId());
        }
        if (value.getProxyAuthenticationString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getProxyAuthenticationString());
        }
        if (value.getProxyAuthRealm() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getProxyAuthRealm());
        }
        if (value.getBaseUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBaseUrl());
        }
        if (value.getInstanceKey() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getInstanceKey());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getUserName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserName());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDisplayName());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0. The readers below map any
        // non-zero value back to true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        if (value.getProfilePicture() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProfilePicture());
        }
        if (value.getUserKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUserKey());
        }
        final int _tmp_1;
        _tmp_1 = value.isCurrent() ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
        // Bound without a null check because the getter returns a primitive long that is written
        // as is.
        stmt.bindLong(13, value.getReceivedDateInUnixTimeInUtc());
        if (value.getGroups() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getGroups());
        }
        if (value.getInstanceDisplayName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getInstanceDisplayName());
        }
        final int _tmp_2;
        _tmp_2 = value.isAnalyticsEnabled() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getUseNewMetadataApi() ? 1 : 0;
        stmt.bindLong(17, _tmp_3);
      }
    };
    this.__preparedStmtOfLogoutAllExcept = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on every row whose `unique_id` differs from the argument. Under SQL
        // comparison rules, a NULL on either side makes `!=` yield NULL, so rows with a NULL id
        // are left untouched. A null `currentId` updates no row at all.
        final String _query = "UPDATE accounts SET is_current = 0 WHERE unique_id != ?";
        return _query;
      }
    };
    this.__preparedStmtOfLogout = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on whichever rows currently have it set, leaving all other columns
        // unchanged.
        final String _query = "UPDATE accounts SET is_current = 0 WHERE is_current = 1";
        return _query;
      }
    };
  }

  @Override
  public void saveAccount(final DbAccount dbAccount) {
    // Room guard that fails fast when this blocking call is made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If it throws, `setTransactionSuccessful` is skipped
    // and `endTransaction` in the finally block rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDbAccount.insert(dbAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int logoutAllExcept(final String currentId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The finally block below must release it even on
    // failure, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogoutAllExcept.acquire();
    // The query has exactly one placeholder, so only index 1 is bound.
    int _argIndex = 1;
    if (currentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currentId);
    }
    __db.beginTransaction();
    try {
      // Returns the count of rows matched by the WHERE clause, including rows whose flag was
      // already 0. For example, with three accounts and `currentId` equal to one of them, the
      // result is 2 whatever their previous flags were.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the statement is returned for reuse on both the
      // success and the exception path.
      __preparedStmtOfLogoutAllExcept.release(_stmt);
    }
  }

  @Override
  public int logout() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogout.acquire();
    __db.beginTransaction();
    try {
      // Returns how many rows were flagged before the update: 1 when a single account was current,
      // 0 when none was.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfLogout.release(_stmt);
    }
  }

  @Override
  public Single<DbAccount> getCurrentAccount() {
    // The query is acquired once, when this method is called, not per subscription. Each
    // subscriber reruns it through the callable below.
    final String _sql = "SELECT * FROM accounts WHERE is_current = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<DbAccount>() {
      @Override
      public DbAccount call() throws Exception {
        // The `false` argument asks for the cursor as returned rather than a copied one, and
        // `null` means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once before reading. A missing column throws
          // here instead of reading a wrong index later.
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final int _cursorIndexOfProxyAuthenticationString = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_auth_string");
          final int _cursorIndexOfProxyAuthRealm = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_auth_realm");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
          final int _cursorIndexOfInstanceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_key");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "user_key");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current");
          final int _cursorIndexOfReceivedDateInUnixTimeInUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfInstanceDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_display_name");
          final int _cursorIndexOfIsAnalyticsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_enabled");
          final int _cursorIndexOfUseNewMetadataApi = CursorUtil.getColumnIndexOrThrow(_cursor, "use_new_metadata_api");
          final DbAccount _result;
          // Only the first row is read, and the query has no ORDER BY. If several rows carry the
          // flag, which one is returned is not fixed, and the rest are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpUniqueId;
            // Each nullable text column is checked for NULL before `getString`, so absent values
            // come back as Java null.
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final String _tmpProxyAuthenticationString;
            if (_cursor.isNull(_cursorIndexOfProxyAuthenticationString)) {
              _tmpProxyAuthenticationString = null;
            } else {
              _tmpProxyAuthenticationString = _cursor.getString(_cursorIndexOfProxyAuthenticationString);
            }
            final String _tmpProxyAuthRealm;
            if (_cursor.isNull(_cursorIndexOfProxyAuthRealm)) {
              _tmpProxyAuthRealm = null;
            } else {
              _tmpProxyAuthRealm = _cursor.getString(_cursorIndexOfProxyAuthRealm);
            }
            final String _tmpBaseUrl;
            if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
              _tmpBaseUrl = null;
            } else {
              _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            }
            final String _tmpInstanceKey;
            if (_cursor.isNull(_cursorIndexOfInstanceKey)) {
              _tmpInstanceKey = null;
            } else {
              _tmpInstanceKey = _cursor.getString(_cursorIndexOfInstanceKey);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            // Same integer-to-boolean rule as when writing: a stored 0 reads as false, while 1, or
            // any other non-zero value such as 2, reads as true.
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpProfilePicture;
            if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
              _tmpProfilePicture = null;
            } else {
              _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
            }
            final String _tmpUserKey;
            if (_cursor.isNull(_cursorIndexOfUserKey)) {
              _tmpUserKey = null;
            } else {
              _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
            }
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            _tmpIsCurrent = _tmp_1 != 0;
            final long _tmpReceivedDateInUnixTimeInUtc;
            // Read as a primitive long, matching the unchecked bind on the write side.
            _tmpReceivedDateInUnixTimeInUtc = _cursor.getLong(_cursorIndexOfReceivedDateInUnixTimeInUtc);
            final String _tmpGroups;
            if (_cursor.isNull(_cursorIndexOfGroups)) {
              _tmpGroups = null;
            } else {
              _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
            }
            final String _tmpInstanceDisplayName;
            if (_cursor.isNull(_cursorIndexOfInstanceDisplayName)) {
              _tmpInstanceDisplayName = null;
            } else {
              _tmpInstanceDisplayName = _cursor.getString(_cursorIndexOfInstanceDisplayName);
            }
            final boolean _tmpIsAnalyticsEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAnalyticsEnabled);
            _tmpIsAnalyticsEnabled = _tmp_2 != 0;
            final boolean _tmpUseNewMetadataApi;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseNewMetadataApi);
            _tmpUseNewMetadataApi = _tmp_3 != 0;
            // The arguments are positional and must stay in the same order as the `DbAccount`
            // constructor parameters. Swapping two string fields here would compile but silently
            // mix the data up.
            _result = new DbAccount(_tmpUniqueId,_tmpProxyAuthenticationString,_tmpProxyAuthRealm,_tmpBaseUrl,_tmpInstanceKey,_tmpEmail,_tmpUserName,_tmpDisplayName,_tmpIsActive,_tmpProfilePicture,_tmpUserKey,_tmpIsCurrent,_tmpReceivedDateInUnixTimeInUtc,_tmpGroups,_tmpInstanceDisplayName,_tmpIsAnalyticsEnabled,_tmpUseNewMetadataApi);
          } else {
            _result = null;
          }
          // An empty table, or one with no flagged row, turns into an `EmptyResultSetException`,
          // so the `Single` signals an error instead of a value.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is freed on every path, including the exception thrown
          // just above.
          _cursor.close();
        }
      }

      // Returns the query to Room's pool only when this callable is garbage collected. That lets
      // repeated subscriptions keep using the same acquired statement until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<DbAccount> findCurrentAccount() {
    // Same query and mapping as `getCurrentAccount`, wrapped in a `Maybe` so that "no current
    // account" is a normal outcome, not an error.
    final String _sql = "SELECT * FROM accounts WHERE is_current = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `Maybe.fromCallable` treats a null return as empty completion rather than an error, which is
    // what gives this method its no-account behaviour.
    return Maybe.fromCallable(new Callable<DbAccount>() {
      @Override
      public DbAccount call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
          final int _cursorIndexOfProxyAuthenticationString = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_auth_string");
          final int _cursorIndexOfProxyAuthRealm = CursorUtil.getColumnIndexOrThrow(_cursor, "proxy_auth_realm");
          final int _cursorIndexOfBaseUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "base_url");
          final int _cursorIndexOfInstanceKey = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_key");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "display_name");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfUserKey = CursorUtil.getColumnIndexOrThrow(_cursor, "user_key");
          final int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "is_current");
          final int _cursorIndexOfReceivedDateInUnixTimeInUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "received_date");
          final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
          final int _cursorIndexOfInstanceDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "instance_display_name");
          final int _cursorIndexOfIsAnalyticsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "analytics_enabled");
          final int _cursorIndexOfUseNewMetadataApi = CursorUtil.getColumnIndexOrThrow(_cursor, "use_new_metadata_api");
          final DbAccount _result;
          // Reads only the first matching row, under the same unordered first-row rule as the
          // `Single` version.
          if(_cursor.moveToFirst()) {
            final String _tmpUniqueId;
            if (_cursor.isNull(_cursorIndexOfUniqueId)) {
              _tmpUniqueId = null;
            } else {
              _tmpUniqueId = _cursor.getString(_cursorIndexOfUniqueId);
            }
            final String _tmpProxyAuthenticationString;
            if (_cursor.isNull(_cursorIndexOfProxyAuthenticationString)) {
              _tmpProxyAuthenticationString = null;
            } else {
              _tmpProxyAuthenticationString = _cursor.getString(_cursorIndexOfProxyAuthenticationString);
            }
            final String _tmpProxyAuthRealm;
            if (_cursor.isNull(_cursorIndexOfProxyAuthRealm)) {
              _tmpProxyAuthRealm = null;
            } else {
              _tmpProxyAuthRealm = _cursor.getString(_cursorIndexOfProxyAuthRealm);
            }
            final String _tmpBaseUrl;
            if (_cursor.isNull(_cursorIndexOfBaseUrl)) {
              _tmpBaseUrl = null;
            } else {
              _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            }
            final String _tmpInstanceKey;
            if (_cursor.isNull(_cursorIndexOfInstanceKey)) {
              _tmpInstanceKey = null;
            } else {
              _tmpInstanceKey = _cursor.getString(_cursorIndexOfInstanceKey);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpUserName;
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _tmpUserName = null;
            } else {
              _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmpDisplayName;
            if (_cursor.isNull(_cursorIndexOfDisplayName)) {
              _tmpDisplayName = null;
            } else {
              _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final String _tmpProfilePicture;
            if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
              _tmpProfilePicture = null;
            } else {
              _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
            }
            final String _tmpUserKey;
            if (_cursor.isNull(_cursorIndexOfUserKey)) {
              _tmpUserKey = null;
            } else {
              _tmpUserKey = _cursor.getString(_cursorIndexOfUserKey);
            }
            final boolean _tmpIsCurrent;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCurrent);
            _tmpIsCurrent = _tmp_1 != 0;
            final long _tmpReceivedDateInUnixTimeInUtc;
            _tmpReceivedDateInUnixTimeInUtc = _cursor.getLong(_cursorIndexOfReceivedDateInUnixTimeInUtc);
            final String _tmpGroups;
            if (_cursor.isNull(_cursorIndexOfGroups)) {
              _tmpGroups = null;
            } else {
              _tmpGroups = _cursor.getString(_cursorIndexOfGroups);
            }
            final String _tmpInstanceDisplayName;
            if (_cursor.isNull(_cursorIndexOfInstanceDisplayName)) {
              _tmpInstanceDisplayName = null;
            } else {
              _tmpInstanceDisplayName = _cursor.getString(_cursorIndexOfInstanceDisplayName);
            }
            final boolean _tmpIsAnalyticsEnabled;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsAnalyticsEnabled);
            _tmpIsAnalyticsEnabled = _tmp_2 != 0;
            final boolean _tmpUseNewMetadataApi;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfUseNewMetadataApi);
            _tmpUseNewMetadataApi = _tmp_3 != 0;
            // Constructor argument order must match `DbAccount` exactly, as in the `Single`
            // version.
            _result = new DbAccount(_tmpUniqueId,_tmpProxyAuthenticationString,_tmpProxyAuthRealm,_tmpBaseUrl,_tmpInstanceKey,_tmpEmail,_tmpUserName,_tmpDisplayName,_tmpIsActive,_tmpProfilePicture,_tmpUserKey,_tmpIsCurrent,_tmpReceivedDateInUnixTimeInUtc,_tmpGroups,_tmpInstanceDisplayName,_tmpIsAnalyticsEnabled,_tmpUseNewMetadataApi);
          } else {
            // No flagged row leaves the result null, and the `Maybe` then completes without
            // emitting anything.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed on every path, whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      // Releases the acquired query back to Room's pool once this callable is collected, not after
      // each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because every column here maps directly to a string, long or boolean, so
   * no type converters are involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
