/*
 * Caches the user's space list for the tree view in Room and exposes it as an RxJava 1 stream. add
 * writes the spaces, records whether the list is complete under one fixed list id and then signals
 * a change. stream reloads the whole list for the current user on each signal and pairs it with
 * that metadata. setUser must be called before stream, add or getUserId.
 */
package com.atlassian.android.confluence.db.room.content.tree

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.repository.ListMetadataRepository
import com.atlassian.android.confluence.db.repository.TreeSpaceRepository
import com.atlassian.android.confluence.db.room.list.DbListMetadata
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionSingle
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import rx.Observable
import rx.functions.Func2

class RoomTreeSpaceRepository constructor(
    private val treeSpaceDao: TreeSpaceDao,
    private val metadataRepository: ListMetadataRepository
) : TreeSpaceRepository {

    /**
     * Starts out holding Unit, so every subscriber to stream loads the list at once; each add
     * emits again to force a reload.
     */
    private val onItemChangedSubject = BehaviorSubject.createDefault(Unit)

    private lateinit var userId: String

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun stream(): Observable<DbPagedCollection<DbTreeSpace>> {
        val treeSpacesStream = onItemChangedSubject
            .flatMapSingle {
                // userId is read at each reload, not when stream is called; no rows becomes an
                // empty list.
                treeSpaceDao.getTreeSpace(userId)
                    .onErrorResumeNext(suppressEmptyResultSetExceptionSingle(emptyList()))
            }
        // Each emission pairs the latest items with the latest metadata, so a change that lands
        // between the two subscriptions isn't lost.
        return Observable.combineLatest(
            RxJavaInterop.toV1Observable(treeSpacesStream, BackpressureStrategy.LATEST),
            metadataRepository.streamMetadata(TREE_SPACE_LIST_ID),
            Func2 { items: List<DbTreeSpace>, metadata: DbListMetadata ->
                DbPagedCollection(items, metadata.isLast)
            }
        )
    }

    /**
     * clearCache drops all of this user's spaces first, making the batch a full replacement;
     * without it rows are added, and rows with a matching primary key are replaced.
     */
    override fun add(dbPagedCollection: DbPagedCollection<DbTreeSpace>, clearCache: Boolean) {
        if (clearCache) {
            treeSpaceDao.deleteUserSpaces(userId)
        }
        treeSpaceDao.insertTreeSpace(dbPagedCollection.items)
        metadataRepository.setMetadata(
            DbListMetadata(
                0,
                TREE_SPACE_LIST_ID,
                dbPagedCollection.isLast,
                userId
            )
        )
        onItemChangedSubject.onNext(Unit)
    }

    override fun getUserId(): String = userId

    companion object {
        /**
         * One list id serves every user; the metadata row also carries userId.
         */
        private const val TREE_SPACE_LIST_ID = "tree_space"
    }
}
