/*
 * Immutable comment on Confluence content, created from the REST model, a Room database row, or
 * just a comment id and page id, and timed for cache expiry from the moment it was received. The
 * container says what the comment is attached to, and parentId and parentRootId place it under
 * other comments, which isSubComment and hasParent read. equals and hashCode leave out
 * receivedDate, so a freshly fetched copy equals a cached one with the same content.
 */
package com.atlassian.android.confluence.core.model.model.comment;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.db.room.comment.DbComment;
import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestMetadataCurrentUser;
import com.atlassian.mobile.confluence.rest.model.util.DateTimeUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Comment implements Expirable {

    private final Long id;
    private final ContentContainer container;
    private final Long parentId;
    private final Long parentRootId;
    private final String body;
    private final User author;
    private final Integer likeCount;
    private final CommentType type;
    private final String inlineSelection;
    private final String inlineStatus;
    private final DateTime dateCreated;
    private final Boolean liked;

    /**
     * Local time the comment was obtained; used only by expiredAt, never by equals or hashCode.
     */
    private final DateTime receivedDate;

    public Comment(Long id, final ContentContainer container, Long parentId, Long parentRootId, String body, User author, Integer likeCount, Boolean liked, CommentType type, String inlineSelection, String inlineStatus, DateTime dateCreated, DateTime receivedDate) {
        this.id = id;
        this.container = container;
        this.parentId = parentId;
        this.parentRootId = parentRootId;
        this.body = body;
        this.author = author;
        this.likeCount = likeCount;
        this.liked = liked;
        this.type = type;
        this.inlineSelection = inlineSelection;
        this.inlineStatus = inlineStatus;
        this.dateCreated = dateCreated;
        this.receivedDate = receivedDate;
    }

    /**
     * Builds a skeleton footer comment on a page, carrying only its id, a page container and a
     * dateCreated of now; body, author, likes, parents and receivedDate are all null. Both ids
     * must be non-null.
     */
    public static Comment from(final Long commentId, final Long pageId) {
        StateUtils.checkNotNull(commentId, "Comment::from() commentId cannot be null");
        StateUtils.checkNotNull(pageId, "Comment::from() pageId cannot be null");

        return new Comment(commentId, new ContentContainer(pageId, ContentType.PAGE), null, null,
                null, null, null,  null, CommentType.FOOTER, null, null,
                DateTime.now(), null);

    }

    /**
     * Converts a Confluence {@link RestComment} into a {@link Comment}.
     */
    public static Comment from(final RestComment restComment, Long parentId, Long parentRootId) {
        StateUtils.checkNotNull(restComment, "Comment::from() restComment cannot be null");

        // Likes and liked state come from optional metadata; a missing metadata, current-user or
        // likes part yields null rather than zero or false.
        final RestContentMetadata metadata = restComment.getMetadata();
        final RestMetadataCurrentUser currentUser = metadata != null ? metadata.getCurrentUser() : null;
        final Boolean liked = currentUser != null ? currentUser.isLiked() : null;
        final Integer likeCount = metadata != null && metadata.getLikes() != null ? metadata.getLikes().getCount() : null;

        // Parent ids come from the caller, not from the REST object, and receivedDate is set to
        // now so expiry counts from this conversion.
        return new Comment(restComment.getId(),
                ContentContainer.from(restComment.getContainer()),
                parentId,
                parentRootId,
                restComment.getBody(),
                restComment.getAuthor() == null ? null : ConversionUtils.restToUser(restComment.getAuthor()),
                likeCount,
                liked,
                CommentType.from(restComment.getCommentType()),
                restComment.getProperties() == null ? null : restComment.getProperties().getInlineSelection(),
                restComment.getProperties() == null ? null :  restComment.getProperties().getStatus(),
                restComment.getCreatedDate(),
                DateTime.now());
    }

    public static Comment from(final DbComment comment) {
        StateUtils.checkNotNull(comment, "Comment::from() dbComment cannot be null");

        // Container and comment types are rebuilt with valueOf from stored names, which throws
        // IllegalArgumentException for a name matching no constant, and both dates are parsed from
        // stored strings with DateTime.parse. The stored author part must be present because its
        // fields are read directly; the User takes its username, name, picture path and key, with
        // the remaining arguments fixed.
        return new Comment(comment.getCommentId(),
                new ContentContainer(comment.getContainerId(), ContentType.valueOf(comment.getContainerContentType())),
                comment.getParentId(),
                comment.getParentRootId(),
                comment.getBody(),
                new User("", comment.getAuthor().getAuthorUsername(), comment.getAuthor().getAuthorName(), true, comment.getAuthor().getAuthorPicPath(), comment.getAuthor().getAuthorKey(), new ArrayList<>()),
                comment.getLikeCount(),
                comment.getLiked(),
                CommentType.valueOf(comment.getCommentType()),
                comment.getInlineSelection(),
                comment.getInlineStatus(),
                DateTime.parse(comment.getDateCreated()),
                DateTime.parse(comment.getReceivedDate()));
    }

    @Override public boolean expiredAt(final long timeInSeconds) {
        // Expired once more than the default timeout, in whole seconds, has passed since receipt,
        // with millis truncated to seconds. With a timeout of 300, a comment received at 1,000,000
        // s is still fresh at 1,000,300 and expired at 1,000,301.
        return (timeInSeconds - (receivedDate.getMillis() / 1000)) > DEFAULT_EXPIRATION_TIMEOUT_IN_SECONDS;
    }

    public Long getId() {
        return id;
    }

    public ContentContainer getContainer() {
        return container;
    }

    public Long getParentId() {
        return parentId;
    }

    public Long getParentRootId() {
        return parentRootId;
    }

    public String getBody() {
        return body;
    }

    public User getAuthor() {
        return author;
    }

    public CommentType getType() {
        return type;
    }

    public String getInlineSelection() {
        return inlineSelection;
    }

    public DateTime getDateCreated() {
        return dateCreated;
    }

    public boolean isInline() {
        return CommentType.INLINE.equals(getType());
    }

    /**
     * True only for a comment with a direct parent id, while hasParent also accepts one that has
     * just a root parent id.
     */
    public boolean isSubComment() {
        return getParentId() != null;
    }

    public boolean hasParent() {
        return getParentId() != null || getParentRootId() != null;
    }

    @Override
    public String toString() {
        return "Comment{" + "id=" + id + ", container=" + container + ", parentId=" + parentId + ", parentRootId=" + parentRootId + ", body='" + body + '\'' + ", author=" + author + ", likeCount=" + likeCount + ", type=" + type + ", inlineSelection='" + inlineSelection + '\'' + ", inlineStatus='" + inlineStatus + '\'' + ", dateCreated=" + dateCreated + ", receivedDate=" + receivedDate + ", liked=" + liked + '}';
    }

    @Override public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        if (id != null ? !id.equals(comment.id) : comment.id != null) return false;
        if (container != null ? !container.equals(comment.container) : comment.container != null) return false;
        if (parentId != null ? !parentId.equals(comment.parentId) : comment.parentId != null) return false;
        if (parentRootId != null ? !parentRootId.equals(comment.parentRootId) : comment.parentRootId != null)
            return false;
        if (body != null ? !body.equals(comment.body) : comment.body != null) return false;
        if (author != null ? !author.equals(comment.author) : comment.author != null) return false;
        if (likeCount != null ? !likeCount.equals(comment.likeCount) : comment.likeCount != null) return false;
        // Enum constants are singletons, so reference comparison is enough and also handles null
        // on either side.
        if (type != comment.type) return false;
        if (inlineSelection != null ? !inlineSelection.equals(comment.inlineSelection) : comment.inlineSelection != null) return false;
        if (inlineStatus != null ? !inlineStatus.equals(comment.inlineStatus) : comment.inlineStatus != null) return false;
        // Dates compare with isEqual, which matches the same instant whatever the time zone;
        // hashCode hashes this field through DateTimeUtils rather than DateTime.hashCode.
        if (dateCreated != null ? !dateCreated.isEqual(comment.dateCreated) : comment.dateCreated != null) return false;
        return liked != null ? liked.equals(comment.liked) : comment.liked == null;
    }

    /**
     * Hashes the same fields equals compares, receivedDate left out, folding each with 31 and
     * treating null as 0.
     */
    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (container != null ? container.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (parentRootId != null ? parentRootId.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + (likeCount != null ? likeCount.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (inlineSelection != null ? inlineSelection.hashCode() : 0);
        result = 31 * result + (inlineStatus != null ? inlineStatus.hashCode() : 0);
        result = 31 * result + (dateCreated != null ? DateTimeUtils.hashCode(dateCreated) : 0);
        result = 31 * result + (liked != null ? liked.hashCode() : 0);
        return result;
    }

    /**
     * Requires non-null text. A body is valid when something remains after trim() and its
     * untrimmed length is under 32767, so 32766 characters pass, 32767 fail, and a body of only
     * spaces fails.
     */
    public static boolean isValidCommentBody(CharSequence text) {
        StateUtils.checkNotNull(text, "Comment::isValidCommentBody() text cannot be null");
        String comment = text.toString();
        return !comment.trim().isEmpty() && comment.length() < 32767;
    }
}
