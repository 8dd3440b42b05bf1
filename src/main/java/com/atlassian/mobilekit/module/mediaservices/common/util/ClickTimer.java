package com.atlassian.mobilekit.module.mediaservices.common.util;

/**
 * Time the time a user clicks on a UI element.
 */
public class ClickTimer {
    private long lastClickTime;

    /**
     * In milliseconds.
     */
    private static final long CLICK_INTERVAL = 300L;

    public ClickTimer() {
        // Starting at construction time means clicks in the first 300 ms are also rejected.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * @return true if at least [CLICK_INTERVAL] has passed since the last handled click, false otherwise.
     * When it returns true, the current time is recorded as the last handled click.
     */
    public boolean shouldHandleClick() {
        long currentTime = System.currentTimeMillis();
        // A rejected click leaves lastClickTime unchanged. For example, with construction at 0,
        // clicks at 100 and 500 are ignored and clicks at 350 and 650 are handled.
        if  (currentTime - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }
}
