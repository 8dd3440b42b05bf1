/*
 * Carries the result of interpreting a link as one immutable value: a LinkAction plus whichever
 * target values that action uses. All values are nullable boxed types, so an unset value is null
 * rather than 0. Values flow in through the chained Builder setters, the private constructor
 * copies them once into final fields, and newBuilder copies them back out so a caller can derive a
 * changed link without touching the original. A new field must be added to the Builder, the
 * constructor, newBuilder and toString, or copies will lose it.
 */
package com.atlassian.android.confluence.core.model.model.content.link;

/**
 * A parsed link: the action to take and the values that action needs. Only the fields that belong
 * to the action are set; the others are null. Built with {@link Builder}.
 */
public class ContentLink {

    /**
     * Fixed for each link; newBuilder keeps it, so a link with a different action needs a new
     * Builder.
     */
    private final LinkAction action;
    private final String actionUrl;
    private final String actionPath;
    private final String mimeType;
    /**
     * Null means no offset was given, which stays distinct from an offset of 0.
     */
    private final Integer scrollOffset;
    private final Task task;
    private final String userName;
    private final Long contentId;
    private final String spaceKey;
    private final String title;
    private final Long commentId;

    /**
     * Only reachable through Builder.build(), so every ContentLink has passed through a Builder.
     */
    private ContentLink(Builder builder) {
        this.action = builder.action;
        this.actionUrl = builder.actionUrl;
        this.actionPath = builder.actionPath;
        this.mimeType = builder.mimeType;
        this.scrollOffset = builder.scrollOffset;
        this.task = builder.task;
        this.userName = builder.userName;
        this.contentId = builder.contentId;
        this.spaceKey = builder.spaceKey;
        this.title = builder.title;
        this.commentId = builder.commentId;
    }

    public LinkAction getAction() {
        return action;
    }

    /**
     * The full link, or the file URL for the file and image viewers.
     */
    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * The link relative to the site's base URL.
     */
    public String getActionPath() {
        return actionPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Integer getScrollOffset() {
        return scrollOffset;
    }

    public Task getTask() {
        return task;
    }

    public String getUserName() {
        return userName;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The comment to scroll to once the page is open.
     */
    public Long getCommentId() {
        return commentId;
    }

    /**
     * A builder holding this link's values, to change some of them.
     */
    public Builder newBuilder() {
        // The copy shares the same Task and String objects with this link, which is harmless
        // because Task's fields and Strings cannot change.
        Builder builder = new Builder(action);
        builder.actionUrl = actionUrl;
        builder.actionPath = actionPath;
        builder.mimeType = mimeType;
        builder.scrollOffset = scrollOffset;
        builder.task = task;
        builder.userName = userName;
        builder.contentId = contentId;
        builder.spaceKey = spaceKey;
        builder.title = title;
        builder.commentId = commentId;
        return builder;
    }

    @Override
    public String toString() {
        return "ContentLink{"
                + "action=" + action
                + ", actionUrl='" + actionUrl + '\''
                + ", actionPath='" + actionPath + '\''
                + ", mimeType='" + mimeType + '\''
                + ", scrollOffset=" + scrollOffset
                + ", task=" + task
                + ", userName='" + userName + '\''
                + ", contentId=" + contentId
                + ", spaceKey='" + spaceKey + '\''
                + ", title='" + title + '\''
                + ", commentId=" + commentId
                + '}';
    }

    /**
     * Mutable, with no synchronization. The action is set once in the constructor and every other
     * value starts as null.
     */
    public static class Builder {
        private final LinkAction action;
        private String actionUrl;
        private String actionPath;
        private String mimeType;
        private Integer scrollOffset;
        private Task task;
        private String userName;
        private Long contentId;
        private String spaceKey;
        private String title;
        private Long commentId;

        public Builder(LinkAction action) {
            this.action = action;
        }

        public Builder actionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public Builder actionPath(String actionPath) {
            this.actionPath = actionPath;
            return this;
        }

        public Builder mimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder scrollOffset(Integer scrollOffset) {
            this.scrollOffset = scrollOffset;
            return this;
        }

        public Builder withTask(Task task) {
            this.task = task;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder contentId(Long contentId) {
            this.contentId = contentId;
            return this;
        }

        public Builder spaceKey(String spaceKey) {
            this.spaceKey = spaceKey;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder commentId(Long commentId) {
            this.commentId = commentId;
            return this;
        }

        /**
         * Each call makes a new ContentLink from the current values, so one Builder can produce
         * several links, and later setter calls do not affect links already built.
         */
        public ContentLink build() {
            return new ContentLink(this);
        }
    }
}
