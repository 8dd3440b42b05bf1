/*
 * Room queries for the account table, where the is_current flag marks the signed-in account and
 * both readers fetch the first flagged row.
 */
package com.atlassian.android.confluence.db.room.account

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Maybe
import io.reactivex.Single

@Dao interface AccountDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveAccount(dbAccount: DbAccount)

    /**
     * Sets the flag on the matching row and clears it on every other, so with no match no account
     * stays current.
     */
    @Query("UPDATE account SET is_current = case when unique_account_id = :currentId then 1 else 0 end")
    fun logoutAllExcept(currentId: String): Int

    @Query("UPDATE account SET is_current = 0")
    fun logout(): Int

    @Query("SELECT * FROM account WHERE is_current = 1 LIMIT 1")
    fun getCurrentAccount(): Single<DbAccount>

    @Query("SELECT * FROM account WHERE is_current = 1 LIMIT 1")
    fun findCurrentAccount(): Maybe<DbAccount>
}
