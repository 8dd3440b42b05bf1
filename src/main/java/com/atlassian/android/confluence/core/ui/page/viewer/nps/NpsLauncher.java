package com.atlassian.android.confluence.core.ui.page.viewer.nps;

/**
 * Interface to launch NPS.
 */
public interface NpsLauncher {

    /**
     * Will show NPS if it should be shown.
     */
    void showNPSIfNecessary();
}
