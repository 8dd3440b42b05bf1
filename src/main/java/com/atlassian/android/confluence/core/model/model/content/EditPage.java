/*
 * Holds the editable state of a page: id, title, editor-format body, version number, parent,
 * space, and read and update restrictions. The static from factory builds it from a RestEditPage
 * by walking the nested body, version, restrictions and ancestors objects. It merges the separate
 * read and update restriction sets into one user list and one group list, tagging each entry with
 * its RestrictionType. The two private converters map each REST user or group through
 * ConversionUtils.convert. All fields are final and exposed through plain getters, and equals and
 * hashCode cover all nine fields.
 */
package com.atlassian.android.confluence.core.model.model.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.Group;
import com.atlassian.android.confluence.core.model.model.Space;
import com.atlassian.android.confluence.core.model.model.content.draft.GroupRestriction;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction.RestrictionType;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.mobile.confluence.rest.model.content.edit.RestEditPage;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.user.RestGroup;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import java.util.ArrayList;
import java.util.List;

public class EditPage {

    @NonNull
    private final Long id;

    @NonNull
    private final String title;

    @NonNull
    private final String body;

    @NonNull
    private final int version;

    /**
     * Null when the REST response has no ancestors; otherwise the id of the last ancestor in the
     * list.
     */
    @Nullable
    private final Long parentId;

    @Nullable
    private final String parentTitle;

    @NonNull
    private final Space space;

    /**
     * Read and update entries share this one list, and each entry's RestrictionType tells them
     * apart. from adds every READ entry before any UPDATE entry.
     */
    @NonNull
    private final List<UserRestriction> userRestrictions;

    /**
     * Uses the same layout as userRestrictions: READ groups first, then UPDATE groups, each tagged
     * with its type.
     */
    @NonNull
    private final List<GroupRestriction> groupRestrictions;

