/*
 * Closed set of notification kinds, and from maps the REST text for a kind to its constant.
 * Notification stores a constant by name() and restores it with valueOf, so renaming or removing a
 * constant makes stored rows and parcels that hold the old name throw.
 */
package com.atlassian.android.confluence.core.model.model.notification;

public enum NotificationCategory {
    SHARE,
    SHARE_GROUP,
    CREATE_PAGE,
    CREATE_BLOGPOST,
    EDIT_PAGE,
    EDIT_BLOGPOST,
    MENTION_COMMENT,
    MENTION_PAGE,
    MENTION_BLOGPOST,
    COMMENT,
    COMMENT_REPLY,
    COMMENT_CONTENT_CREATOR,
    TASK_ASSIGN,
    LIKE_COMMENT, // "like-comment"
    LIKE_PAGE, // "like-page"
    LIKE_BLOGPOST, // "like-blogpost"
    /**
     * from returns this for any text without a case, so unrecognised kinds still convert.
     */
    UNKNOWN;

    public static NotificationCategory from(String textRepresentation) {
        // Matching is exact and case-sensitive. Most text is the constant name in lower case with
        // hyphens for underscores, so "task-assign" gives TASK_ASSIGN, but
        // "comment-contentcreator" has no hyphen before "creator". A null argument makes the
        // String switch throw NullPointerException.
        switch (textRepresentation) {
            case "share": {
                return SHARE;
            }
            case "share-group": {
                return SHARE_GROUP;
            }
            case "create-page": {
                return CREATE_PAGE;
            }
            case "create-blogpost": {
                return CREATE_BLOGPOST;
            }
            case "edit-page": {
                return EDIT_PAGE;
            }
            case "edit-blogpost": {
                return EDIT_BLOGPOST;
            }
            case "mention-comment": {
                return MENTION_COMMENT;
            }
            case "mention-page": {
                return MENTION_PAGE;
            }
            case "mention-blogpost": {
                return MENTION_BLOGPOST;
            }
            case "comment": {
                return COMMENT;
            }
            case "comment-reply": {
                return COMMENT_REPLY;
            }
            case "comment-contentcreator": {
                return COMMENT_CONTENT_CREATOR;
            }
            case "task-assign": {
                return TASK_ASSIGN;
            }
            case "like-comment": {
                return LIKE_COMMENT;
            }
            case "like-page": {
                return LIKE_PAGE;
            }
            case "like-blogpost": {
                return LIKE_BLOGPOST;
            }
            default: {
                return UNKNOWN;
            }
        }
    }
}
