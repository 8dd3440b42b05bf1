package com.atlassian.android.confluence.core.ui.home.content.tree.state;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.ArrayList;
import java.util.List;

/*
* Represents a back stack of TreeNavStates.
* Contains public methods to allow interaction when wandering to and fro throughout the tree.
*/
public class TreeBackStack {

    private static final String TAG = StringUtils.trimTag(TreeBackStack.class.getSimpleName());

    private List<TreeNavState> backStack = new ArrayList<>();

    /**
     * A back stack built this way always starts with one START_NODE entry holding the given up
     * stack.
     */
    private TreeBackStack(TreeUpStack upStack) {
        this();
        backStack.add(new TreeNavState(Direction.START_NODE, upStack));
    }

    private TreeBackStack() {
    }

    public static TreeBackStack createBackStackForSpacesList() {
        return new TreeBackStack(TreeUpStack.createUpStackForSpacesList());
    }

    public static TreeBackStack createBackStackForPageList(List<TreePage> pages, boolean hideSpacesList) {
        // The page-list start state has no space (null), so updateSpace never matches it.
        return new TreeBackStack(TreeUpStack.createUpStackForPageList(null, pages, hideSpacesList));
    }

    public static TreeBackStack createEmptyBackStack() {
        return new TreeBackStack();
    }

    /**
     * Needs a non-empty stack, and pushSpace needs the latest up stack to be on the spaces list
     * with no pages.
     */
    public void goDownTo(TreeSpace space) {
        TreeUpStack upStack = getLatestState().getUpStack().pushSpace(space);
        backStack.add(new TreeNavState(Direction.DOWN, upStack));
    }

    public void goDownTo(TreePage page) {
        TreeUpStack upStack = getLatestState().getUpStack().pushPage(page);
        backStack.add(new TreeNavState(Direction.DOWN, upStack));
    }

    public void goDownToHomelessError(TreeSpace space) {
        TreeUpStack upStackWithPageList = getLatestState().getUpStack().pushHomelessError(space);
        backStack.add(new TreeNavState(Direction.DOWN, upStackWithPageList));
    }

    public void goUpTo(TreeUpStack upStack) {
        backStack.add(new TreeNavState(Direction.UP, upStack));
    }

    // returns true if successful (i.e. not at top of stack). Returns false otherwise.
    public boolean goBack() {
        Sawyer.unsafe.v(TAG, "goBack() called");
        // Zero or one entry means there is nothing to go back to, and the last entry is never
        // removed.
        if (backStack.size() <= 1) {
            return false;
        }
        TreeNavState topNode = topNodeAfterBack();
        // Drops the top two entries and appends the recomputed one, so size shrinks by one: [A, B,
        // C] becomes [A, B'], where B' holds B's up stack.
        backStack = backStack.subList(0, backStack.size() - 2);
        backStack.add(topNode);
        return true;
    }

    /*
    * Replaces the space of every upStack in the back stack that refers to the same space id.
    */
    public void updateSpace(TreeSpace space) {
        StateUtils.checkNotNull(space, "space is null");

        for (TreeNavState navState : backStack) {
            final TreeSpace treeSpace = navState.getUpStack().getSpace();
            // Entries without a space are skipped; matching is by id, not by equals.
            if (treeSpace != null && treeSpace.getId().equals(space.getId())) {
                navState.updateSpace(space);
            }
        }
    }

    public TreeNavState getLatestState() {
        // Throws on an empty stack, such as one from createEmptyBackStack.
        return backStack.get(backStack.size() - 1);
    }

    public boolean isEmpty() {
        return backStack.isEmpty();
    }

    /**
     * Needs at least two entries. Direction is UP when the new state shows fewer pages, e.g. 2
     * pages after 3; equal or more gives DOWN.
     */
    private TreeNavState topNodeAfterBack() {
        final TreeNavState topNode = backStack.get(backStack.size() - 1);
        final TreeNavState new2ndState = backStack.get(backStack.size() - 2);

        // NOTE: we could be stepping UP to a page OR a parent again. We are only interested
        // in whether the list of pages displayed is currently shorter or longer than before
        // we got to this point.
        boolean stepUpNav = new2ndState.getUpStack().getPages().size() < topNode.getUpStack().getPages().size();
        Direction direction = stepUpNav ? Direction.UP : Direction.DOWN;

        // we still reference the same upStack, but with the direction we went.
        return new TreeNavState(direction, new2ndState.getUpStack());
    }

}
