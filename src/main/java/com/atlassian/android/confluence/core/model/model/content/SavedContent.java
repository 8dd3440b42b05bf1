/*
 * A BaseContent with an extra timeToRead string and no space. It is built either from a
 * RestSavedContent response or from a DbSavedContent database row. The REST path stamps
 * receivedDate with the current time, while the database path restores the stored date by parsing
 * its string. equals and hashCode extend BaseContent's with timeToRead. @Parcel marks the class
 * for Parceler, whose SavedContent$$Parcelable wrapper rebuilds it through the six-argument
 * constructor.
 */
package com.atlassian.android.confluence.core.model.model.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.db.room.content.DbSavedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestSavedContent;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@SuppressWarnings("ParcelableNotImplemented")
@Parcel
public class SavedContent extends BaseContent {

    @NonNull
    private final String timeToRead;

    public SavedContent(@NonNull Long id,
                         @NonNull ContentType contentType,
                         @NonNull String title,
                         @Nullable User author,
                         @NonNull String timeToRead,
                         @NonNull DateTime receivedDate) {
        // The space argument to BaseContent is null because this type carries no space.
        super(id, contentType, title, author, null, receivedDate);
        this.timeToRead = timeToRead;
    }

    @Nullable
    public static SavedContent from(@Nullable RestSavedContent restContent) {
        // A null response maps to null rather than to an empty object.
        if (restContent == null) {
            return null;
        }

        return new SavedContent(restContent.getId(),
                ContentType.from(restContent.getContentType()),
                restContent.getTitle(),
                restContent.getAuthor() != null ? ConversionUtils.restToUser(restContent.getAuthor()) : null,
                restContent.getTimeToRead(), DateTime.now());
    }

    /**
     * Rebuilds the item from a stored row. The stored content type must exactly match a
     * ContentType constant name, or valueOf throws IllegalArgumentException. The received date
     * string must be in a form DateTime.parse accepts, such as ISO 8601. The author gets an empty
     * email, a true flag, the stored user key and an empty list.
     */
    public static SavedContent from(@NonNull DbSavedContent savedContent) {
        return new SavedContent(savedContent.getContent().getContentId(),
                ContentType.valueOf(savedContent.getContent().getContentType()),
                savedContent.getContent().getTitle(),
                new User("", savedContent.getContent().getAuthor().getAuthorUsername(),
                        savedContent.getContent().getAuthor().getAuthorName(),
                        true,
                        savedContent.getContent().getAuthor().getAuthorPicPath(),
                        savedContent.getContent().getAuthor().getAuthorKey(),
                        new ArrayList<>()),
                savedContent.getTimeToRead(),
                DateTime.parse(savedContent.getContent().getReceivedDate()));
    }

    @NonNull
    public String getTimeToRead() {
        return timeToRead;
    }

    @Override
    public String toString() {
        return "SavedContent{"
                + "id="
                + id
                + ", "
                + "contentType="
                + contentType
                + ", "
                + "title='"
                + title
                + '\''
                + ", "
                + "author="
                + author
                + ", "
                + "space="
                + space
                + ", "
                + "timeToRead='"
                + timeToRead
                + '\''
                + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Base fields are compared first, so timeToRead is only checked when those already match.
        if (!super.equals(o)) {
            return false;
        }

        SavedContent that = (SavedContent) o;

        return timeToRead != null ? timeToRead.equals(that.timeToRead) : that.timeToRead == null;

    }

    @Override
    public int hashCode() {
        // Extends the base hash with timeToRead in the same multiply-by-31 way, keeping it
        // consistent with equals.
        int result = super.hashCode();
        result = 31 * result + (timeToRead != null ? timeToRead.hashCode() : 0);
        return result;
    }

}
