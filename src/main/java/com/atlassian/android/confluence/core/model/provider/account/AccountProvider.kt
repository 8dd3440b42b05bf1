/*
 * Declares the account operations: logout, reading the current account as an Rx stream or as an
 * optional Single, and registering an account against a server base URL with an optional cookie,
 * proxy credentials and display name.
 */
package com.atlassian.android.confluence.core.model.provider.account

import com.atlassian.android.common.utils.Optional
import com.atlassian.android.confluence.core.model.model.user.Account

import okhttp3.HttpUrl

import rx.Observable
import rx.Single

interface AccountProvider {

    fun logout()

    class AccountNotAvailable : RuntimeException()

    fun getCurrentAccount(): Observable<Account>

    fun getCurrentAccount(ensureFresh: Boolean): Observable<Account>

    fun findCurrentAccount(): Single<Optional<Account>>

    fun registerAccount(
        baseUrl: HttpUrl,
        instanceKey: String,
        cookie: String?,
        proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?,
        displayInstanceName: String?
    ): Observable<AccountRegistrationInfo>
}
