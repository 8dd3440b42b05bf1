/*
 * Holds resource identifiers for the active and inactive colors of the feedback toolbar controls.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$color {
    public static final int mk_fb_toolbarControlsActive = 0x7f060391;
    public static final int mk_fb_toolbarControlsInactive = 0x7f060392;
}
