/*
 * Adapts CommentDao to CommentsRepository, filling the user id from setUser into every query and
 * converting reads from RxJava 2 to RxJava 1.
 */
package com.atlassian.android.confluence.db.room.comment

import com.atlassian.android.confluence.db.repository.CommentsRepository

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable

import rx.Observable

class RoomCommentsRepository(
    private val commentsDao: CommentDao
) : CommentsRepository {

    /**
     * Call setUser before any read or write, since every query filters by this id.
     */
    private var currentUserId = ""

    override fun setUser(userId: String) {
        currentUserId = userId
    }

    override fun getComments(contentId: Long): Observable<List<DbComment>> {
        // Dropping an empty list turns the Single into a Maybe, so with no cached comments the
        // observable completes without emitting.
        val comments = commentsDao.getComments(contentId, currentUserId)
            .filter { it.isNotEmpty() }
            .toObservable()
        return RxJavaInterop.toV1Observable(comments, BackpressureStrategy.LATEST)
    }

    override fun writeComments(contentId: Long, comments: Array<DbComment>) {
        // Deleting first clears stale rows; saving first would let the delete also remove new rows
        // with the same container and user.
        deleteComments(contentId)
        commentsDao.saveComments(comments)
    }

    override fun deleteComments(contentId: Long) {
        commentsDao.deleteComments(contentId, currentUserId)
    }

    override fun clear(): Completable {
        return commentsDao.clear()
    }
}
