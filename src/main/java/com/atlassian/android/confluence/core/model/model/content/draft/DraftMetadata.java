/*
 * Holds where a draft will be placed: its space, the context it was created from, its parent page
 * and ancestor depth, whether the user may set restrictions, and when the data was received.
 * fromRest builds it from a REST create-metadata response, restToDb turns the same response into a
 * database row with its space attached, and fromDb rebuilds it from such a row. Each path takes
 * the immediate parent from the last element of the REST ancestor list. expiredAt measures age
 * from receivedDate.
 */
package com.atlassian.android.confluence.core.model.model.content.draft;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

import com.atlassian.android.common.model.utils.Expirable;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.db.room.content.DbSpace;
import com.atlassian.android.confluence.db.room.draft.metadata.DbDraftMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestContentLocation;
import com.atlassian.mobile.confluence.rest.model.content.RestCreateMetadata;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;

import org.joda.time.DateTime;

/**
 * This data object includes metadata about the context in which the draft was created.
 */
public class DraftMetadata implements Expirable {

    private final Space space;
    private final Long spaceHomepageId;
    private final ContentLocationContext context;
    private final Integer ancestorCount;
    private final Long parentId;
    private final String parentTitle;
    private final DateTime receivedDate;
    private final boolean editRestrictions;

    public DraftMetadata(Space space, Long spaceHomepageId, ContentLocationContext context, Integer ancestorCount,
                         Long parentId, String parentTitle, boolean editRestrictions, DateTime receivedDate) {
        this.space = space;
        this.spaceHomepageId = spaceHomepageId;
        this.context = context;
        this.ancestorCount = ancestorCount;
        this.parentId = parentId;
        this.parentTitle = parentTitle;
        this.receivedDate = receivedDate;
        this.editRestrictions = editRestrictions;
    }

    /**
     * spaceHomepageId is always null on this path, even though the row stores one. The context
     * string must exactly match an enum constant name, or valueOf throws IllegalArgumentException.
     */
    public static DraftMetadata fromDb(DbDraftMetadata dbDraftMetadata) {
        return new DraftMetadata(
            Space.from(dbDraftMetadata.getSpace()),
            null,
            ContentLocationContext.valueOf(dbDraftMetadata.getContext()),
            dbDraftMetadata.getAncestorCount(),
            dbDraftMetadata.getParentId() != null ? (long) dbDraftMetadata.getParentId() : null,
            dbDraftMetadata.getParentTitle(),
            dbDraftMetadata.getEditRestrictions(),
            DateTime.parse(dbDraftMetadata.getReceivedDate())
        );
    }

    /**
     * The second parameter is the creation context to record, not data taken from the REST
     * response. The homepage id is left null, and receivedDate is set to the time of the call.
     */
    public static DraftMetadata fromRest(RestCreateMetadata restCreateMetadata, ContentLocationContext fromRest) {
        final RestContentLocation location = restCreateMetadata.getLocation();
        final RestAncestor lastAncestor;
        // The last ancestor is the immediate parent. For example, ancestors [A, B, C] give
        // ancestorCount 3 and parent C. An empty list gives count 0 and no parent, while a null
        // list gives a null count and no parent.
        if (location.getAncestors() == null || location.getAncestors().isEmpty()) {
            lastAncestor = null;
        } else {
            lastAncestor = location.getAncestors().get(location.getAncestors().size() - 1);
        }

        return new DraftMetadata(
            Space.from(restCreateMetadata.getLocation().getSpace()),
            null,
            fromRest,
            location.getAncestors() == null ? null : location.getAncestors().size(),
            lastAncestor == null ? null : lastAncestor.getId(),
            lastAncestor == null ? null : lastAncestor.getTitle(),
            restCreateMetadata.getCurrentUser().getPermission().hasSetPermission(),
            DateTime.now());
    }

