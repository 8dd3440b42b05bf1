/*
 * One entry of the tree back stack, pairing the direction that led here with a TreeUpStack. equals
 * and hashCode compare both fields by value. updateSpace writes through to the referenced up stack
 * rather than to a copy, so any other state that holds the same instance sees the change too.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.state;

import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;

/*
* Contains the pertinent nav information of the page tree.
*/
public class TreeNavState {
    /**
     * Takes the values START_NODE, UP or DOWN, as TreeBackStack sets them.
     */
    private final Direction direction;
    private final TreeUpStack upStack;

    public TreeNavState(Direction direction, TreeUpStack upStack) {
        this.direction = direction;
        this.upStack = upStack;
    }

    public Direction getDirection() {
        return direction;
    }

    public TreeUpStack getUpStack() {
        return upStack;
    }

    /**
     * The up stack is shared, not copied, so this also changes the space for every other holder of
     * that instance.
     */
    public void updateSpace(TreeSpace space) {
        upStack.updateSpace(space);
    }

    @Override
    public String toString() {
        return "TreeNavState{" +
                "direction=" + direction +
                ", upStack=" + upStack +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TreeNavState that = (TreeNavState) o;

        if (direction != that.direction) return false;
        return upStack != null ? upStack.equals(that.upStack) : that.upStack == null;

    }

    /**
     * Mixes the same two fields that equals compares, using a multiplier of 31, so equal states
     * hash alike.
     */
    @Override
    public int hashCode() {
        int result = direction != null ? direction.hashCode() : 0;
        result = 31 * result + (upStack != null ? upStack.hashCode() : 0);
        return result;
    }
}
