/*
 * Holds the integer ID for the feedback theme without an action bar.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$style {
    public static final int MobileKit_FeedbackTheme_NoActionBar = 2132083148;
}