    public static DbDraftMetadata restToDb(RestCreateMetadata restCreateMetadata, ContentLocationContext context,
                                           Long spaceHomePageId, String spaceHomePageTitle) {
        checkNotNull(restCreateMetadata, "restCreateMetadata is null");
        checkNotNull(context, "context is null");

        final RestSpace restSpace = restCreateMetadata.getLocation().getSpace();

        // A space with no current-user block is treated as not watched instead of being
        // dereferenced.
        final boolean restSpaceIsWatched = restSpace.getCurrentUser() != null
            && restSpace.getCurrentUser().isWatched();

        final DbSpace dbSpace = new DbSpace(
            0,
            new com.atlassian.android.confluence.db.room.common.Space(
                restSpace.getId(),
                restSpace.getKey(),
                restSpace.getName(),
                restSpace.getType()
            ),
            restSpaceIsWatched,
            spaceHomePageTitle
        );

        final boolean hasSetPermission = restCreateMetadata.getCurrentUser().getPermission().hasSetPermission();

        final RestAncestor lastAncestor;
        final RestContentLocation location = restCreateMetadata.getLocation();
        if (location.getAncestors() == null || location.getAncestors().isEmpty()) {
            lastAncestor = null;
        } else {
            lastAncestor = location.getAncestors().get(location.getAncestors().size() - 1);
        }

        final DbDraftMetadata dbDraftMetadata = new DbDraftMetadata(
            0,
            lastAncestor == null ? null : lastAncestor.getId().intValue(),
            lastAncestor == null ? null : lastAncestor.getTitle(),
            context.name(),
            dbSpace.getId(),
            spaceHomePageId == null ? null : spaceHomePageId.intValue(),
            location.getAncestors() == null ? null : location.getAncestors().size(),
            hasSetPermission,
            DateTime.now().toString(),
            spaceHomePageTitle);

        // Attaches the space object to the row along with its space id, so the returned row
        // carries the full space.
        dbDraftMetadata.setSpace(dbSpace);

        return dbDraftMetadata;
    }

    public Space getSpace() {
        return space;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public Long getSpaceHomepageId() {
        return spaceHomepageId;
    }

    public ContentLocationContext getContext() {
        return context;
    }

    public Integer getAncestorCount() {
        return ancestorCount;
    }

    public boolean canEditRestrictions() {
        return editRestrictions;
    }

    /**
     * Equality ignores spaceHomepageId. hashCode combines the same remaining fields, so the two
     * methods stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftMetadata that = (DraftMetadata) o;

        if (editRestrictions != that.editRestrictions) return false;
        if (space != null ? !space.equals(that.space) : that.space != null) return false;
        if (context != that.context) return false;
        if (ancestorCount != null ? !ancestorCount.equals(that.ancestorCount) : that.ancestorCount != null)
            return false;
        if (parentId != null ? !parentId.equals(that.parentId) : that.parentId != null) return false;
        if (parentTitle != null ? !parentTitle.equals(that.parentTitle) : that.parentTitle != null) return false;
        return receivedDate != null ? receivedDate.equals(that.receivedDate) : that.receivedDate == null;
    }

    @Override
    public int hashCode() {
        int result = space != null ? space.hashCode() : 0;
        result = 31 * result + (context != null ? context.hashCode() : 0);
        result = 31 * result + (ancestorCount != null ? ancestorCount.hashCode() : 0);
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (parentTitle != null ? parentTitle.hashCode() : 0);
        result = 31 * result + (editRestrictions ? 1 : 0);
        result = 31 * result + (receivedDate != null ? receivedDate.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DraftMetadata{" +
            "space=" + space +
            ", context=" + context +
            ", ancestorCount=" + ancestorCount +
            ", parentId=" + parentId +
            ", parentTitle='" + parentTitle + '\'' +
            ", editRestrictions=" + editRestrictions +
            ", receivedDate=" + receivedDate +
            '}';
    }

    /**
     * Converts receivedDate to whole seconds, dropping the milliseconds. For example, 5,000,900 ms
     * becomes 5,000 s, and the metadata counts as expired only once currentSeconds minus 5,000 is
     * strictly greater than the Expirable timeout. A gap exactly equal to the timeout is still
     * fresh. receivedDate must not be null.
     */
    @Override
    public boolean expiredAt(long currentSeconds) {
        final long draftReceivedDateSeconds = this.receivedDate.getMillis() / 1000L;
        return (currentSeconds - draftReceivedDateSeconds) > DEFAULT_EXPIRATION_TIMEOUT_IN_SECONDS;
    }

    public enum ContentLocationContext {
        GLOBAL,
        SPACE,
        PAGE
    }
}
