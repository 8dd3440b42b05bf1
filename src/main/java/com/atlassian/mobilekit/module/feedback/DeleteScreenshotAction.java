/*
 * Callbacks for confirming or dismissing a screenshot deletion.
 */
package com.atlassian.mobilekit.module.feedback;

public interface DeleteScreenshotAction {
    void deleteScreenshot();

    void onDismissDeleteScreenshot();
}
