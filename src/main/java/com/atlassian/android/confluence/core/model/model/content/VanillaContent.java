/*
 * A BaseContent that adds a status, created and last-seen dates, and last-editor details. It is
 * built from a RestVanillaContent response or from a DbVanillaContent database row. It implements
 * LastUsage by reporting lastSeen. The REST path leaves a field null when the matching nested
 * object is missing, defaults the content type to PAGE, and stamps receivedDate with the current
 * time. The database path parses stored date strings and leaves the last-editor fields null.
 * equals and hashCode add status, createdDate and lastSeen to BaseContent's, comparing dates by
 * instant.
 */
package com.atlassian.android.confluence.core.model.model.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.LastUsage;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.db.room.content.DbVanillaContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.expandables.RestHistory;
import com.atlassian.mobile.confluence.rest.model.expandables.RestVersion;
import com.atlassian.mobile.confluence.rest.model.expandables.RestViewed;
import com.atlassian.mobile.confluence.rest.model.util.DateTimeUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.parceler.Parcel;

@SuppressWarnings("ParcelableNotImplemented")
@Parcel
public class VanillaContent extends BaseContent implements LastUsage {

    @NonNull
    private final String status;

    @NonNull
    private final DateTime createdDate;

    /**
     * Doubles as the LastUsage date through getLastUsageDate.
     */
    @NonNull
    private final DateTime lastSeen;

    /**
     * Filled only by the REST path when the version has an author; the database path always passes
     * null.
     */
    @Nullable
    private final User lastEditedBy;

    /**
     * Taken from the REST version's when value; the database path always passes null.
     */
    @Nullable
    private final DateTime lastEditedTime;

    public VanillaContent(@NonNull Long id,
            @NonNull ContentType contentType,
            @NonNull String status,
            @NonNull String title,
            @NonNull Space space,
            @NonNull User author,
            @NonNull DateTime createdDate,
            @NonNull DateTime lastSeen,
            @Nullable User lastEditedBy,
            @Nullable DateTime lastEditedTime,
            @NonNull DateTime receivedDate) {
        super(id, contentType, title, author, space, receivedDate);
        this.status = status;
        this.createdDate = createdDate;
        this.lastSeen = lastSeen;
        this.lastEditedBy = lastEditedBy;
        this.lastEditedTime = lastEditedTime;
    }

    @Nullable
    public static VanillaContent from(@Nullable RestVanillaContent restVanillaContent) {
        // A null response maps to null rather than to an empty object.
        if (restVanillaContent == null) {
            return null;
        }
        Long id = restVanillaContent.getId();
        // A missing content type counts as PAGE; otherwise ContentType.from maps the REST value.
        ContentType contentType =
                restVanillaContent.getContentType() == null ? ContentType.PAGE
                        : ContentType.from(restVanillaContent.getContentType());
        String status = restVanillaContent.getStatus();
        String title = restVanillaContent.getTitle();
        Space space = restVanillaContent.getSpace() == null ? null : Space.from(restVanillaContent.getSpace());
        RestHistory restHistory = restVanillaContent.getHistory();
        // The author and createdDate both depend on history being present, so a response without
        // history leaves both null.
        User author = (restHistory == null || restHistory.getCreatedBy() == null) ? null :
                ConversionUtils.restToUser(restHistory.getCreatedBy());
        DateTime createdDate = restHistory == null ? null : restHistory.getCreatedDate();
        // lastSeen comes from whatever viewed entry ConversionUtils.getLastViewed picks out of the
        // metadata; it is null when that returns null.
        RestViewed restViewed = ConversionUtils.getLastViewed(restVanillaContent.getMetadata());
        DateTime lastSeen = restViewed == null ? null : restViewed.getLastSeen();
        RestVersion version = restVanillaContent.getVersion();
        // The last editor and last edit time both hang off version, so a missing version nulls
        // both; an editor-less version still supplies lastEditedTime.
        User lastEditedBy = (version != null && version.getBy() != null)
                ? ConversionUtils.restToUser(version.getBy()) : null;
        DateTime lastEditedTime = version != null ? version.getWhen() : null;

        return new VanillaContent(id,
                contentType,
                status,
                title,
                space,
                author,
                createdDate,
                lastSeen,
                lastEditedBy,
                lastEditedTime,
                DateTime.now());
    }

    /**
     * Rebuilds from a stored row. The stored content type must match a ContentType constant name
     * exactly, and each date string must parse with DateTime.parse. The author gets an empty
     * email, a true flag, a null key and an empty list. The last-editor fields are not stored, so
     * both come back null.
     */
    public static VanillaContent from(@NonNull DbVanillaContent vanillaContent) {
        return new VanillaContent(vanillaContent.getContent().getContentId(),
                ContentType.valueOf(vanillaContent.getContent().getContentType()),
                vanillaContent.getStatus(),
                vanillaContent.getContent().getTitle(),
                Space.from(vanillaContent.getContent().getSpace()),
                new User("",
                        vanillaContent.getContent().getAuthor().getAuthorUsername(),
                        vanillaContent.getContent().getAuthor().getAuthorName(),
                        true,
                        vanillaContent.getContent().getAuthor().getAuthorPicPath(),
                        null,
                        new ArrayList<>()),
                DateTime.parse(vanillaContent.getCreatedDate()),
                DateTime.parse(vanillaContent.getLastSeen()),
                null,
                null,
                DateTime.parse(vanillaContent.getContent().getReceivedDate()));
    }

    @NonNull
    public String getStatus() {
        return status;
    }

    @NonNull
    public DateTime getCreatedDate() {
        return createdDate;
    }

    @NonNull
    public DateTime getLastSeen() {
        return lastSeen;
    }

    @Nullable
    public User getLastEditedBy() {
        return lastEditedBy;
    }

    @Nullable
    public DateTime getLastEditedTime() {
        return lastEditedTime;
    }

    @NonNull
    @Override
    public DateTime getLastUsageDate() {
        // Content is ranked by usage on when it was last seen, not by when it was edited or
        // received.
        return getLastSeen();
    }

    @Override
    public String toString() {
        return "VanillaContent{"
                + "id="
                + id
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
                + "contentType="
                + contentType
                + ", "
                + "status='"
                + status
                + '\''
                + ", "
                + "createdDate="
                + createdDate
                + ", "
                + "lastSeen="
                + lastSeen
                + ", "
                + "lastEditedBy="
                + lastEditedBy
                + ", "
                + "lastEditedTime="
                + lastEditedTime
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
        // Base fields are compared first. lastEditedBy and lastEditedTime are not compared, so two
        // items differing only in those count as equal.
        if (!super.equals(o)) {
            return false;
        }

        VanillaContent that = (VanillaContent) o;

        if (status != null ? !status.equals(that.status) : that.status != null) {
            return false;
        }
        // isEqual compares instants rather than chronology and zone. For example, 12:00 UTC and
        // 13:00 at +01:00 count as the same createdDate here.
        if (createdDate != null ? !createdDate.isEqual(that.createdDate)
                : that.createdDate != null) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (lastSeen != null ? !lastSeen.isEqual(that.lastSeen) : that.lastSeen != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (status != null ? status.hashCode() : 0);
        // Dates are hashed through DateTimeUtils.hashCode, matching the instant-based isEqual in
        // equals; lastEditedBy and lastEditedTime stay out of the hash as they stay out of equals.
        result = 31 * result + (createdDate != null ? DateTimeUtils.hashCode(createdDate) : 0);
        result = 31 * result + (lastSeen != null ? DateTimeUtils.hashCode(lastSeen) : 0);
        return result;
    }

}
