package com.atlassian.android.confluence.db.repository

import com.atlassian.android.confluence.db.room.comment.DbComment

import io.reactivex.Completable

import rx.Observable

interface CommentsRepository {
    /**
     * Get comments for a given [contentId] for the logged in user
     */
    fun getComments(contentId: Long): Observable<List<DbComment>>

    /**
     * Write comments for the [contentId]
     */
    fun writeComments(contentId: Long, comments: Array<DbComment>)

    /**
     * Delete comments for a given [contentId]
     */
    fun deleteComments(contentId: Long)

    // User and logout methods
    fun setUser(userId: String)

    /**
     * This returns a nullable RxJava 2 Completable, unlike the RxJava 1 Observable from
     * getComments, so callers must handle null.
     */
    fun clear(): Completable?
}
