/*
 * Callbacks for the app becoming visible or no longer visible.
 */
package com.atlassian.mobilekit.module.core;

public interface UiInfoListener {

    void onAppVisible();

    void onAppNotVisible();
}