    public EditPage(@NonNull Long id,
                    @NonNull String title,
                    @NonNull String body,
                    @NonNull int version,
                    @Nullable Long parentId,
                    @Nullable String parentTitle,
                    @NonNull Space space,
                    @NonNull List<UserRestriction> userRestrictions,
                    @NonNull List<GroupRestriction> groupRestrictions) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.version = version;
        this.parentId = parentId;
        this.parentTitle = parentTitle;
        this.space = space;
        this.userRestrictions = userRestrictions;
        this.groupRestrictions = groupRestrictions;
    }

    @Nullable
    public static EditPage from(@Nullable RestEditPage restEditPage) {

        // A null response maps to a null page, so callers must handle a null result.
        if (restEditPage == null) {
            return null;
        }

        Long id = restEditPage.getId();
        String title = restEditPage.getTitle();
        // Only the editor representation of the body is kept. The body, editor, version and
        // restrictions objects are dereferenced without checks, so the response must contain them.
        String body = restEditPage.getBody().getEditor().getValue();
        int version = restEditPage.getVersion().getNumber();

        //Convert users and groups in read and update restrictions
        List<UserRestriction> userRestrictions = new ArrayList<>();
        List<GroupRestriction> groupRestrictions = new ArrayList<>();

        // Read restrictions go in before update restrictions. List.equals is order-sensitive, so
        // this order affects equality between two pages built from the same data.
        List<RestUser> restUsers = restEditPage.getRestrictions().getRead().getRestrictions().getUserRestrictions();
        userRestrictions.addAll(convertRestUsersForType(restUsers, RestrictionType.READ));
        restUsers = restEditPage.getRestrictions().getUpdate().getRestrictions().getUserRestrictions();
        userRestrictions.addAll(convertRestUsersForType(restUsers, RestrictionType.UPDATE));

        List<RestGroup> restGroups = restEditPage.getRestrictions().getRead().getRestrictions().getGroupRestrictions();
        groupRestrictions.addAll(convertRestGroupsForType(restGroups, RestrictionType.READ));
        restGroups = restEditPage.getRestrictions().getUpdate().getRestrictions().getGroupRestrictions();
        groupRestrictions.addAll(convertRestGroupsForType(restGroups, RestrictionType.UPDATE));

        List<RestAncestor> ancestors = restEditPage.getAncestors();
        // A null ancestor list and an empty one are treated alike: both leave parentId and
        // parentTitle null.
        boolean ancestorsExist = ancestors != null && !ancestors.isEmpty();

        // Set last ancestor as parent
        Long parentId = ancestorsExist ? ancestors.get(ancestors.size() - 1).getId() : null;
        // Both parent fields come from the same last element. With ancestors [A, B], the parent is
        // B's id and B's title, and when there are no ancestors both are null together.
        String parentTitle = ancestorsExist ? ancestors.get(ancestors.size() - 1).getTitle() : null;

        return new EditPage(id,
                title,
                body,
                version,
                parentId,
                parentTitle,
                Space.from(restEditPage.getSpace()),
                userRestrictions,
                groupRestrictions);
    }

    /**
     * Turns each RestUser into a UserRestriction of the given type. It wraps a new User built from
     * the REST email, username, display name, a true flag, the profile picture path, the user key
     * and an empty list. getProfilePicture is dereferenced, so each REST user must carry one.
     */
    @NonNull
    private static List<UserRestriction> convertRestUsersForType(@NonNull List<RestUser> restUsers,
                                                                 @NonNull RestrictionType type) {
        return ConversionUtils.convert(restUsers, entry ->
                new UserRestriction(type,
                        new User(entry.getEmail(),
                                entry.getUsername(),
                                entry.getDisplayName(),
                                true,
                                entry.getProfilePicture().getPath(),
                                entry.getUserKey(),
                                new ArrayList<>())));
    }

    /**
     * Only the group name is carried over; each RestGroup becomes a GroupRestriction around a new
     * Group with the given type.
     */
    @NonNull
    private static List<GroupRestriction> convertRestGroupsForType(@NonNull List<RestGroup> restGroups,
                                                             @NonNull RestrictionType type) {
        return ConversionUtils.convert(restGroups, entry -> new GroupRestriction(new Group(entry.getName()), type));
    }

    @NonNull
    public Long getId() {
        return id;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getBody() {
        return body;
    }

    @NonNull
    public int getVersion() {
        return version;
    }

    @NonNull
    public List<UserRestriction> getUserRestrictions() {
        return userRestrictions;
    }

    @NonNull
    public List<GroupRestriction> getGroupRestrictions() {
        return groupRestrictions;
    }

    @Nullable
    public Long getParentId() {
        return parentId;
    }

    @Nullable
    public String getParentTitle() {
        return parentTitle;
    }

    @NonNull
    public Space getSpace() {
        return space;
    }

    @Override
    public String toString() {
        return "EditPage{" + "id=" + id + ", "
                + "title='" + title + '\'' + ", "
                + "body='" + body + '\'' + ", "
                + "version=" + version + ", "
                + "parentId=" + parentId + ", "
                + "parentTitle='" + parentTitle + '\'' + ", "
                + "space=" + space + ", "
                + "userRestrictions=" + userRestrictions + ", "
                + "groupRestrictions=" + groupRestrictions + '}';
    }

    /**
     * Checks version first as a cheap primitive comparison, then each object field with a
     * null-safe equals. The restriction lists must match element by element in the same order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EditPage editPage = (EditPage) o;

        if (version != editPage.version) return false;
        if (id != null ? !id.equals(editPage.id) : editPage.id != null) return false;
        if (title != null ? !title.equals(editPage.title) : editPage.title != null) return false;
        if (body != null ? !body.equals(editPage.body) : editPage.body != null) return false;
        if (parentId != null ? !parentId.equals(editPage.parentId) : editPage.parentId != null)
            return false;
        if (parentTitle != null ? !parentTitle.equals(editPage.parentTitle) : editPage.parentTitle != null)
            return false;
        if (space != null ? !space.equals(editPage.space) : editPage.space != null) return false;
        if (userRestrictions != null ? !userRestrictions.equals(editPage.userRestrictions) : editPage.userRestrictions != null)
            return false;
        return groupRestrictions != null ? groupRestrictions.equals(editPage.groupRestrictions) : editPage.groupRestrictions == null;

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the usual multiply-by-31 step, so pages that are
        // equal always hash equal. For example, after the body step, result becomes 31 * result +
        // version.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + version;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (parentTitle != null ? parentTitle.hashCode() : 0);
        result = 31 * result + (space != null ? space.hashCode() : 0);
        result = 31 * result + (userRestrictions != null ? userRestrictions.hashCode() : 0);
        result = 31 * result + (groupRestrictions != null ? groupRestrictions.hashCode() : 0);
        return result;
    }

}
