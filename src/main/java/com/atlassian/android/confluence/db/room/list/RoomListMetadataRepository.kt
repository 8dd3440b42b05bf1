/*
 * Serves per-list metadata for the current user as a live RxJava 1 stream backed by Room. setUser
 * must run before the other calls. Each stream emits the stored row first. It then re-reads the
 * row whenever setMetadata or triggerUpdate publishes that list's id. A missing row is replaced by
 * a default with id 0 and isLast false.
 */
package com.atlassian.android.confluence.db.room.list

import com.atlassian.android.confluence.db.repository.ListMetadataRepository
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionSingle
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.PublishSubject
import rx.Observable

class RoomListMetadataRepository(
    private val listMetadataDao: ListMetadataDao
) : ListMetadataRepository {

    /**
     * Read at every query, including later re-reads, so reading it before setUser throws, and a
     * later setUser changes what open streams re-read.
     */
    private lateinit var userId: String

    /**
     * Carries list ids only; each open stream filters for its own id and re-queries the DAO.
     */
    private val itemChangedSubject = PublishSubject.create<String>()

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun streamMetadata(listId: String): Observable<DbListMetadata> {
        val initialList = listMetadataDao.getListMetadata(userId, listId)
            .onErrorResumeNext(
                suppressEmptyResultSetExceptionSingle(
                    DbListMetadata(
                        id = 0,
                        listId = listId,
                        userId = userId,
                        isLast = false
                    )
                )
            )

        val updateList = itemChangedSubject.filter { it == listId }
            .flatMapSingle {
                listMetadataDao.getListMetadata(userId, it)
                    .onErrorResumeNext(suppressEmptyResultSetExceptionSingle(DbListMetadata(
                        id = 0,
                        listId = listId,
                        userId = userId,
                        isLast = false
                    )))
            }.startWith(initialList.toObservable())

        // LATEST keeps only the newest pending row when the RxJava 1 subscriber falls behind.
        return RxJavaInterop.toV1Observable(updateList, BackpressureStrategy.LATEST)
    }

    override fun setMetadata(listMetadata: DbListMetadata) {
        listMetadataDao.saveListMetadata(listMetadata)
        // Published after the save, so a stream's re-read sees the new row.
        itemChangedSubject.onNext(listMetadata.listId)
    }

    override fun triggerUpdate(listId: String) {
        itemChangedSubject.onNext(listId)
    }
}
