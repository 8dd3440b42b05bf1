/*
 * Holds sixteen on/off notification choices, grouped as share, mention, comment, task, create,
 * like and edit events, and builds them from the REST model. from copies each flag from a
 * RestNotificationSettingsDetails through the all-arguments constructor. The paired
 * NotificationSettingsDetails$$Parcelable writes and reads the same flags in that constructor's
 * order. equals, hashCode and toString all cover the same sixteen fields, so two instances with
 * identical choices compare equal and hash alike.
 */
package com.atlassian.android.confluence.core.model.model.notification.settings;

import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettingsDetails;

import org.parceler.Parcel;

import lombok.Getter;
import lombok.Setter;

@Parcel
@Getter
@Setter
public class NotificationSettingsDetails {
    /**
     * Each field is a primitive boolean, so a flag never given a value is false; there is no
     * separate unknown state.
     */
    private boolean isShareChecked;
    private boolean isShareGroupChecked;

    private boolean isMentionPageChecked;
    private boolean isMentionBlogPostChecked;
    private boolean isMentionCommentChecked;

    private boolean isCommentChecked;
    private boolean isCommentReplyChecked;
    private boolean isCommentContentCreatorChecked;

    private boolean isTaskAssignChecked;

    private boolean isCreatePageChecked;
    private boolean isCreateBlogPostChecked;

    private boolean isLikePageChecked;
    private boolean isLikeBlogPostChecked;
    private boolean isLikeCommentChecked;

    private boolean isEditPageChecked;
    private boolean isEditBlogPostChecked;

    /**
     * Both from and the Parcelable read pass arguments by position; swapping two of these
     * same-typed parameters still compiles but silently exchanges those flags.
     */
    public NotificationSettingsDetails(boolean isShareChecked, boolean isShareGroupChecked,
                                       boolean isMentionPageChecked, boolean isMentionBlogPostChecked, boolean isMentionCommentChecked,
                                       boolean isCommentChecked, boolean isCommentReplyChecked, boolean isCommentContentCreatorChecked,
                                       boolean isTaskAssignChecked,
                                       boolean isCreatePageChecked, boolean isCreateBlogPostChecked,
                                       boolean isLikePageChecked, boolean isLikeBlogPostChecked, boolean isLikeCommentChecked,
                                       boolean isEditPageChecked, boolean isEditBlogPostChecked) {
        this.isShareChecked = isShareChecked;
        this.isShareGroupChecked = isShareGroupChecked;

        this.isMentionPageChecked = isMentionPageChecked;
        this.isMentionBlogPostChecked = isMentionBlogPostChecked;
        this.isMentionCommentChecked = isMentionCommentChecked;

        this.isCommentChecked = isCommentChecked;
        this.isCommentReplyChecked = isCommentReplyChecked;
        this.isCommentContentCreatorChecked = isCommentContentCreatorChecked;

        this.isTaskAssignChecked = isTaskAssignChecked;
        this.isCreatePageChecked = isCreatePageChecked;
        this.isCreateBlogPostChecked = isCreateBlogPostChecked;
        this.isLikePageChecked = isLikePageChecked;
        this.isLikeBlogPostChecked = isLikeBlogPostChecked;
        this.isLikeCommentChecked = isLikeCommentChecked;

        this.isEditPageChecked = isEditPageChecked;
        this.isEditBlogPostChecked = isEditBlogPostChecked;
    }

    /**
     * Null input gives null output, never an object with every flag false, so callers must check
     * for null.
     */
    // No annotation processor runs in this build, so the getters @Getter stands for are written out.
    public boolean isShareChecked() { return isShareChecked; }
    /**
     * Each getter returns its field directly; the Parcelable write calls these in field order.
     */
    public boolean isShareGroupChecked() { return isShareGroupChecked; }
    public boolean isMentionPageChecked() { return isMentionPageChecked; }
    public boolean isMentionBlogPostChecked() { return isMentionBlogPostChecked; }
    public boolean isMentionCommentChecked() { return isMentionCommentChecked; }
    public boolean isCommentChecked() { return isCommentChecked; }
    public boolean isCommentReplyChecked() { return isCommentReplyChecked; }
    public boolean isCommentContentCreatorChecked() { return isCommentContentCreatorChecked; }
    public boolean isTaskAssignChecked() { return isTaskAssignChecked; }
    public boolean isCreatePageChecked() { return isCreatePageChecked; }
    public boolean isCreateBlogPostChecked() { return isCreateBlogPostChecked; }
    public boolean isLikePageChecked() { return isLikePageChecked; }
    public boolean isLikeBlogPostChecked() { return isLikeBlogPostChecked; }
    public boolean isLikeCommentChecked() { return isLikeCommentChecked; }
    public boolean isEditPageChecked() { return isEditPageChecked; }
    public boolean isEditBlogPostChecked() { return isEditBlogPostChecked; }

