/*
 * Immutable description of a Confluence space, built from the REST model, a Room database row or a
 * tree node, and marked with @Parcel so Space$$Parcelable can pass it between Android components.
 * Any field may be null, and equals and hashCode cover all seven fields, so two Spaces match only
 * when every one of them, homepage and icon path included, agrees.
 */
package com.atlassian.android.confluence.core.model.model;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.db.room.content.DbSpace;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;

import org.parceler.Parcel;

@Parcel
public class Space {

    private final Long id;
    private final String key;
    private final String name;
    private final String type;
    private final VanillaContent homepage;
    private final String iconPath;
    private final Boolean watched;

    /**
     * Minimal space known only by key and name; every other field is null.
     */
    public Space(String key, String name) {
        this(null, key, name, null, null, null, null);
    }

    public Space(Long id, String key, String name, String type, VanillaContent homepage, String iconPath, Boolean watched) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.type = type;
        this.homepage = homepage;
        this.iconPath = iconPath;
        this.watched = watched;
    }

    /**
     * Null input fails in checkNotNull; homepage, icon path and watched become null when the REST
     * object lacks the homepage, icon or current-user part, instead of failing.
     */
    public static Space from(RestSpace spaceModel) {
        StateUtils.checkNotNull(spaceModel, "input is null");
        return new Space(spaceModel.getId(), spaceModel.getKey(), spaceModel.getName(), spaceModel.getType(),
                spaceModel.getHomepage() == null ? null : VanillaContent.from(spaceModel.getHomepage()),
                spaceModel.getIcon() == null ? null : spaceModel.getIcon().getPath(),
                spaceModel.getCurrentUser() == null ? null : spaceModel.getCurrentUser().isWatched());
    }

    /**
     * The database source supplies no homepage or icon path, so both stay null; a Space built here
     * is therefore not equal to a REST-built Space of the same space that carried either value.
     */
    public static Space from(DbSpace spaceModel) {
        StateUtils.checkNotNull(spaceModel, "input is null");
        return new Space(spaceModel.getSpace().getSpaceId(), spaceModel.getSpace().getSpaceKey(), spaceModel.getSpace().getSpaceName(),
                spaceModel.getSpace().getSpaceType(), null, null, spaceModel.isWatched());
    }

    /**
     * Like the database form, the tree form leaves homepage and icon path null.
     */
    public static Space from(TreeSpace treeSpace) {
        StateUtils.checkNotNull(treeSpace, "input is null");
        return new Space(treeSpace.getId(), treeSpace.getKey(), treeSpace.getName(), treeSpace.getType(), null, null, treeSpace.getWatched());
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public VanillaContent getHomepage() {
        return homepage;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Returns a Boolean that is null when the source had no watch state, so callers that unbox it
     * to boolean must check for null first.
     */
    public Boolean isWatched() {
        return watched;
    }

    @Override public String toString() {
        return "Space{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", homepage=" + homepage +
                ", iconPath='" + iconPath + '\'' +
                ", watched=" + watched +
                '}';
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Space space = (Space) o;

        if (id != null ? !id.equals(space.id) : space.id != null) return false;
        if (key != null ? !key.equals(space.key) : space.key != null) return false;
        if (name != null ? !name.equals(space.name) : space.name != null) return false;
        if (type != null ? !type.equals(space.type) : space.type != null) return false;
        if (homepage != null ? !homepage.equals(space.homepage) : space.homepage != null) return false;
        if (iconPath != null ? !iconPath.equals(space.iconPath) : space.iconPath != null) return false;
        return watched != null ? watched.equals(space.watched) : space.watched == null;
    }

    /**
     * Combines the same seven fields as equals, each null counting as 0, folded with the
     * multiplier 31, so equal Spaces always get equal hash codes.
     */
    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (homepage != null ? homepage.hashCode() : 0);
        result = 31 * result + (iconPath != null ? iconPath.hashCode() : 0);
        result = 31 * result + (watched != null ? watched.hashCode() : 0);
        return result;
    }
}
