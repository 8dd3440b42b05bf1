/*
 * Implements ContentRepository on top of the Room DAOs and scopes queries and deletes to a user id
 * set beforehand. Reads start as RxJava 2 Singles; empty results are dropped, and the rest are
 * wrapped in DbResultHolder and handed out as RxJava 1 Observables. Vanilla content first gets its
 * DbSpace loaded row by row. Writes block the caller until Room finishes, and setUser must run
 * before any user-scoped call, or reading the lateinit userId throws.
 */
package com.atlassian.android.confluence.db.room.content

import com.atlassian.android.confluence.db.DbResultHolder
import com.atlassian.android.confluence.db.repository.ContentRepository

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.BackpressureStrategy

import rx.Observable

class RoomContentRepository(
        private val contentDao: ContentDao,
        private val spaceDao: SpaceDao
) : ContentRepository {

    private lateinit var userId: String

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun getRecentlyViewedContent(): Observable<DbResultHolder<DbVanillaContent>> {
        // An empty list is filtered out, so the Observable completes without emitting; four rows
        // instead become DbResultHolder(list, 0, 4).
        val content = contentDao.getRecentlyViewedContent(userId)
                .filter { it.isNotEmpty() }
                .flatMapObservable { addSpaceToContent(it) }
                .map { DbResultHolder(it, 0, it.size) }
        return RxJavaInterop.toV1Observable(content, BackpressureStrategy.LATEST)
    }

    override fun getSavedContent(): Observable<DbResultHolder<DbSavedContent>> {
        val content = contentDao.getSavedContent(userId)
                .filter { it.isNotEmpty() }
                .map { DbResultHolder(it, 0, it.size) }
                .toObservable()
        return RxJavaInterop.toV1Observable(content, BackpressureStrategy.LATEST)
    }

    override fun getContentId(spaceKey: String, title: String)
            : Observable<DbResultHolder<DbVanillaContent>> {

        val content = contentDao.getContentId(title, spaceKey, userId)
                .filter { it.isNotEmpty() }
                .flatMapObservable { addSpaceToContent(it) }
                .map { DbResultHolder(it, 0, it.size) }
        return RxJavaInterop.toV1Observable(content, BackpressureStrategy.LATEST)
    }

    override fun writeRecentlyViewed(vararg recentlyViewed: DbVanillaContent) {

        // Spaces attached to the rows are stored first, with null ones skipped, and then the
        // content; blockingAwait holds the caller and rethrows any failure from either step.
        val spaceWrite = spaceDao.saveSpace(recentlyViewed.mapNotNull { it.content.space })
        spaceWrite
                .andThen(contentDao.writeRecentlyViewed(recentlyViewed.toList()))
                .blockingAwait()
    }

    override fun writeSpace(vararg spaces: DbSpace) {
        spaces.forEach {
            spaceDao.saveSpace(it).blockingAwait()
        }
    }

    override fun writeSaved(vararg savedContent: DbSavedContent) {
        contentDao.writeSaved(savedContent.toList())
    }

    override fun deleteRecentlyViewed() {
        contentDao.deleteRecentlyViewed(userId)
    }

    override fun deleteSaved() {
        contentDao.deleteSaved(userId)
    }

    override fun clearSaved() {
        contentDao.clearSaved()
    }

    override fun clearContent() {
        contentDao.clearContent()
    }

    /**
     * Simple convenience helper that adds the space fields to the database content.
     * Since all the content is from the confluence instance the user's logged into, there should
     * always be a space associated with it.
     */
    private fun addSpaceToContent(dbVanillaContent: List<DbVanillaContent>)
            : io.reactivex.Observable<List<DbVanillaContent>> {

        // Looks up each row's space by its spaceId and the current user and sets it on that row's
        // DbBaseContent, then collects the rows into one list. A null spaceId throws at the !!,
        // and any failed lookup fails the whole stream. Because flatMapSingle emits results as
        // lookups finish, the list order can differ from the input order.
        return io.reactivex.Observable.fromIterable(dbVanillaContent)
                .flatMapSingle { content ->
                    spaceDao.getSpace(content.content.spaceId!!, userId)
                            .map { dbSpace ->
                                content.content.space = dbSpace
                                content
                            }
                }.toList().toObservable()
    }
}
