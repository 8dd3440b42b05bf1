/*
 * Holds a page draft together with its user and group access restrictions, and converts it between
 * the local database row, the draft builder and the REST publish request. Construction derives
 * four filtered, unmodifiable restriction views from the raw lists: the update entries of each
 * kind, and the read entries whose user or group is not already granted update. The static
 * from(DbDraftWithRestrictions) maps stored strings to enums and nested models. toRest builds the
 * publish payload, sending restrictions only when the metadata allows editing them and they are
 * marked dirty, and it requests the current version plus one.
 */
package com.atlassian.android.confluence.core.model.model.content.draft;

import android.text.TextUtils;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.Group;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.ContentStatus;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction.RestrictionType;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.model.user.UserGroup;
import com.atlassian.android.confluence.db.room.draft.DbDraftWithRestrictions;
import com.atlassian.mobile.confluence.rest.model.content.create.RestCreatePageContentBody;
import com.atlassian.mobile.confluence.rest.model.content.create.RestCreatePageContentEditor;
import com.atlassian.mobile.confluence.rest.model.content.create.RestCreateSpace;
import com.atlassian.mobile.confluence.rest.model.content.create.RestPublishContentId;
import com.atlassian.mobile.confluence.rest.model.content.create.RestPublishPage;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestMappedRestrictions;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestPageRestrictions;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestRestriction;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.expandables.RestVersion;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DraftPage {

    /**
     * isCreate, isEdit and isEmpty branch on this value; the database stores the constant's name,
     * and from() reads it back with valueOf.
     */
    public enum DraftType {
        CREATE, EDIT
    }

    /**
     * getPageRestrictionType returns only PRIVATE or PUBLIC; MIXED is not produced anywhere in
     * this class.
     */
    public enum PageRestrictionType {
        PRIVATE, PUBLIC, MIXED
    }

    protected final String id;
    protected final DraftType type;
    /**
     * Null for a draft with no server content id; toRest then sends no RestPublishContentId inside
     * the editor body.
     */
    protected final Long contentId;
    protected final ContentType contentType;
    protected final String title;
    protected final String originalBody;
    protected final String body;
    /**
     * Version the draft is based on; publishing asks for this plus one through getUpdatedVersion.
     */
    protected final int version;
    protected final DraftMetadata draftMetadata;

    /**
     * Raw restriction lists are kept as passed, not copied; the constructor's filters iterate
     * them, so both must be non-null.
     */
    protected final List<UserRestriction> userRestrictions;
    protected final List<GroupRestriction> groupRestrictions;

    // Filtered restriction lists
    protected List<GroupRestriction> updateGroupRestrictions;
    /**
     * Read views drop any entry whose username or group name already appears in the matching
     * update view, so each principal sits in at most one of the pair.
     */
    protected List<GroupRestriction> readGroupRestrictions;
    protected List<UserRestriction> updateUserRestrictions;
    protected List<UserRestriction> readUserRestrictions;

    private final boolean dirty;
    /**
     * Besides being copied, compared and printed, this flag decides together with the metadata
     * whether toRest sends any restrictions.
     */
    private final boolean dirtyRestrictions;


    public DraftPage(
            String id,
            DraftType type,
            Long contentId,
            ContentType contentType,
            String title,
            String originalBody,
            String body,
            int version,
            DraftMetadata metadata,
            List<UserRestriction> userRestrictions,
            List<GroupRestriction> groupRestrictions,
            boolean dirty,
            boolean dirtyRestrictions) {

        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.contentType = contentType;
        this.title = title;
        this.originalBody = originalBody;
        this.body = body;
        this.version = version;
        this.draftMetadata = metadata;

        this.userRestrictions = userRestrictions;
        this.groupRestrictions = groupRestrictions;
        // Must run after the raw lists are assigned above, because the filters read them through
        // getUserRestrictions and getGroupRestrictions. The empty filter list excludes nothing, so
        // this keeps every UPDATE entry.
        this.updateGroupRestrictions = filterGroupRestrictionsByType(RestrictionType.UPDATE, new ArrayList<>());
        this.readGroupRestrictions = filterGroupRestrictionsByType(RestrictionType.READ, updateGroupRestrictions);
        this.updateUserRestrictions = filterUserRestrictionsByType(RestrictionType.UPDATE, new ArrayList<>());
        // Example: users [alice UPDATE, alice READ, bob READ] give update [alice UPDATE] and read
        // [bob READ], since alice is already in the update view.
        this.readUserRestrictions = filterUserRestrictionsByType(RestrictionType.READ, updateUserRestrictions);

        this.dirty = dirty;
        this.dirtyRestrictions = dirtyRestrictions;
    }

    public String getId() {
        return id;
    }

    public DraftType getType() {
        return type;
    }

    public Long getContentId() {
        return contentId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public String getOriginalBody() {
        return originalBody;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Version requested when publishing: a draft at version 3 is published as 4.
     */
    public int getUpdatedVersion() {
        return version + 1;
    }

    public String getBody() {
        return body;
    }

    public DraftMetadata getDraftMetadata() {
        return draftMetadata;
    }

    public List<UserRestriction> getUserRestrictions() {
        return userRestrictions;
    }

    public List<GroupRestriction> getGroupRestrictions() {
        return groupRestrictions;
    }

    public List<UserRestriction> getUpdateUserRestrictions() {
        return updateUserRestrictions;
    }

    public List<UserRestriction> getReadUserRestrictions() {
        return readUserRestrictions;
    }

    public List<GroupRestriction> getUpdateGroupRestrictions() {
        return updateGroupRestrictions;
    }

    public List<GroupRestriction> getReadGroupRestrictions() {
        return readGroupRestrictions;
    }

    /**
     * Uses equals on the constant, so a null type makes both isCreate and isEdit return false.
     */
    public boolean isCreate() {
        return DraftType.CREATE.equals(getType());
    }

    public boolean isEdit() {
        return DraftType.EDIT.equals(getType());
    }

    /**
     * Maps a joined database row into a DraftPage. Enum columns are parsed with valueOf, which
     * throws IllegalArgumentException for a name matching no constant and NullPointerException for
     * null, so stored strings must match the current enum names exactly.
     */
    public static DraftPage from(final DbDraftWithRestrictions dbDraft) {
        StateUtils.checkNotNull(dbDraft, "dbDraft is NULL");

        List<UserRestriction> userRestrictions = ConversionUtils.convert(dbDraft.getUserRestriction(), dbRestriction -> {
            final RestrictionType restrictionType = RestrictionType.valueOf(dbRestriction.getRestrictionType());

            // A missing email becomes an empty string, so the restored User never carries a null
            // email.
            final String email = dbRestriction.getUserEmail() != null ? dbRestriction.getUserEmail() : "";

            final String name = dbRestriction.getUserName();

            // The imageUrl argument is filled from the stored display name; every restored user
            // also gets true and an empty group list.
            final String imageUrl = dbRestriction.getUserDisplayName();
            final String profilePicture = dbRestriction.getUserProfilePicture();
            final String username = dbRestriction.getUserKey();
            final List<UserGroup> groups = new ArrayList<>();

            return new UserRestriction(
                    restrictionType,
                    new User(email, name, imageUrl, true, profilePicture, username, groups));
        });

        // Groups are rebuilt from their name alone, and the restriction type is parsed with the
        // same valueOf rule as for users.
        List<GroupRestriction> groupRestrictions = ConversionUtils.convert(dbDraft.getGroupRestrictions(), dbRestriction -> {
            final Group group = new Group(dbRestriction.getGroupName());
            return new GroupRestriction(group, RestrictionType.valueOf(dbRestriction.getRestrictionType()));
        });

        String id = dbDraft.getDraft().getDraftId();
        DraftType type = DraftType.valueOf(dbDraft.getDraft().getDraftType());
        // Nullable numeric columns are unboxed to long and re-boxed as Long, so a null column
        // stays null.
        Long contentId = dbDraft.getDraft().getContentId() == null ? null : Long.valueOf(dbDraft.getDraft().getContentId().longValue());
        ContentType contentType = ContentType.valueOf(dbDraft.getDraft().getContentType());
        String title = dbDraft.getDraft().getTitle();
        String originalBody = dbDraft.getDraft().getOriginalBody();
        String body = dbDraft.getDraft().getBody();
        int version = dbDraft.getDraft().getVersion();
        Long spaceId = dbDraft.getDraft().getSpace().getSpaceId() == null ? null : Long.valueOf(dbDraft.getDraft().getSpace().getSpaceId().longValue());
        String spaceKey = dbDraft.getDraft().getSpace().getSpaceKey();
        String spaceName = dbDraft.getDraft().getSpace().getSpaceName();
        String spaceType = dbDraft.getDraft().getSpace().getSpaceType();
        // Only id, key, name and type are restored; the remaining three Space arguments are left
        // null.
        Space space = new Space(spaceId, spaceKey, spaceName, spaceType, null, null, null);

        Long locationSpaceHomepageId = dbDraft.getDraft().getLocationSpaceHomepageId();
        // A null or empty location context maps to null instead of reaching valueOf, which would
        // throw on it.
        DraftMetadata.ContentLocationContext locationContext = TextUtils.isEmpty(dbDraft.getDraft().getLocationContext())
                ? null
                : DraftMetadata.ContentLocationContext.valueOf(dbDraft.getDraft().getLocationContext());
        Integer locationAncestorCount = dbDraft.getDraft().getLocationAncestorCount();
        Long locationParentId = dbDraft.getDraft().getLocationParentId() == null ? null : Long.valueOf(dbDraft.getDraft().getLocationParentId().longValue());
        String locationTitle = dbDraft.getDraft().getLocationTitle();
        boolean restrictionEditable = dbDraft.getDraft().getCanEditRestrictions();

        // The final DraftMetadata argument is always null for drafts loaded from the database.
        DraftMetadata metadata = new DraftMetadata(
                space, locationSpaceHomepageId, locationContext, locationAncestorCount, locationParentId, locationTitle, restrictionEditable, null);
        boolean isDirty = dbDraft.getDraft().getDirty();
        boolean dirtyRestrictions = dbDraft.getDraft().getDirtyRestrictions();
        return new DraftPage(
                id,
                type,
                contentId,
                contentType,
                title,
                originalBody,
                body,
                version,
                metadata,
                userRestrictions,
                groupRestrictions,
                isDirty,
                dirtyRestrictions);
    }

    /**
     * Rebuilds the existing draft through DraftBuilder, replacing its content id with the server
     * content's id and then applying the builder's existing-page defaults.
     */
    public static DraftPage from(VanillaContent content, DraftPage existingDraft) {
        return new DraftBuilder(existingDraft)
                .withContentId(content.getId())
                .withExistingPageDefaults()
                .build();
    }

    /**
     * Builds the publish request from a draft whose metadata must be non-null; the space key,
     * parent id and restriction permission all come from that metadata.
     */
    public static RestPublishPage toRest(DraftPage draft, ContentStatus contentStatus) {

        StateUtils.checkNotNull(draft.getDraftMetadata(),
                "DraftCreatePage::toRest() draftMetadata cannot be null when transforming to RestPublishPage."
        );

        final DraftMetadata draftMetadata = draft.getDraftMetadata();
        final RestPageRestrictions restrictions;

        // Restrictions are attached only when the metadata allows editing them and the draft's
        // restrictions are dirty; otherwise the field is null.
        if (draftMetadata.canEditRestrictions() && draft.isDirtyRestrictions()) {
            List<RestUser> update = new ArrayList<>();
            List<RestUser> read = new ArrayList<>();

            // Only user restrictions are mapped, taken from the raw list. Every UPDATE user is
            // also listed as a reader, and READ users go only to the read list. Example: alice
            // UPDATE and bob READ give update [alice] and read [alice, bob].
            for (UserRestriction userRestriction : draft.getUserRestrictions()) {
                final RestUser restUser = new RestUser(userRestriction.getUser().getUsername());
                if (RestrictionType.UPDATE.equals(userRestriction.getRestrictionType())) {
                    update.add(restUser);
                    read.add(restUser);
                } else {
                    read.add(restUser);
                }
            }

            // An empty list is sent as RestRestriction.empty for that operation rather than as a
            // mapping with no users.
            final RestRestriction read1 = read.isEmpty() ? RestRestriction.empty("read") : new RestRestriction("read", new RestMappedRestrictions(read, null));
            final RestRestriction restriction = update.isEmpty() ? RestRestriction.empty("update") : new RestRestriction("update", new RestMappedRestrictions(update, null));
            restrictions = new RestPageRestrictions(read1, restriction);

        } else {
            restrictions = null;
        }

        // The metadata's parent id becomes the single ancestor; with no parent the ancestors list
        // is sent as null.
        final RestAncestor ancestor = (draftMetadata.getParentId() != null)
                ? new RestAncestor(draftMetadata.getParentId())
                : null;

        final String body = draft.getBody();

        // The top-level content id is read straight from the field and equals getContentId; when
        // it is null both it and the editor's content id are null.
        return new RestPublishPage(
                draft.contentId,
                draft.getTitle(),
                ContentStatus.toRest(contentStatus),
                ContentType.toRest(draft.getContentType()),
                new RestCreateSpace(draft.getDraftMetadata().getSpace().getKey()),
                new RestCreatePageContentBody(new RestCreatePageContentEditor(body, draft.getContentId() == null ? null : new RestPublishContentId(draft.getContentId()))),
                ancestor != null ? Collections.singletonList(ancestor) : null,
                restrictions,
                new RestVersion(null, null, null, draft.getUpdatedVersion(), null));

    }


    /**
     * Returns an unmodifiable list, in raw order, of the entries of the given type whose username
     * is not found in filterList; a null filterList excludes nothing. The cost is raw size times
     * filter size.
     */
    private List<UserRestriction> filterUserRestrictionsByType(RestrictionType type, List<UserRestriction> filterList) {
        final List<UserRestriction> filteredRestList = new ArrayList<>();
        for (UserRestriction r : getUserRestrictions()) {
            if (type.equals(r.getRestrictionType()) && (filterList == null || !containsUserRestriction(filterList, r))) {
                filteredRestList.add(r);
            }
        }
        return Collections.unmodifiableList(filteredRestList);
    }

    /**
     * Same filtering as for users, but entries are matched against filterList by group name.
     */
    private List<GroupRestriction> filterGroupRestrictionsByType(RestrictionType type, List<GroupRestriction> filterList) {
        final List<GroupRestriction> filteredRestList = new ArrayList<>();
        for (GroupRestriction r : getGroupRestrictions()) {
            if (type.equals(r.getRestrictionType()) && (filterList == null || !containsGroupRestriction(filterList, r))) {
                filteredRestList.add(r);
            }
        }
        return Collections.unmodifiableList(filteredRestList);
    }

    /**
     * Matches by group name only and ignores restriction type; an entry in the list with a null
     * group or group name throws NullPointerException.
     */
    private boolean containsGroupRestriction(List<GroupRestriction> restrictions, GroupRestriction r) {
        for (GroupRestriction restriction : restrictions) {
            if (restriction.getGroup().getName().equals(r.getGroup().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by username only and ignores restriction type; an entry in the list with a null user
     * or username throws NullPointerException.
     */
    private boolean containsUserRestriction(List<UserRestriction> restrictions, UserRestriction r) {
        for (UserRestriction restriction : restrictions) {
            if (restriction.getUser().getUsername().equals(r.getUser().getUsername())) {
                return true;
            }
        }
        return false;
    }

    /**
     * PRIVATE whenever there is at least one user restriction of either type; group restrictions
     * are ignored, and a null or empty user list gives PUBLIC.
     */
    public PageRestrictionType getPageRestrictionType() {
        return this.userRestrictions != null && !this.userRestrictions.isEmpty()
                ? PageRestrictionType.PRIVATE
                : PageRestrictionType.PUBLIC;
    }

    public boolean isDirty() {
        return dirty;
    }

    public boolean isDirtyRestrictions() {
        return dirtyRestrictions;
    }

    /**
     * True only for a CREATE draft whose title and body are both null or empty; an EDIT draft is
     * never empty, whatever its text.
     */
    public boolean isEmpty() {
        return getType() == DraftType.CREATE && TextUtils.isEmpty(getTitle()) && TextUtils.isEmpty(getBody());
    }

    @Override
    public String toString() {
        return "DraftPage{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", contentId=" + contentId +
                ", contentType=" + contentType +
                ", title='" + title + '\'' +
                ", originalBody='" + originalBody + '\'' +
                ", body='" + body + '\'' +
                ", version=" + version +
                ", draftMetadata=" + draftMetadata +
                ", userRestrictions=" + userRestrictions +
                ", groupRestrictions=" + groupRestrictions +
                ", updateUserRestrictions=" + updateUserRestrictions +
                ", readUserRestrictions=" + readUserRestrictions +
                ", updateGroupRestrictions=" + updateGroupRestrictions +
                ", readGroupRestrictions=" + readGroupRestrictions +
                ", dirty=" + dirty +
                ", dirtyRestrictions=" + dirtyRestrictions +
                '}';
    }

    /**
     * Compares every field, including the derived views. List equality depends on order, so the
     * same restrictions in a different order make two drafts unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftPage that = (DraftPage) o;

        if (version != that.version) return false;
        if (dirty != that.dirty) return false;
        if (dirtyRestrictions != that.dirtyRestrictions) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (type != that.type) return false;
        if (contentId != null ? !contentId.equals(that.contentId) : that.contentId != null) return false;
        if (contentType != that.contentType) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (originalBody != null ? !originalBody.equals(that.originalBody) : that.originalBody != null) return false;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        if (draftMetadata != null ? !draftMetadata.equals(that.draftMetadata) : that.draftMetadata != null)
            return false;
        if (userRestrictions != null ? !userRestrictions.equals(that.userRestrictions) : that.userRestrictions != null)
            return false;
        if (groupRestrictions != null ? !groupRestrictions.equals(that.groupRestrictions) : that.groupRestrictions != null)
            return false;
        if (updateUserRestrictions != null ? !updateUserRestrictions.equals(that.updateUserRestrictions) : that.updateUserRestrictions != null)
            return false;
        if (readUserRestrictions != null ? !readUserRestrictions.equals(that.readUserRestrictions) : that.readUserRestrictions != null)
            return false;
        if (updateGroupRestrictions != null ? !updateGroupRestrictions.equals(that.updateGroupRestrictions) : that.updateGroupRestrictions != null)
            return false;
        return readGroupRestrictions != null ? readGroupRestrictions.equals(that.readGroupRestrictions) : that.readGroupRestrictions == null;
    }

    /**
     * Combines the same fields as equals by multiplying by 31 at each step, so equal drafts hash
     * equally; null fields add 0 and booleans add 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (contentId != null ? contentId.hashCode() : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (originalBody != null ? originalBody.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + (draftMetadata != null ? draftMetadata.hashCode() : 0);
        result = 31 * result + (userRestrictions != null ? userRestrictions.hashCode() : 0);
        result = 31 * result + (groupRestrictions != null ? groupRestrictions.hashCode() : 0);
        result = 31 * result + (updateUserRestrictions != null ? updateUserRestrictions.hashCode() : 0);
        result = 31 * result + (readUserRestrictions != null ? readUserRestrictions.hashCode() : 0);
        result = 31 * result + (updateGroupRestrictions != null ? updateGroupRestrictions.hashCode() : 0);
        result = 31 * result + (readGroupRestrictions != null ? readGroupRestrictions.hashCode() : 0);
        result = 31 * result + (dirty ? 1 : 0);
        result = 31 * result + (dirtyRestrictions ? 1 : 0);
        return result;
    }
}
