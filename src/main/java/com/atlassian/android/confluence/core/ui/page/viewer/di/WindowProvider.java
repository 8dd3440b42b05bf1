/*
 * Single-method interface that returns an android.view.Window.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import android.view.Window;

/**
 * Gives the page screen's views the window they are shown in (e.g. to change its soft-input mode).
 */
public interface WindowProvider {
    Window getWindow();
}
