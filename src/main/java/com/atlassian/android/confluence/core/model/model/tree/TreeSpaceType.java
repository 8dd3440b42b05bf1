/*
 * Two-way split of spaces into the favourite and other sections of the list.
 */
package com.atlassian.android.confluence.core.model.model.tree;

/**
 * Which section of the spaces list a space belongs to: the user's favourite spaces or the others.
 * Stored by name, so constants must not be renamed.
 */
public enum TreeSpaceType {
    FAVORITE,
    OTHER
}
