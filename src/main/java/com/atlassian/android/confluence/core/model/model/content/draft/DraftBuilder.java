/*
 * Assembles immutable DraftPage objects through a mutable fluent builder. It starts empty, from
 * preset defaults, from an id and types, or from an existing DraftPage whose state, restriction
 * lists included, it copies. The with* methods change fields and return this so they can be
 * chained. Most of them also set the dirty flag, and those that touch restrictions set
 * dirtyRestrictions too. The builder checks nothing until build(), except that withNewLocation
 * needs metadata to be loaded first.
 */
package com.atlassian.android.confluence.core.model.model.content.draft;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.content.EditPage;
import com.atlassian.android.confluence.core.model.model.user.User;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public final class DraftBuilder {

    private String id;

    private DraftPage.DraftType type;

    private ContentType contentType;

    private Long contentId;

    private String title;

    private String body;

    private String originalBody;

    /**
     * The default constructor leaves these as empty mutable lists, so the clear and add calls
     * below work on a fresh builder.
     */
    private List<UserRestriction> userRestrictions = new ArrayList<>();

    private List<GroupRestriction> groupRestrictions = new ArrayList<>();

    private DraftMetadata metadata;

    private int version;

    private boolean dirty;

    private boolean dirtyRestrictions;

    public DraftBuilder() {
    }

    /**
     * Copies every field of the page. The restriction lists are copied into new ArrayLists, so
     * clearing or adding here leaves the source page's lists untouched.
     */
    public DraftBuilder(DraftPage draftPage) {
        id = draftPage.getId();
        contentId = draftPage.getContentId();
        type = draftPage.getType();
        contentType = draftPage.getContentType();
        title = draftPage.getTitle();
        body = draftPage.getBody();
        originalBody = draftPage.getOriginalBody();
        metadata = draftPage.getDraftMetadata();
        userRestrictions = new ArrayList<>(draftPage.getUserRestrictions());
        groupRestrictions = new ArrayList<>(draftPage.getGroupRestrictions());
        version = draftPage.getVersion();
        dirty = draftPage.isDirty();
        dirtyRestrictions = draftPage.isDirtyRestrictions();
    }

    /**
     * Title and body start as empty strings rather than null, so withTitle can detect a change
     * from the first call.
     */
    public DraftBuilder(String id, DraftPage.DraftType type, ContentType contentType) {
        this.id = id;
        this.type = type;
        this.contentType = contentType;
        this.title = "";
        this.body = "";
    }

    public DraftBuilder withDraftDefaults() {
        this.id = "1";
        this.type = DraftPage.DraftType.CREATE;
        this.contentType = ContentType.PAGE;
        this.title = "Untitled";
        this.body = "";
        return this;
    }

    public DraftBuilder withExistingPageDefaults() {
        this.id = "1";
        this.type = DraftPage.DraftType.CREATE;
        this.contentType = ContentType.PAGE;
        this.title = "";
        this.body = "";
        return this;
    }

    /**
     * Sets content id, title, body, version and restrictions of the draft from the edit page.
     */
    public DraftBuilder with(EditPage page) {
        this.contentId = page.getId();
        this.title = page.getTitle();
        this.body = page.getBody();
        this.version = page.getVersion();
        this.groupRestrictions = page.getGroupRestrictions();
        this.userRestrictions = page.getUserRestrictions();
        // Loading server content counts as a clean state. Even if earlier calls set dirty, it is
        // cleared here, while dirtyRestrictions is left as it was.
        this.dirty = false; // reset dirty flag
        return this;
    }

    public DraftBuilder withDraftMetadata(DraftMetadata draftMetadata) {
        this.metadata = draftMetadata;
        return this;
    }

    /**
     * Rebuilds the metadata, because DraftMetadata is immutable. A null space keeps the current
     * one, but the resulting space must not be null. The homepage id, context and edit permission
     * carry over, while ancestorCount, parentId and parentTitle are replaced with the given
     * values, which may be null.
     */
    public DraftBuilder withNewLocation(Space space, Integer ancestorCount, Long parentId, String parentTitle) {
        checkNotNull(metadata, "metadata is still null - it must be loaded before updating the location");

        this.dirty = true;

        this.metadata = new DraftMetadata(
            checkNotNull(space == null ? metadata.getSpace() : space, "metadata space is null"),
            metadata.getSpaceHomepageId(), metadata.getContext(), ancestorCount, parentId, parentTitle,
            metadata.canEditRestrictions(), DateTime.now());

        return this;
    }

    /**
     * Sets dirty only when a non-null current title differs from the new one. For example, "" to
     * "Plan" marks the draft dirty, "Plan" to "Plan" does not, and a builder whose title is still
     * null never becomes dirty here. This method never clears the flag.
     */
    public DraftBuilder withTitle(String title) {
        if (this.title != null && !this.title.equals(title)) {
            this.dirty = true;
        }
        this.title = title;
        return this;
    }

    public DraftBuilder withContentId(Long contentId) {
        this.contentId = contentId;
        return this;
    }

    /**
     * Unlike withTitle, this does not touch the dirty flag.
     */
    public DraftBuilder withBody(String body) {
        this.body = body;
        return this;
    }

    public DraftBuilder withGroupRestrictions(List<GroupRestriction> groupRestrictions) {
        this.groupRestrictions = groupRestrictions;
        this.dirty = true;
        this.dirtyRestrictions = true;
        return this;
    }

    public DraftBuilder withEmptyUserRestrictions() {
        this.userRestrictions.clear();
        this.dirty = true;
        this.dirtyRestrictions = true;
        return this;
    }

    public DraftBuilder withEmptyGroupRestrictions() {
        this.groupRestrictions.clear();
        this.dirty = true;
        this.dirtyRestrictions = true;
        return this;
    }

    /**
     * Adds an update restriction for the user on private pages, clears user restrictions on public pages.
     */
    public DraftBuilder withUserRestriction(DraftPage.PageRestrictionType pageRestrictionType, User user) {
        checkNotNull(user, "User cannot be null");

        // PRIVATE adds an UPDATE restriction unless a restriction for the same username is already
        // present, and PUBLIC clears all user restrictions. Any other type, including null, leaves
        // the list unchanged but still marks both flags below.
        if (DraftPage.PageRestrictionType.PRIVATE.equals(pageRestrictionType)) {
            if (!userRestrictionsContains(user)) {
                userRestrictions.add(new UserRestriction(UserRestriction.RestrictionType.UPDATE, user));
            }
        } else if (DraftPage.PageRestrictionType.PUBLIC.equals(pageRestrictionType)) {
            userRestrictions.clear();
        }

        this.dirty = true;
        this.dirtyRestrictions = true;
        return this;
    }

    /**
     * Flip the 'dirty' bit.
     *
     * @param dirty whether the draft is dirty.
     * @return this builder
     */
    public DraftBuilder withDirty(boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    /**
     * Matches on username only, so two User objects with the same username count as the same user.
     */
    private boolean userRestrictionsContains(User user) {
        for (UserRestriction userRestriction : userRestrictions) {
            if (userRestriction.getUser().getUsername().equals(user.getUsername())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id and contentType are required. Type, contentId, metadata and the other fields may be
     * null. originalBody is set only by the copying constructor.
     */
    public DraftPage build() {
        checkNotNull(id, "id cannot be null.");
        checkNotNull(contentType, "contentType cannot be null.");

        return new DraftPage(id, type, contentId, contentType, title, originalBody, body, version, metadata,
            userRestrictions, groupRestrictions, dirty, dirtyRestrictions);
    }
}
