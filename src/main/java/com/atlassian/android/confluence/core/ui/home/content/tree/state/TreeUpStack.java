/*
 * Models a position in the content tree: the spaces list, a homeless-space error, or a path of
 * pages inside one space. The push methods return new instances instead of changing this one.
 * pushSpace and pushHomelessError require SPACE_LIST with no pages, and pushPage requires PAGE.
 * getDisplayData lists the path deepest first, and popToDisplayPosition maps an index in that list
 * back to a shorter stack. Only the space field can change after construction.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.state;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.ui.home.content.tree.up.SpinnerImageModel;
import com.atlassian.confluence.server.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TreeUpStack {

    public enum UpStackPosition {
        SPACE_LIST,
        HOMELESS_ERROR,
        PAGE
    }

    private final UpStackPosition position;

    /**
     * Not final: updateSpace replaces it in place. It is null on the spaces list.
     */
    private TreeSpace space;

    /**
     * The path from the root, ordered shallowest first, so the last element is the current page.
     */
    private final List<TreePage> pages;

    private final boolean hideSpacesList;

    TreeUpStack(UpStackPosition position, TreeSpace space, List<TreePage> pages, boolean hideSpacesList) {
        this.position = position;
        this.space = space;
        this.pages = pages;
        this.hideSpacesList = hideSpacesList;
    }

    public static TreeUpStack createUpStackForSpacesList() {
        return new TreeUpStack(UpStackPosition.SPACE_LIST, null, Collections.emptyList(), false);
    }

    public static TreeUpStack createUpStackForPageList(TreeSpace space, List<TreePage> pages, boolean hideSpacesList) {
        StateUtils.checkNotNull(pages, "pages is null");
        return new TreeUpStack(UpStackPosition.PAGE, space, pages, hideSpacesList);
    }

    public TreeUpStack pushSpace(TreeSpace space) {
        StateUtils.checkNotNull(space, "space is null");
        StateUtils.checkState(position == UpStackPosition.SPACE_LIST);
        StateUtils.checkState(pages.isEmpty());
        // Starts the path at the space's home page.
        return new TreeUpStack(UpStackPosition.PAGE, space, Collections.singletonList(space.getHomePage()), hideSpacesList);
    }

    public TreeUpStack pushPage(TreePage page) {
        StateUtils.checkNotNull(page, "page is null");
        StateUtils.checkState(position == UpStackPosition.PAGE);
        // Copies the pages into a new list, so the earlier stack keeps its own path.
        List<TreePage> newPages = new ArrayList<>(pages.size() + 1);
        newPages.addAll(pages);
        newPages.add(page);
        return new TreeUpStack(UpStackPosition.PAGE, space, newPages, hideSpacesList);
    }

    public TreeUpStack pushHomelessError(TreeSpace space) {
        StateUtils.checkNotNull(space, "space is null");
        StateUtils.checkState(position == UpStackPosition.SPACE_LIST);
        StateUtils.checkState(pages.isEmpty());
        return new TreeUpStack(UpStackPosition.HOMELESS_ERROR, space, Collections.emptyList(), hideSpacesList);
    }

    /**
     * With pages [A,B,C] (not homeless), the display list is C,B,A,Spaces. Index 3 equals 3+0, so
     * the result is the spaces list. Index 1 keeps subList(0,2) = [A,B].
     */
    public TreeUpStack popToDisplayPosition(int displayPosition) {
        int pagePosition = displayPosition;

        // for a homeless space, the extra space entry moves the spaces list one position further down.
        int spaceListPosition = position == UpStackPosition.HOMELESS_ERROR ? 1 : 0;
        if (pagePosition == (pages.size() + spaceListPosition)) {
            return createUpStackForSpacesList();
        } else {
            // subList is a view backed by this stack's pages list.
            return new TreeUpStack(UpStackPosition.PAGE, space, pages.subList(0, (pages.size() - pagePosition)), hideSpacesList);
        }
    }

    /**
     * Entries are added at the front, so the result runs from the deepest page up to the spaces
     * list entry. For example, pages [Home, Child] give Child, Home, spaces list.
     */
    public List<SpinnerImageModel> getDisplayData(String title) {
        LinkedList<SpinnerImageModel> result = new LinkedList<>();
        // When this is skipped, no index maps to the spaces list in popToDisplayPosition.
        if (!hideSpacesList) {
            result.add(new SpinnerImageModel(R.drawable.ic_spaces_list, title));
        }

        if (position == UpStackPosition.HOMELESS_ERROR) {
            result.addFirst(new SpinnerImageModel(R.drawable.ic_tree_homepage_gray, space.getName()));
        }

        for (TreePage page : pages) {
            // A space homepage gets the homepage icon. Otherwise, a page with children gets the
            // multiple-pages icon, and any other page gets the single-page icon.
            int imageId = page.isSpaceHomepage() ? R.drawable.ic_tree_homepage_gray :
                    page.hasChildren() ? R.drawable.ic_multiple_pages_gray : R.drawable.ic_single_page_gray;
            result.addFirst(new SpinnerImageModel(imageId, page.getTitle()));
        }

        return result;
    }

    public void updateSpace(TreeSpace space) {
        this.space = space;
    }

    /**
     * Returns null when there are no pages, which covers both the spaces list and the homeless
     * error.
     */
    public TreePage getCurrentPage() {
        return pages.size() == 0 ? null : pages.get(pages.size() - 1);
    }

    /**
     * Also true in the HOMELESS_ERROR position, because that position holds no pages.
     */
    public boolean isOnSpacesList() {
        return pages.size() == 0;
    }

    public UpStackPosition getPosition() {
        return position;
    }

    public TreeSpace getSpace() {
        return space;
    }

    public List<TreePage> getPages() {
        return pages;
    }

    @Override
    public String toString() {
        return "TreeUpStack{" +
                "position=" + position +
                ", space=" + space +
                ", pages=" + pages +
                ", hideSpacesList=" + hideSpacesList +
                '}';
    }

    /**
     * Compares the pages list by element order, and compares space by equals, which updateSpace
     * can change.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreeUpStack that = (TreeUpStack) o;

        if (hideSpacesList != that.hideSpacesList) return false;
        if (position != that.position) return false;
        if (space != null ? !space.equals(that.space) : that.space != null) return false;
        return pages != null ? pages.equals(that.pages) : that.pages == null;

    }

    @Override
    public int hashCode() {
        int result = position != null ? position.hashCode() : 0;
        result = 31 * result + (space != null ? space.hashCode() : 0);
        result = 31 * result + (pages != null ? pages.hashCode() : 0);
        result = 31 * result + (hideSpacesList ? 1 : 0);
        return result;
    }
}
