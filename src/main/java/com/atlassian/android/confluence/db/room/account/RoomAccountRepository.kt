/*
 * Adapts AccountDao to AccountRepository, turning its RxJava 2 results into RxJava 1 types through
 * RxJavaInterop; writes call the DAO directly and run on the calling thread.
 */
package com.atlassian.android.confluence.db.room.account

import com.atlassian.android.common.utils.Optional
import com.atlassian.android.confluence.db.repository.AccountRepository

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.BackpressureStrategy

import rx.Observable
import rx.Single

class RoomAccountRepository(
    private val accountDao: AccountDao
) : AccountRepository {

    override fun saveAccount(account: DbAccount) {
        accountDao.saveAccount(account)
    }

    override fun logoutAllExcept(uniqueAccountId: String) {
        accountDao.logoutAllExcept(uniqueAccountId)
    }

    override fun getCurrentAccount(): Observable<DbAccount> {
        // Room's Single fails when no account is current, and that error reaches the subscriber;
        // at most one item is emitted, so LATEST never drops anything.
        return RxJavaInterop.toV1Observable(
            accountDao.getCurrentAccount().toObservable(),
            BackpressureStrategy.LATEST
        )
    }

    override fun findCurrentAccount(): Single<Optional<DbAccount>> {
        // An empty Maybe becomes an absent Optional, so callers get a value whether or not an
        // account is current.
        val account = accountDao.findCurrentAccount()
            .map { Optional.of(it) }
            .defaultIfEmpty(Optional.absent())
        return RxJavaInterop.toV1Single(account)
    }

    override fun logout() {
        accountDao.logout()
    }
}
