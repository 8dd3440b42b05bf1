/*
 * Implements DraftMetadataRepository over the Room DAO and scopes every lookup to the user id
 * stored by setUser. Each read turns the DAO's RxJava 2 Single into an RxJava 1 Observable.
 * setUser must run before any read or getUser, because reading the lateinit userId earlier throws.
 */
package com.atlassian.android.confluence.db.room.draft.metadata

import com.atlassian.android.confluence.db.repository.ContentRepository
import com.atlassian.android.confluence.db.repository.DraftMetadataRepository
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import rx.Observable

class RoomDraftMetadataRepository(
  private val draftMetadataDao: DraftMetadataDao,
  private val contentRepository: ContentRepository
) : DraftMetadataRepository {
  private lateinit var userId: String

  override fun setUser(userId: String) {
    this.userId = userId
  }

  override fun getGlobalLocation(): Observable<DbDraftMetadata> {
    // The source comes from a Single, so it emits at most one item and the LATEST strategy never
    // has to drop anything.
    return RxJavaInterop.toV1Observable(draftMetadataDao.getGlobalLocation(userId).toObservable(), BackpressureStrategy.LATEST)
  }

  override fun getPageLocation(contentId: Long): Observable<DbDraftMetadata> {
    return RxJavaInterop.toV1Observable(draftMetadataDao.getPageLocation(userId, contentId).toObservable(), BackpressureStrategy.LATEST)
  }

  override fun getSpaceLocation(spaceKey: String): Observable<DbDraftMetadata> {
    return RxJavaInterop.toV1Observable(draftMetadataDao.getSpaceLocation(userId, spaceKey).toObservable(), BackpressureStrategy.LATEST)
  }

  override fun writeDraftMetadata(dbDraftMetadata: DbDraftMetadata) {
    // The attached space is written first so the row's spaceId has its DbSpace parent in place; a
    // null space skips this step.
    dbDraftMetadata.space?.let { contentRepository.writeSpace(it) }
    draftMetadataDao.saveDraftMetadata(dbDraftMetadata)
  }

  override fun getUser() = userId
}
