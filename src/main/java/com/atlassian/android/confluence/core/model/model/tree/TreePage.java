/*
 * Represents one node of a space's page tree and converts between three forms: REST tree
 * responses, DbTreePage rows and this immutable value. The restToDb overloads build rows and set
 * the parent id in one of three ways: from a parent the caller gives (child listings), from the
 * previous entry (ancestor chains), or not at all (space homepages). The fromDb overloads turn
 * rows back into TreePage values. Homepages are marked as having children and typed PAGE. Ids are
 * Long here but narrowed with intValue when written to rows.
 */
package com.atlassian.android.confluence.core.model.model.tree;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.db.room.content.tree.DbTreePage;
import com.atlassian.android.confluence.db.room.content.tree.DbTreeSpace;
import com.atlassian.mobile.confluence.rest.model.content.RestTreeContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.space.RestSpaceHomePage;
import com.atlassian.mobile.confluence.rest.model.space.RestTreeSpace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TreePage {

    private final Long id;
    private final Long parentId;
    private final String title;
    private final boolean hasChildren;
    private final ContentType contentType;
    private final boolean isSpaceHomepage;
    private final String spaceKey;

    public TreePage(Long id, Long parentId, String title, boolean hasChildren,
            ContentType contentType, boolean isSpaceHomepage, String spaceKey) {
        this.id = id;
        this.parentId = parentId;
        this.title = title;
        this.hasChildren = hasChildren;
        this.contentType = contentType;
        this.isSpaceHomepage = isSpaceHomepage;
        this.spaceKey = spaceKey;
    }

    /**
     * Converts one batch of child results for a known parent. The output keeps the input order and
     * size, and every entry shares the given parentId and spaceKey.
     */
    public static List<DbTreePage> restToDb(List<RestTreeContent> restResults, Long parentId,
            String spaceKey) {
        StateUtils.checkNotNull(restResults, "restResults is null");
        StateUtils.checkNotNull(parentId, "parentId is null");

        List<DbTreePage> results = new ArrayList<>(restResults.size());
        for (RestTreeContent restResult : restResults) {
            results.add(restToDb(restResult, parentId, spaceKey));
        }
        return results;
    }

    private static DbTreePage restToDb(RestTreeContent rest, Long parentId, String spaceKey) {
        StateUtils.checkNotNull(rest, "rest is null");
        StateUtils.checkNotNull(parentId, "parentId is null");

        // Checks metadata, children and count for null in turn, so a response without child
        // metadata counts as having no children; only a count above zero gives true.
        boolean hasChildren = rest.getMetadata() != null
                && rest.getMetadata().getChildren() != null
                && rest.getMetadata().getChildren().getCount() != null
                && rest.getMetadata().getChildren().getCount() > 0;

        // The content type is stored by enum name so that fromDb can restore it with
        // ContentType.valueOf.
        return new DbTreePage(0, rest.getId().intValue(), parentId.intValue(), rest.getTitle(),
                hasChildren, false, ContentType.from(rest.getContentType()).name(), spaceKey);
    }

    /**
     * Turns an ancestor chain into rows linked in list order: entry i takes entry i-1 as its
     * parent, and entry 0 has no parent and is flagged as the space homepage. For ancestors with
     * ids 10, 20 and 30, the rows get parents null, 10 and 20. Every entry is marked as having
     * children.
     */
    public static DbTreePage[] restToDb(List<RestAncestor> ancestors, String spaceKey) {
        StateUtils.checkNotNull(ancestors, "ancestors is null");
        DbTreePage[] treePageList = new DbTreePage[ancestors.size()];
        for (int i = 0; i < ancestors.size(); i++) {
            RestAncestor restAncestor = ancestors.get(i);

            DbTreePage dbTreePage = new DbTreePage(0, restAncestor.getId().intValue(),
                    i == 0 ? null : ancestors.get(i - 1).getId().intValue(),
                    restAncestor.getTitle(), true, i == 0,restAncestor.getType().name(),
                    spaceKey);
            treePageList[i] = dbTreePage;
        }
        return treePageList;
    }

    /**
     * Builds a parentless homepage row typed PAGE; restToDbHomepage builds the same row from a
     * RestVanillaContent.
     */
    public static DbTreePage restToDb(RestSpaceHomePage rest, String spaceKey) {
        StateUtils.checkNotNull(rest, "rest is null");

        return new DbTreePage(0, rest.getId().intValue(), null, rest.getTitle(), true,
                true, ContentType.PAGE.name(), spaceKey);
    }

    public static DbTreePage restToDbHomepage(RestVanillaContent rest, String spaceKey) {
        StateUtils.checkNotNull(rest, "rest is null");

        return new DbTreePage(0, rest.getId().intValue(), null, rest.getTitle(), true,
                true, ContentType.PAGE.name(), spaceKey);
    }

    /**
     * Reads only the homepage of the stored space. The space key comes from the linked space, so
     * getSpace() must be non-null.
     */
    public static TreePage fromDb(DbTreeSpace dbTreeSpace) {
        return new TreePage(dbTreeSpace.getHomepageId(), null, dbTreeSpace.getHomepageTitle(), true,
                ContentType.PAGE, true, dbTreeSpace.getSpace().getSpaceKey());
    }

    /**
     * The lambda maps a space with no homepage to null instead of calling restToDb on it. Every
     * row gets the caller's spaceKey rather than a key taken from its own space.
     */
    public static DbTreePage[] restToDbHomePages(List<RestTreeSpace> restTreeSpaces, String spaceKey) {
        StateUtils.checkNotNull(restTreeSpaces, "restTreeSpaces is null");

        List<DbTreePage> homepages = ConversionUtils.convert(restTreeSpaces,
                space -> space.getHomePage() == null ? null : restToDb(space.getHomePage(), spaceKey));

        return homepages.toArray(new DbTreePage[0]);
    }


    public static List<TreePage> fromDb(DbTreePage[] treePages) {
        return fromDb(Arrays.asList(treePages));
    }

    public static List<TreePage> fromDb(List<DbTreePage> treePages) {
        List<TreePage> restResults = new ArrayList<>(treePages.size());
        for (DbTreePage treePage : treePages) {
            restResults.add(fromDb(treePage));
        }
        return restResults;
    }

    /**
     * The row's content type must be the name of a ContentType constant, or valueOf throws
     * IllegalArgumentException. spaceKey is left null, so pages read here carry no space key.
     */
    public static TreePage fromDb(DbTreePage treePage) {
        treePage.getContentType();
        return new TreePage((long)treePage.getPageId(),
                treePage.getParentId() == null ? null : (long) treePage.getParentId(),
                treePage.getTitle(),
                treePage.getHasChildren(),
                ContentType.valueOf(treePage.getContentType()),
                treePage.isSpaceHomepage(), null);
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public boolean hasChildren() {
        return hasChildren;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSpaceHomepage() {
        return isSpaceHomepage;
    }

    public String getSpaceKey() {
        return spaceKey;
    }

    @Override public String toString() {
        return "TreePage{" + "id=" + id + ", parentId=" + parentId + ", title='" + title + '\''
                + ", hasChildren=" + hasChildren + ", contentType=" + contentType
                + ", isSpaceHomepage=" + isSpaceHomepage + '}';
    }

    /**
     * spaceKey takes no part in equality, so pages that differ only in space key are equal;
     * hashCode folds the same six fields as this method.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreePage treePage = (TreePage) o;

        if (hasChildren != treePage.hasChildren) return false;
        if (isSpaceHomepage != treePage.isSpaceHomepage) return false;
        if (id != null ? !id.equals(treePage.id) : treePage.id != null) return false;
        if (parentId != null ? !parentId.equals(treePage.parentId) : treePage.parentId != null)
            return false;
        if (title != null ? !title.equals(treePage.title) : treePage.title != null) return false;
        return contentType == treePage.contentType;
    }

    @Override public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (parentId != null ? parentId.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (hasChildren ? 1 : 0);
        result = 31 * result + (contentType != null ? contentType.hashCode() : 0);
        result = 31 * result + (isSpaceHomepage ? 1 : 0);
        return result;
    }
}
