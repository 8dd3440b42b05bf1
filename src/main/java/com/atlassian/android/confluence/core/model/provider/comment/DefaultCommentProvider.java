/*
 * Loads and posts page comments by pairing a REST comment client with a local comments repository.
 * getAllComments hands the database query, the REST call and a cache policy to a
 * PersistenceWrapper subclass. That subclass converts either database rows or REST results into an
 * ExpirableList and writes fresh REST results back to the database, keyed by page id. postComment
 * builds the REST payload from the page or the parent comment and sends it. The response is
 * converted with the injected CommentConverter, and on success the page's stored comments are
 * deleted.
 */
package com.atlassian.android.confluence.core.model.provider.comment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.model.utils.ExpirableList;
import com.atlassian.android.common.model.utils.PersistenceWrapper;
import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.comment.CommentType;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.android.confluence.db.repository.CommentsRepository;
import com.atlassian.android.confluence.db.room.comment.DbComment;
import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.comment.RestCommentClient;
import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.content.RestContentContainer;
import com.atlassian.mobile.confluence.rest.model.content.RestContentType;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.expandables.RestLocation;

import java.util.List;

import rx.Single;

/**
 * Comment provider backed by the local database and the REST API
 */
public class DefaultCommentProvider implements CommentProvider {

    /**
     * Both clients are narrowed to their comment parts in the constructor, and only these narrowed
     * views are kept.
     */
    private final RestCommentClient restClient;
    private final CommentsRepository dbClient;

    private final CommentConverter commentConverter;
    private final CommentListWrapper commentListWrapper;

    public DefaultCommentProvider(@NonNull final RestClient restClient,
                                  @NonNull final DbClient dbClient,
                                  @NonNull final String currentUserKey,
                                  @NonNull CommentConverter commentConverter) {
        StateUtils.checkNotNull(restClient, "restClient is NULL");
        StateUtils.checkNotNull(dbClient, "dbClient is NULL");
        StateUtils.checkNotNull(commentConverter, "commentConverter is NULL");

        this.restClient = restClient.comments();
        this.dbClient = dbClient.comments();
        this.commentConverter = commentConverter;

        // currentUserKey is not null-checked here; it is only passed on to the rows that store
        // writes.
        commentListWrapper = new CommentListWrapper(this.dbClient, currentUserKey);
    }

    @NonNull
    @Override
    public Single<ExpirableList<Comment>> getAllComments(@NonNull final Long pageId,
                                                         final boolean networkOnly) {
        StateUtils.checkNotNull(pageId, "pageId is null");

        // networkOnly picks NETWORK_ONLY; otherwise cached data is allowed unless it has expired.
        // first() keeps only the earliest emission of the wrapper's stream, and an empty stream
        // ends the Single with an error.
        return commentListWrapper.wrap(pageId,
                dbClient.getComments(pageId),
                restClient.getAllComments(pageId).toObservable(),
                networkOnly ? ResultSource.NETWORK_ONLY : ResultSource.CACHE_THEN_NETWORK_IF_EXPIRED)
                .first()
                .toSingle();
    }

    /**
     * Post the comment to a page.
     *
     * @param pageId  Page ID
     * @param parent  Existing comment this is the reply to. Will be null if it is top level comment.
     * @param comment Comment body
     */
    @NonNull
    @Override
    public Single<Comment> postComment(@NonNull final Long pageId,
                                       @Nullable final Comment parent,
                                       @NonNull final CommentType commentType,
                                       @NonNull final String comment) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        StateUtils.checkNotNull(commentType, "commentType is null");
        StateUtils.checkNotNull(comment, "commentBody is null");

        // A reply carries its parent's id; a top-level comment sends null.
        final Long parentId = parent == null ? null : parent.getId();

        // A top-level comment is attached to the page itself, while a reply reuses its parent's
        // container. For a reply, the container's content type name must match a RestContentType
        // constant, or valueOf throws IllegalArgumentException.
        final RestContentContainer contentContainer = parent == null
            ? new RestContentContainer(pageId, RestContentType.PAGE)
            : new RestContentContainer(parent.getContainer().getId(), RestContentType.valueOf(parent.getContainer().getContentType().name()));

        // RestLocation is also chosen by enum name, so every CommentType name needs a RestLocation
        // constant with the same name.
        RestVanillaContent restVanillaContent = RestVanillaContent.fromContentBody(
                pageId,
                parentId,
                comment,
                RestContentType.COMMENT,
                RestLocation.valueOf(commentType.name()),
                contentContainer);

        return restClient.postComment(restVanillaContent)
                .map(contentResponse -> {
                    // The root is the top of the reply chain: null for a top-level comment, the
                    // parent's id when the parent has no root, and otherwise the parent's root.
                    // Example: replying to comment 7 whose root is 3 gives 3, and replying to
                    // top-level comment 3 also gives 3.
                    Long rootId = parent == null ? null : parent.getParentRootId() == null ? parent.getId() : parent.getParentRootId();
                    return commentConverter.convert(contentResponse, parentId, rootId);
                })
                .doOnSuccess(comment1 -> dbClient.deleteComments(pageId));
    }

    /**
     * Adapts the generic persistence wrapper to comments: the key is the page id, the disk type is
     * a list of DbComment rows, and the network type is a REST result holder, with both converted
     * to ExpirableList<Comment>.
     */
    private static class CommentListWrapper
            extends PersistenceWrapper<Long, List<DbComment>, RestResultHolder<RestComment>, ExpirableList<Comment>> {

        private final CommentsRepository dbClient;
        private final String currentUserKey;

        public CommentListWrapper(CommentsRepository commentsRepository, String currentUserKey) {
            this.dbClient = commentsRepository;
            this.currentUserKey = currentUserKey;
        }

        @Override
        protected ExpirableList<Comment> convertRest(RestResultHolder<RestComment> detailedComment) {
            return ConversionUtils.restToComments(detailedComment);
        }

        @Override
        protected ExpirableList<Comment> convertDisk(List<DbComment> dbCommentList) {
            return ConversionUtils.dbToComments(dbCommentList);
        }

        /**
         * Store hook of the wrapper: it turns the REST result into rows tagged with currentUserKey
         * and writes them under the page id.
         */
        @Override
        protected void store(Long objectId, RestResultHolder<RestComment> restComment) {
            DbComment[] dbComments = ConversionUtils.restToDbComments(objectId, restComment, currentUserKey);
            dbClient.writeComments(objectId, dbComments);
        }
    }
}
