/*
 * Read-only Gson model of the event behind a notification. category is a plain string, not an
 * enum, so a category outside the known list still parses and callers must compare strings.
 * contentItems says what the event touched, and notificationMetadata holds category-specific
 * extras.
 */
package com.atlassian.mobile.confluence.rest.model.notification;

import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import org.joda.time.DateTime;

/**
 * What happened: the category, who did it, when, and to what.
 */
public class RestNotificationAction {

    /** share, share-group, create-page, create-blogpost, edit-page, edit-blogpost,
     * mention-comment, mention-page, mention-blogpost, comment, comment-reply, comment-contentcreator,
     * task-assign, like-comment, like-page, like-blogpost */
    private String category;

    private RestUser by;

    /**
     * Null when the server omits it; parsing it needs a Gson adapter for the Joda DateTime type.
     */
    private DateTime when;

    private RestNotificationContentItems contentItems;

    private NotificationMetadata notificationMetadata;

    public String getCategory() {
        return category;
    }

    public RestUser getBy() {
        return by;
    }

    public DateTime getWhen() {
        return when;
    }

    public RestNotificationContentItems getContentItems() {
        return contentItems;
    }

    public NotificationMetadata getNotificationMetadata() {
        return notificationMetadata;
    }

    /**
     * Details some categories carry: the assigned task, the group shared with, the share message.
     */
    public static class NotificationMetadata {

        /**
         * Boxed, so it is null unless the server sends a task id. The group name and share message
         * likewise stay null when absent.
         */
        private Long taskId;

        private String groupName;

        private String shareMessage;

        public Long getTaskId() {
            return taskId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getShareMessage() {
            return shareMessage;
        }
    }
}