    /**
     * Builds a new object from the REST one; only primitive flags are copied, so the result holds
     * no reference to the input.
     */
    public static NotificationSettingsDetails from(RestNotificationSettingsDetails restNotificationSettingsDetails) {
        if (null == restNotificationSettingsDetails) {
            return null;
        }

        // Arguments are listed in constructor order, pairing each REST getter with the parameter
        // of the same name.
        return new NotificationSettingsDetails(
                restNotificationSettingsDetails.isShareChecked(), restNotificationSettingsDetails.isShareGroupChecked(),
                restNotificationSettingsDetails.isMentionPageChecked(), restNotificationSettingsDetails.isMentionBlogPostChecked(),
                restNotificationSettingsDetails.isMentionCommentChecked(),
                restNotificationSettingsDetails.isCommentChecked(), restNotificationSettingsDetails.isCommentReplyChecked(),
                restNotificationSettingsDetails.isCommentContentCreatorChecked(),
                restNotificationSettingsDetails.isTaskAssignChecked(), restNotificationSettingsDetails.isCreatePageChecked(),
                restNotificationSettingsDetails.isCreateBlogPostChecked(), restNotificationSettingsDetails.isLikePageChecked(),
                restNotificationSettingsDetails.isLikeBlogPostChecked(), restNotificationSettingsDetails.isLikeCommentChecked(),
                restNotificationSettingsDetails.isEditPageChecked(), restNotificationSettingsDetails.isEditBlogPostChecked());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a base instance, even with identical flags.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        NotificationSettingsDetails that = (NotificationSettingsDetails) o;

        // Flags are compared one by one, returning false at the first difference.
        if (isShareChecked != that.isShareChecked) return false;
        if (isShareGroupChecked != that.isShareGroupChecked) return false;
        if (isMentionPageChecked != that.isMentionPageChecked) return false;
        if (isMentionBlogPostChecked != that.isMentionBlogPostChecked) return false;
        if (isMentionCommentChecked != that.isMentionCommentChecked) return false;
        if (isCommentChecked != that.isCommentChecked) return false;
        if (isCommentReplyChecked != that.isCommentReplyChecked) return false;
        if (isCommentContentCreatorChecked != that.isCommentContentCreatorChecked) return false;
        if (isTaskAssignChecked != that.isTaskAssignChecked) return false;
        if (isCreatePageChecked != that.isCreatePageChecked) return false;
        if (isCreateBlogPostChecked != that.isCreateBlogPostChecked) return false;
        if (isLikePageChecked != that.isLikePageChecked) return false;
        if (isLikeBlogPostChecked != that.isLikeBlogPostChecked) return false;
        if (isLikeCommentChecked != that.isLikeCommentChecked) return false;
        if (isEditPageChecked != that.isEditPageChecked) return false;
        // Reaching here means all fifteen earlier flags matched, so the last flag decides the
        // result.
        return isEditBlogPostChecked == that.isEditBlogPostChecked;
    }

    @Override
    public int hashCode() {
        // Each flag counts as 1 or 0 in a base-31 polynomial with isShareChecked as the highest
        // digit; e.g. only isEditBlogPostChecked true gives 1, only isEditPageChecked true gives
        // 31, both give 32, and all false give 0. Larger terms overflow int and wrap around.
        int result = (isShareChecked ? 1 : 0);
        result = 31 * result + (isShareGroupChecked ? 1 : 0);
        result = 31 * result + (isMentionPageChecked ? 1 : 0);
        result = 31 * result + (isMentionBlogPostChecked ? 1 : 0);
        result = 31 * result + (isMentionCommentChecked ? 1 : 0);
        result = 31 * result + (isCommentChecked ? 1 : 0);
        result = 31 * result + (isCommentReplyChecked ? 1 : 0);
        result = 31 * result + (isCommentContentCreatorChecked ? 1 : 0);
        result = 31 * result + (isTaskAssignChecked ? 1 : 0);
        result = 31 * result + (isCreatePageChecked ? 1 : 0);
        result = 31 * result + (isCreateBlogPostChecked ? 1 : 0);
        result = 31 * result + (isLikePageChecked ? 1 : 0);
        result = 31 * result + (isLikeBlogPostChecked ? 1 : 0);
        result = 31 * result + (isLikeCommentChecked ? 1 : 0);
        result = 31 * result + (isEditPageChecked ? 1 : 0);
        result = 31 * result + (isEditBlogPostChecked ? 1 : 0);
        // Built from the same sixteen fields as equals, so equal objects always get equal hash
        // codes.
        return result;
    }

    @Override
    public String toString() {
        // Lists every flag as name=value in field order, e.g. beginning
        // "NotificationSettingsDetails{isShareChecked=false, isShareGroupChecked=true".
        return "NotificationSettingsDetails{" +
                "isShareChecked=" + isShareChecked +
                ", isShareGroupChecked=" + isShareGroupChecked +
                ", isMentionPageChecked=" + isMentionPageChecked +
                ", isMentionBlogPostChecked=" + isMentionBlogPostChecked +
                ", isMentionCommentChecked=" + isMentionCommentChecked +
                ", isCommentChecked=" + isCommentChecked +
                ", isCommentReplyChecked=" + isCommentReplyChecked +
                ", isCommentContentCreatorChecked=" + isCommentContentCreatorChecked +
                ", isTaskAssignChecked=" + isTaskAssignChecked +
                ", isCreatePageChecked=" + isCreatePageChecked +
                ", isCreateBlogPostChecked=" + isCreateBlogPostChecked +
                ", isLikePageChecked=" + isLikePageChecked +
                ", isLikeBlogPostChecked=" + isLikeBlogPostChecked +
                ", isLikeCommentChecked=" + isLikeCommentChecked +
                ", isEditPageChecked=" + isEditPageChecked +
                ", isEditBlogPostChecked=" + isEditBlogPostChecked +
                "}";
    }
}
