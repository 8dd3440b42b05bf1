/*
 * Holds the integer IDs for the feedback activity layout and the dialog container and content
 * layouts.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$layout {
    public static final int activity_feedback = 2131623969;
    public static final int mk_feedback_dialog_container = 2131624113;
    public static final int mk_feedback_dialog_content = 2131624114;
}
