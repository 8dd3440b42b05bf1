/*
 * Holds the integer IDs that the feedback screen, its dialogs and its menu use to look up views by
 * ID: the send action, dialog container and buttons, feedback text field, screenshot preview with
 * its remove control, and the toolbar.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$id {
    public static final int action_send = 2131427425;
    public static final int dialog_container = 2131427627;
    public static final int feedback_content_parent = 2131427742;
    public static final int feedback_et = 2131427743;
    public static final int feedback_remove_screenshot = 2131427745;
    public static final int feedback_screenshot = 2131427746;
    public static final int feedback_screenshot_container = 2131427747;
    public static final int message = 2131427934;
    public static final int negative_btn = 2131427981;
    public static final int positive_btn = 2131428037;
    public static final int title = 2131428292;
    public static final int toolbar = 2131428301;
}
