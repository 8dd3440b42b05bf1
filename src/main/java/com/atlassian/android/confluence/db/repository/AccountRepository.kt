package com.atlassian.android.confluence.db.repository

import com.atlassian.android.common.utils.Optional
import com.atlassian.android.confluence.db.room.account.DbAccount

import rx.Observable
import rx.Single

/**
 * findCurrentAccount reports "no current account" as an empty Optional in a one-shot Single.
 * getCurrentAccount is an Observable of DbAccount with no Optional wrapper.
 */
interface AccountRepository {

    /**
     * Persist an account
     */
    fun saveAccount(account: DbAccount)

    /**
     * Performs logout
     */
    fun logout()

    /**
     * Logs out all accounts except the one matching [uniqueAccountId]
     */
    fun logoutAllExcept(uniqueAccountId: String)

    /**
     * Find the current logged in account
     */
    fun findCurrentAccount(): Single<Optional<DbAccount>>

    /**
     * Get the current logged in account
     */
    fun getCurrentAccount(): Observable<DbAccount>
}
