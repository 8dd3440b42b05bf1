/*
 * Declares the account-management contract: reactive streams for the account list and the current
 * account, plus calls to switch accounts, log out, read accounts synchronously and register a new
 * account against a server base URL.
 */
package com.atlassian.server.common.account.provider

import com.atlassian.android.common.utils.Optional
import com.atlassian.server.common.account.model.Account
import okhttp3.HttpUrl
import rx.Completable
import rx.Observable
import rx.Single

interface AccountProvider {

    val accounts: Observable<List<Account>>

    fun findCurrentAccount(): Single<Optional<Account>>

    val currentAccount: Observable<Account>

    fun changeAccount(account: Account)

    fun logout()

    /**
     * Unlike the no-argument logout, this overload returns a Completable for the caller to
     * subscribe to.
     */
    fun logout(account: Optional<Account>): Completable

    fun queryAccounts(): List<Account>

    fun getCurrentAccount(ensureFresh: Boolean): Observable<Account>

    fun registerAccount(
        baseUrl: HttpUrl,
        instanceKey: String,
        cookie: String,
        proxyAuthenticationString: String,
        proxyAuthenticationRealm: String,
        displayInstanceName: String
    ): Observable<AccountRegistrationInfo>

    /**
     * Unchecked exception with no message or cause, for signalling a missing account.
     */
    class AccountNotAvailable : RuntimeException()
}
