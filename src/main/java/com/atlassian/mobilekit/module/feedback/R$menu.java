/*
 * Holds the integer ID for the menu_feedback menu resource.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$menu {
    public static final int menu_feedback = 2131755016;
}
