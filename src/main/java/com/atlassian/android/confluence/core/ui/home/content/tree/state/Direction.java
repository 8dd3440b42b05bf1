/*
 * Records how tree navigation reached its current node.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.state;

/**
 * Which way a tree navigation state was reached: the first node, down into a child, or up to a parent.
 */
public enum Direction {
    START_NODE,
    DOWN,
    UP
}
