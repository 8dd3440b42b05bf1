/*
 * Caches the page tree per user in Room and serves it as RxJava 1 streams built on RxJava 2 DAO
 * calls. Writers call addChildren, which replaces or appends a page's children, stores that list's
 * isLast flag under a per-page list id and then signals the page id through a subject.
 * streamChildren re-queries on that signal and pairs each child list with the metadata, while
 * getAncestors walks parent links upward. setUser must run first, since every query and write is
 * scoped by the stored user id.
 */
package com.atlassian.android.confluence.db.room.content.tree

import com.atlassian.android.confluence.db.paging.DbPagedCollection
import com.atlassian.android.confluence.db.repository.ListMetadataRepository
import com.atlassian.android.confluence.db.repository.TreePageRepository
import com.atlassian.android.confluence.db.room.list.DbListMetadata
import com.atlassian.android.confluence.db.room.suppressEmptyResultSetExceptionSingle
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import rx.Observable
import rx.functions.Func2
import java.util.LinkedList

class RoomTreePageRepository constructor(
    private val treePageDao: TreePageDao,
    private val listMetadataRepository: ListMetadataRepository
) : TreePageRepository {

    /**
     * Carries the id of the page whose children just changed; as a BehaviorSubject it also hands
     * the latest id to each new subscriber, which re-queries if that id matches its page.
     */
    private val onItemChangedSubject = BehaviorSubject.create<Long>()

    /**
     * Read by every method, so calling any of them before setUser throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String

    override fun setUser(userId: String) {
        this.userId = userId
    }

    override fun streamChildren(pageId: Long): Observable<DbPagedCollection<DbTreePage>> {
        // An empty result becomes an empty list, so a page with no cached children still emits.
        val initialSnapshot = treePageDao.getTreePageChildren(pageId, userId)
            .onErrorResumeNext(suppressEmptyResultSetExceptionSingle(emptyList()))

        val metadataStream = listMetadataRepository.streamMetadata(createListId(pageId))
        // userId is read again at each re-query, so a later setUser changes which rows later
        // emissions load.
        val dbTreePageStream = onItemChangedSubject
            .filter { parentId -> parentId == pageId }
            .flatMapSingle { parentId ->
                treePageDao.getTreePageChildren(parentId, userId)
                    .onErrorResumeNext(suppressEmptyResultSetExceptionSingle(emptyList()))
            }.startWith(initialSnapshot.toObservable())

        // Each emission pairs the latest child list with the latest metadata, so a change that
        // lands between the two subscriptions isn't lost. LATEST keeps only the newest list when
        // the v1 side lags.
        return Observable.combineLatest(
            RxJavaInterop.toV1Observable(dbTreePageStream, BackpressureStrategy.LATEST), metadataStream,
            Func2 { items: List<DbTreePage>, metadata: DbListMetadata ->
                DbPagedCollection(items, metadata.isLast)
            }
        )
    }

    /**
     * With clearStore true, the existing children of pageId are deleted first so children missing
     * from pages disappear; otherwise the new rows are added beside the old ones, and rows sharing
     * a primary key are replaced.
     */
    override fun addChildren(pageId: Long, pages: DbPagedCollection<DbTreePage>, clearStore: Boolean) {
        if (clearStore) {
            treePageDao.remove(pageId, userId)
        }
        treePageDao.addChildren(pages.items)
        listMetadataRepository.setMetadata(DbListMetadata(0, createListId(pageId), pages.isLast, userId))
        // Only streams opened for this same pageId re-query; all others filter the id out.
        onItemChangedSubject.onNext(pageId)
    }

    /**
     * Returns the chain from the topmost cached ancestor down to pageId itself, since each row
     * goes to the front: page 3 with parent 2, whose parent 1 has no parent, gives [1, 2, 3].
     */
    override fun getAncestors(pageId: Long): rx.Single<List<DbTreePage>> {
        return rx.Single.defer {
            var currentPageId: Long? = pageId
            val pages = LinkedList<DbTreePage>()

            // Walks up the parent chain, at most 50 levels deep
            do {
                // Runs the DAO query synchronously inside defer, so the walk happens on the
                // subscribing thread; a page with no cached row makes blockingGet throw.
                val treePage = treePageDao.getAncestor(currentPageId!!, userId).blockingGet()
                pages.addFirst(treePage)
                currentPageId = treePage.parentId?.toLong()
            } while (currentPageId != null && pages.size < 50)

            rx.Single.just(pages.toList())
        }
    }

    override fun addPages(vararg page: DbTreePage) {
        treePageDao.addChildren(page.toList())
    }

    override fun getUserId(): String = userId

    companion object {
        /**
         * Key for the metadata of one page's child list; for example, pageId 42 gives
         * "tree_page_42".
         */
        fun createListId(pageId: Long): String {
            return "tree_page_$pageId"
        }
    }
}
