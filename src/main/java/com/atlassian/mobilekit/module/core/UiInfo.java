/*
 * Exposes the current activity, app visibility, and registration for visibility changes.
 */
package com.atlassian.mobilekit.module.core;

import android.app.Activity;

public interface UiInfo {

    Activity getCurrentActivity();

    boolean isAppVisible();

    void registerListener(UiInfoListener uiInfoListener);

}
