/*
 * Performs the action chosen from a push notification on the page it names (like, save, or reply
 * with a footer comment) and reports the outcome as an Observable of PushActionResult. handle
 * picks the provider call by the action's subtype. Once that call completes, it emits a success
 * result with a localized message. Any failure becomes a failed result rather than an error.
 */
package com.atlassian.android.confluence.core.notification

import android.content.Context
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.model.model.comment.Comment
import com.atlassian.android.confluence.core.model.model.comment.CommentType
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider
import com.atlassian.confluence.server.R
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import javax.inject.Inject
import rx.Completable
import rx.Observable

class NotificationCommentHelper(private val context: Context) {
    private val TAG = NotificationCommentHelper::class.java.simpleName

    @Inject
    internal lateinit var contentProvider: ContentProvider

    @Inject
    internal lateinit var commentProvider: CommentProvider

    /**
     * The providers are injected only when the context has an account component; otherwise they
     * stay unset and any action throws on first access.
     */
    init {
        ConfluenceApp.accountComponentFor(context)?.inject(this)
    }

    private fun postComment(
        pageId: Long,
        parentCommentId: Long,
        commentBody: String
        ): Completable {
        Sawyer.unsafe.d(TAG, "Replying to comment. pageId: [%1s], commentId: [%2s], body: [%3s]", pageId, parentCommentId, commentBody)
        // The parent comment is built from the comment id and page id, the reply is posted as a
        // footer comment, and the response is reduced to completion only.
        return commentProvider
            .postComment(pageId, Comment.from(parentCommentId, pageId), CommentType.FOOTER, commentBody)
            .toCompletable()
    }

    private fun likePage(pageId: Long): Completable {
        Sawyer.unsafe.d(TAG, "Liking page with id: [%1s]", pageId)
        return contentProvider.like(pageId)
    }

    private fun savePage(pageId: Long): Completable {
        Sawyer.unsafe.d(TAG, "Saving page with id: [%1s]", pageId)
        return contentProvider.save(pageId)
    }

    fun successFrom(action: PushActionDetails): PushActionResult {
        val result = when(action) {
            is LikePushAction -> context.getString(R.string.notification_liked)
            is SavePushAction -> context.getString(R.string.notification_saved)
            is ReplyPushAction -> context.getString(R.string.notification_replied)
        }
        return PushActionResult(true, action, result)
    }

    /**
     * A failure carries no message, so the empty default is used.
     */
    private fun errorFrom(pushActionDetails: PushActionDetails): Observable<PushActionResult> {
        return Observable.just(PushActionResult(false, pushActionDetails))
    }

    fun handle(action: PushActionDetails): Observable<PushActionResult> {
        val operation: Completable = when (action) {
            is LikePushAction ->  {
                likePage(action.pageId)
            }
            is SavePushAction -> savePage(action.pageId)
            is ReplyPushAction -> postComment(action.pageId, action.commentId, action.comment)
        }
        // successFrom runs while the chain is built, before the operation starts. An operation
        // error is replaced by a single failed result, so subscribers get one emission either way.
        return operation
            .andThen(Observable.just(successFrom(action)))
            .onErrorResumeNext(errorFrom(action))
    }
}
