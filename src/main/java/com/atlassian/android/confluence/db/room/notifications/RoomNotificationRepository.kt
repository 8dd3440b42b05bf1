/*
 * Exposes one user's cached notifications as a live paged stream. The list comes from the Room DAO
 * and the isLast flag from the list metadata stored under the "notifications" key. setUser has to
 * run before any other call, because every query reads the userId it stores. Each write re-queries
 * through a shared refresh subject, so subscribers of stream see the new rows. Some writes also
 * trigger a metadata update.
 */
package com.atlassian.android.confluence.db.room.notifications

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.repository.ListMetadataRepository
import com.atlassian.android.confluence.db.repository.NotificationRepository
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionSingle
import com.atlassian.android.confluence.db.room.list.DbListMetadata
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import rx.Observable
import rx.Single

class RoomNotificationRepository(
    private val notificationDao: NotificationDao,
    private val metadataRepository: ListMetadataRepository
) : NotificationRepository {

    /**
     * Reading this before setUser throws UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    /**
     * Seeded with Unit, so a new stream subscriber queries at once. Each later onNext runs the DAO
     * query again.
     */
    private val itemChangedSubject = BehaviorSubject.createDefault(Unit)

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun stream(): Observable<DbPagedCollection<DbNotification>> {
        val metadata = metadataRepository.streamMetadata("notifications")
        // The RxJava 2 stream becomes an RxJava 1 Observable. With LATEST backpressure, only the
        // newest list is kept for a slow subscriber.
        val items = RxJavaInterop.toV1Observable(
            itemChangedSubject.flatMapSingle {
                notificationDao.getNotifications(userId)
                    .onErrorResumeNext(suppressEmptyResultSetExceptionSingle(listOf()))
            }.hide(), BackpressureStrategy.LATEST
        )
        // Each emission pairs the latest list with the latest metadata, so a change that lands
        // between the two subscriptions isn't lost.
        return Observable.combineLatest(
            items,
            metadata,
            { list, metadata ->
                DbPagedCollection(list, metadata.isLast)
            }
        )
    }

    /**
     * Rows are saved before the subject ticks, so the re-query triggered by onNext already sees
     * them. With clearStore set, only this user's rows are deleted first.
     */
    override fun add(page: DbPagedCollection<DbNotification>, clearStore: Boolean) {
        if (clearStore) {
            notificationDao.deleteNotifications(userId)
        }
        notificationDao.saveNotifications(page.items)
        metadataRepository.setMetadata(DbListMetadata(0, "notifications", page.isLast, userId))
        itemChangedSubject.onNext(Unit)
    }

    override fun deleteNotifications(ids: List<Long>) {
        // An empty id list skips the IN query and avoids a needless refresh.
        if (ids.isNotEmpty()) {
            notificationDao.deleteNotifications(ids, userId)
            itemChangedSubject.onNext(Unit)
            metadataRepository.triggerUpdate("notifications")
        }
    }

    override fun getUnreadNotificationsForPage(pageId: Long): Single<List<DbNotification>> {
        return RxJavaInterop.toV1Single(notificationDao.getUnreadNotificationsForPage(pageId, userId))
    }

    override fun markNotificationsAsUnread(ids: List<Long>) {
        if (ids.isNotEmpty()) {
            // andThen fires the refresh only after the update completes, and blockingAwait blocks
            // the calling thread until then.
            notificationDao.markNotificationsAsUnread(ids, userId)
                .andThen(Completable.fromAction { itemChangedSubject.onNext(Unit) })
                .doOnComplete { metadataRepository.triggerUpdate("notifications") }
                .blockingAwait()
        }
    }

    override fun markPageNotificationsAsRead(pageId: Long) {
        // No empty-input guard is needed here, because the update matches on a single pageId.
        notificationDao.markNotificationsAsRead(pageId, userId)
            .andThen(Completable.fromAction { itemChangedSubject.onNext(Unit) })
            .doOnComplete { metadataRepository.triggerUpdate("notifications") }
            .blockingAwait()
    }

    /**
     * Deletes the rows of every user and does not tick the refresh subject, so open streams keep
     * their last list.
     */
    override fun clear() = notificationDao.clear()

    override fun getUserId() = userId

    companion object
}
