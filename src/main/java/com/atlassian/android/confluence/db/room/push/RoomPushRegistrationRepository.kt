/*
 * Adapts the push registration DAO to the repository interface. Writes go straight to the DAO, and
 * each query is converted from an RxJava 2 stream into the RxJava 1 Observable the interface
 * returns. The LATEST back-pressure strategy means a subscriber that falls behind skips older
 * lists and gets the newest one.
 */
package com.atlassian.android.confluence.db.room.push

import com.atlassian.android.confluence.db.repository.PushRegistrationRepository
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionObservable
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import rx.Observable

/**
 * Push registrations of every user of this device; unlike the content repositories it is not
 * scoped to the current user.
 */
class RoomPushRegistrationRepository(
    private val pushRegistrationDao: PushRegistrationDao
) : PushRegistrationRepository {

    override fun getAllRegistrations(): Observable<List<DbPushRegistration>> =
        RxJavaInterop.toV1Observable(
            pushRegistrationDao.getAllRegistrations().toObservable(), BackpressureStrategy.LATEST
        )

    override fun getDirtyRegistrations(): Observable<List<DbPushRegistration>> =
        RxJavaInterop.toV1Observable(
            pushRegistrationDao.getDirtyRegistrations().toObservable(), BackpressureStrategy.LATEST
        )

    override fun deleteNonMatching(userId: String, token: String) {
        pushRegistrationDao.deleteNonMatching(userId, token)
    }

    override fun deleteRegistration(registrationId: String) {
        pushRegistrationDao.deleteRegistration(registrationId)
    }

    override fun markAllDirty() {
        pushRegistrationDao.markAllDirty()
    }

    override fun markDirty(registrationId: String) {
        pushRegistrationDao.markDirty(registrationId)
    }

    override fun save(dbPushRegistration: DbPushRegistration) {
        pushRegistrationDao.save(dbPushRegistration)
    }

    /**
     * Completes without a value when the user has no registration in use.
     */
    override fun getRegistrationId(userId: String): Observable<String> {
        // The empty case reaches this point as an error from the DAO query. onErrorResumeNext
        // swaps in the stream that suppressEmptyResultSetExceptionObservable returns, which
        // produces the completion without a value.
        val registrationId = pushRegistrationDao.getRegistrationId(userId)
            .toObservable()
            .onErrorResumeNext(suppressEmptyResultSetExceptionObservable<String>())
        // The conversion comes last, so the error handling above runs on the RxJava 2 stream
        // before it becomes an RxJava 1 Observable.
        return RxJavaInterop.toV1Observable(registrationId, BackpressureStrategy.LATEST)
    }
}
