/*
 * Immutable value type for a space shown in the content tree, with an optional home page, space
 * type and watched flag. The static converters map stored DbTreeSpace rows to TreeSpace objects
 * and map RestTreeSpace responses to DbTreeSpace rows. The shown code therefore takes REST data
 * first to the row shape and only then to this type. The space type is stored as the enum's name
 * and parsed back with valueOf. The @Parcel annotation pairs this class with
 * TreeSpace$$Parcelable, which rebuilds it through the eight-argument constructor.
 */
package com.atlassian.android.confluence.core.model.model.tree;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.db.room.common.Space;
import com.atlassian.android.confluence.db.room.content.tree.DbTreeSpace;
import com.atlassian.mobile.confluence.rest.model.space.RestTreeSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TreeSpace {
    private final Long id;
    private final String key;
    private final String name;
    private final String type;
    private final String logoPath;
    private final TreePage homePage;
    private final TreeSpaceType treeSpaceType;
    /**
     * Boxed, so null is a possible value, and the parcel code keeps null distinct from false.
     */
    private final Boolean isWatched;

    public TreeSpace(Long id, String key, String name, String type, String logoPath,
                     TreePage homePage, TreeSpaceType treeSpaceType, Boolean isWatched) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.type = type;
        this.logoPath = logoPath;
        this.homePage = homePage;
        this.treeSpaceType = treeSpaceType;
        this.isWatched = isWatched;
    }

    /**
     * Rejects a null row. The space's id, key, name and type come from the nested Space, while the
     * logo, home page, type and watched flag come from the row itself.
     */
    public static TreeSpace fromDb(DbTreeSpace dbTreeSpace) {
        StateUtils.checkNotNull(dbTreeSpace, "dbTreeSpace is null");
        // The stored type must be null or the name of a TreeSpaceType constant, because any other
        // string throws here. restToDb writes it with name(), so the two must stay in step.
        final TreeSpaceType treeSpaceType = dbTreeSpace.getTreeSpaceType() == null ? null : TreeSpaceType.valueOf(dbTreeSpace.getTreeSpaceType());

        // A home page is built from this same row only when both its id and title are present; if
        // either is missing, homePage is null.
        return new TreeSpace(dbTreeSpace.getSpace().getSpaceId(),
                dbTreeSpace.getSpace().getSpaceKey(),
                dbTreeSpace.getSpace().getSpaceName(),
                dbTreeSpace.getSpace().getSpaceType(),
                dbTreeSpace.getLogoPath(),
                dbTreeSpace.getHomepageId() != null && dbTreeSpace.getHomepageTitle() != null ? TreePage.fromDb(dbTreeSpace) : null,
                treeSpaceType,
                dbTreeSpace.isWatched()
        );
    }

    /**
     * Arrays.asList wraps the array without copying it, and the list overload then does the work.
     */
    public static List<TreeSpace> fromDb(DbTreeSpace[] dbTreeSpaceList) {
        return fromDb( Arrays.asList(dbTreeSpaceList));
    }

    /**
     * The output keeps input order, with one TreeSpace per row. An empty list gives an empty list,
     * and a null element fails the null check in the single-row fromDb.
     */
    public static List<TreeSpace> fromDb(List<DbTreeSpace> dbTreeSpaceList) {
        StateUtils.checkNotNull(dbTreeSpaceList, "dbTreeSpaceList is null");

        final List<TreeSpace> spaceList = new ArrayList<>(dbTreeSpaceList.size());

        for (final DbTreeSpace dbTreeSpace : dbTreeSpaceList) {
            spaceList.add(TreeSpace.fromDb(dbTreeSpace));
        }

        return spaceList;
    }

    /**
     * Rejects null input. With no home page, both the homepage id and title are stored as null,
     * which fromDb later reads as no home page. The space type is saved with name() so that
     * fromDb's valueOf can parse it back. Missing current-user info stores watched as false, and
     * accountId is passed through unchanged.
     */
    public static DbTreeSpace restToDb(final RestTreeSpace restTreeSpace, String accountId) {
        StateUtils.checkNotNull(restTreeSpace, "restTreeSpace is null");
        return new DbTreeSpace(0,
                new Space(
                        restTreeSpace.getId(),
                        restTreeSpace.getKey(),
                        restTreeSpace.getName(),
                        restTreeSpace.getType()),
                restTreeSpace.getLogoPath(),
                restTreeSpace.getHomePage() == null ? null : restTreeSpace.getHomePage().getId(),
                restTreeSpace.getHomePage() == null ? null : restTreeSpace.getHomePage().getTitle(),
                restTreeSpace.getSpaceType() == null ? null : restTreeSpace.getSpaceType().name(),
                restTreeSpace.getCurrentUser() == null ? false : restTreeSpace.getCurrentUser().isWatched(),
                accountId);
    }

    /**
     * The result has the same order and count as the input list, and each element goes through the
     * single-space restToDb with the same accountId.
     */
    public static List<DbTreeSpace> restToDb(List<RestTreeSpace> restTreeSpaces, String accountId) {
        StateUtils.checkNotNull(restTreeSpaces, "restTreeSpaces is null");

        List<DbTreeSpace> dbTreeSpaces = new ArrayList<>(restTreeSpaces.size());
        for (final RestTreeSpace restSpace : restTreeSpaces) {
            dbTreeSpaces.add(TreeSpace.restToDb(restSpace, accountId));
        }
        return dbTreeSpaces;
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

    public String getLogoPath() {
        return logoPath;
    }

    public TreePage getHomePage() {
        return homePage;
    }

    public TreeSpaceType getTreeSpaceType() {
        return treeSpaceType;
    }

    /**
     * May return null, so callers that unbox it must handle that case.
     */
    public Boolean getWatched() {
        return isWatched;
    }

    /**
     * The output includes homePage through its own toString.
     */
    @Override
    public String toString() {
        return "TreeSpace{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", logoPath='" + logoPath + '\'' +
                ", homePage=" + homePage +
                ", treeSpaceType=" + treeSpaceType +
                ", isWatched=" + isWatched +
                '}';
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a TreeSpace.
     * treeSpaceType is compared by reference, which is correct for enum constants.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TreeSpace treeSpace = (TreeSpace) o;

        if (id != null ? !id.equals(treeSpace.id) : treeSpace.id != null) {
            return false;
        }
        if (key != null ? !key.equals(treeSpace.key) : treeSpace.key != null) {
            return false;
        }
        if (name != null ? !name.equals(treeSpace.name) : treeSpace.name != null) {
            return false;
        }
        if (type != null ? !type.equals(treeSpace.type) : treeSpace.type != null) {
            return false;
        }
        if (logoPath != null ? !logoPath.equals(treeSpace.logoPath) : treeSpace.logoPath != null) {
            return false;
        }
        if (homePage != null ? !homePage.equals(treeSpace.homePage) : treeSpace.homePage != null) {
            return false;
        }
        if (treeSpaceType != treeSpace.treeSpaceType) {
            return false;
        }
        return isWatched != null ? isWatched.equals(treeSpace.isWatched) : treeSpace.isWatched == null;
    }

    /**
     * Uses the same eight fields as equals, so equal objects hash alike. Null fields count as 0,
     * and each step multiplies the running value by 31 before adding the next field's hash.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (key != null ? key.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (logoPath != null ? logoPath.hashCode() : 0);
        result = 31 * result + (homePage != null ? homePage.hashCode() : 0);
        result = 31 * result + (treeSpaceType != null ? treeSpaceType.hashCode() : 0);
        result = 31 * result + (isWatched != null ? isWatched.hashCode() : 0);
        return result;
    }

}
