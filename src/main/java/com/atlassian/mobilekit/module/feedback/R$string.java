/*
 * Holds the integer IDs for the feedback module's string resources. The mk_fb_ entries are
 * user-facing texts for sending, retrying, offline, empty and failed states, for screenshot
 * deletion and for shake to feedback. The mp_feedback_ entries name the configuration values for
 * host, apikey, projectkey and fileprovider authority.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$string {
    /**
     * Messages shown to the user during the feedback flow.
     */
    public static final int mk_fb_cancel_screenshot_deletion = 2132017682;
    public static final int mk_fb_config_err_help = 2132017683;
    public static final int mk_fb_confirm_screenshot_deletion = 2132017684;
    public static final int mk_fb_confirm_shake_to_feedback = 2132017685;
    public static final int mk_fb_delete_screenshot = 2132017686;
    public static final int mk_fb_device_offline = 2132017687;
    public static final int mk_fb_disable_feedback = 2132017688;
    public static final int mk_fb_enable_feedback = 2132017689;
    public static final int mk_fb_feedback_empty = 2132017690;
    public static final int mk_fb_feedback_failed = 2132017691;
    public static final int mk_fb_feedback_sent = 2132017693;
    public static final int mk_fb_invalid_config_property = 2132017694;
    public static final int mk_fb_no_config_property = 2132017695;
    public static final int mk_fb_retry = 2132017697;
    public static final int mk_fb_send_feedback = 2132017699;
    public static final int mk_fb_sending = 2132017700;
    public static final int mk_fb_shake_your_phone_for_feedback = 2132017701;
    /**
     * Configuration values read by the module, not messages.
     */
    public static final int mp_feedback_apikey = 2132017702;
    public static final int mp_feedback_fileprovider_authority = 2132017703;
    public static final int mp_feedback_host = 2132017704;
    public static final int mp_feedback_projectkey = 2132017705;
}
