/*
 * Holds the data for one push notification and builds it from a Notification. The notifying user
 * supplies the title and icon, the notification supplies the id, page and optional comment, and
 * the caller supplies the description text. Equality and hashing cover all six fields, so two
 * instances built from the same notification with the same description are equal and hash alike.
 */
package com.atlassian.android.confluence.core.model.model.push;

import com.atlassian.android.confluence.core.model.model.notification.Notification;

public class PushNotification {

    private final String id;
    private final String title;
    private String description;
    private final String iconPath;
    /**
     * The page the notification concerns. It is filled for comment notifications as well, so it
     * cannot tell pages from comments.
     */
    private final Long pageId;
    /**
     * Null when the notification is not about a comment; isComment depends on this.
     */
    private final Long commentId;

    public PushNotification(String id, String title, String description, String iconPath,
            Long pageId, Long commentId) {

        this.id = id;
        this.title = title;
        this.description = description;
        this.iconPath = iconPath;
        this.pageId = pageId;
        this.commentId = commentId;
    }

    /**
     * Converts the notification id to text with String.valueOf and takes the title and icon path
     * from the notification's author. getBy() and getPage() must therefore be non-null, or this
     * throws NullPointerException.
     */
    public static PushNotification from(Notification notification, String description) {
        return new PushNotification(String.valueOf(notification.getNotificationId()),
                notification.getBy().getName(), description, notification.getBy().getProfilePicture(),
                notification.getPage().getPageId(), notification.getCommentId());
    }

    /**
     * A notification counts as a comment exactly when a comment id is present; commentId 42 gives
     * true and null gives false.
     */
    public boolean isComment() {
        return commentId != null;
    }

    public String getId() { return id; }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconPath() {
        return iconPath;
    }

    public Long getPageId() {
        return pageId;
    }

    public Long getCommentId() {
        return commentId;
    }

    @Override public String toString() {
        return "PushNotification{" + "id='" + id + '\'' + ", title='" + title + '\''
                + ", description='" + description + '\'' + ", iconPath='" + iconPath + '\''
                + ", pageId=" + pageId + ", commentId=" + commentId + '}';
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PushNotification that = (PushNotification) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (description != null ? !description.equals(that.description)
                : that.description != null) return false;
        if (iconPath != null ? !iconPath.equals(that.iconPath) : that.iconPath != null)
            return false;
        if (pageId != null ? !pageId.equals(that.pageId) : that.pageId != null) return false;
        return commentId != null ? commentId.equals(that.commentId) : that.commentId == null;
    }

    /**
     * Folds each field into the running value as result = 31 * result + hash, with null fields
     * adding 0, so an instance whose fields are all null hashes to 0.
     */
    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (iconPath != null ? iconPath.hashCode() : 0);
        result = 31 * result + (pageId != null ? pageId.hashCode() : 0);
        result = 31 * result + (commentId != null ? commentId.hashCode() : 0);
        return result;
    }
}
