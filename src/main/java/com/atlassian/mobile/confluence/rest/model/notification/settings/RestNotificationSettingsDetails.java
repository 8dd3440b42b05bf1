/*
 * Flag set sent and read by Gson, with one primitive boolean per kind of activity. Every flag is
 * therefore always written, and a flag absent from a response reads as false. The sixteen flag
 * names match the sixteen category strings listed in RestNotificationAction. For example,
 * shareGroupChecked matches share-group and commentContentCreatorChecked matches
 * comment-contentcreator.
 */
package com.atlassian.mobile.confluence.rest.model.notification.settings;

/**
 * Which kinds of activity are pushed, one flag each; used by the custom group.
 */
public class RestNotificationSettingsDetails {

    private boolean shareChecked;

    private boolean shareGroupChecked;

    private boolean mentionPageChecked;

    private boolean mentionBlogPostChecked;

    private boolean mentionCommentChecked;

    private boolean commentChecked;

    private boolean commentReplyChecked;

    private boolean commentContentCreatorChecked;

    private boolean taskAssignChecked;

    private boolean createPageChecked;

    private boolean createBlogPostChecked;

    private boolean likePageChecked;

    private boolean likeBlogPostChecked;

    private boolean likeCommentChecked;

    private boolean editPageChecked;

    private boolean editBlogPostChecked;

    /**
     * All sixteen arguments are positional booleans of one type, so the compiler cannot catch two
     * swapped values. The order is: share, share group, the mentions of page, blog post and
     * comment, then comment, reply and content creator. After those come task assign, the creates
     * of page and blog post, the likes of page, blog post and comment, and the edits of page and
     * blog post. This differs from the order of the category list in RestNotificationAction, so
     * map values by name, not by position. For example, pushing only task assignments means true
     * as the ninth argument and false for the other fifteen.
     */
    public RestNotificationSettingsDetails(boolean shareChecked,
            boolean shareGroupChecked,
            boolean mentionPageChecked,
            boolean mentionBlogPostChecked,
            boolean mentionCommentChecked,
            boolean commentChecked,
            boolean commentReplyChecked,
            boolean commentContentCreatorChecked,
            boolean taskAssignChecked,
            boolean createPageChecked,
            boolean createBlogPostChecked,
            boolean likePageChecked,
            boolean likeBlogPostChecked,
            boolean likeCommentChecked,
            boolean editPageChecked,
            boolean editBlogPostChecked) {
        this.shareChecked = shareChecked;
        this.shareGroupChecked = shareGroupChecked;
        this.mentionPageChecked = mentionPageChecked;
        this.mentionBlogPostChecked = mentionBlogPostChecked;
        this.mentionCommentChecked = mentionCommentChecked;
        this.commentChecked = commentChecked;
        this.commentReplyChecked = commentReplyChecked;
        this.commentContentCreatorChecked = commentContentCreatorChecked;
        this.taskAssignChecked = taskAssignChecked;
        this.createPageChecked = createPageChecked;
        this.createBlogPostChecked = createBlogPostChecked;
        this.likePageChecked = likePageChecked;
        this.likeBlogPostChecked = likeBlogPostChecked;
        this.likeCommentChecked = likeCommentChecked;
        this.editPageChecked = editPageChecked;
        this.editBlogPostChecked = editBlogPostChecked;
    }

    /**
     * Getters only; Gson reads and writes the fields directly, so renaming a getter does not
     * change the JSON, but renaming a field does.
     */
    public boolean isShareChecked() {
        return shareChecked;
    }

    public boolean isShareGroupChecked() {
        return shareGroupChecked;
    }

    public boolean isMentionPageChecked() {
        return mentionPageChecked;
    }

    public boolean isMentionBlogPostChecked() {
        return mentionBlogPostChecked;
    }

    public boolean isMentionCommentChecked() {
        return mentionCommentChecked;
    }

    public boolean isCommentChecked() {
        return commentChecked;
    }

    public boolean isCommentReplyChecked() {
        return commentReplyChecked;
    }

    public boolean isCommentContentCreatorChecked() {
        return commentContentCreatorChecked;
    }

    public boolean isTaskAssignChecked() {
        return taskAssignChecked;
    }

    public boolean isCreatePageChecked() {
        return createPageChecked;
    }

    public boolean isCreateBlogPostChecked() {
        return createBlogPostChecked;
    }

    public boolean isLikePageChecked() {
        return likePageChecked;
    }

    public boolean isLikeBlogPostChecked() {
        return likeBlogPostChecked;
    }

    public boolean isLikeCommentChecked() {
        return likeCommentChecked;
    }

    public boolean isEditPageChecked() {
        return editPageChecked;
    }

    public boolean isEditBlogPostChecked() {
        return editBlogPostChecked;
    }
}
