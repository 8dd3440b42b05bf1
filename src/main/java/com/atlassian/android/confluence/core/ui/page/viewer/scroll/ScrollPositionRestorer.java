package com.atlassian.android.confluence.core.ui.page.viewer.scroll;

import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewDetachNotifier;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * Responsible for restoring the scroll position for view page on orientation changes. It does this by retaining the
 * user's position relative to the page's content.
 *
 * We measure the user's position relative to the WebView only if the WebView isn't being covered by the header. If it
 * is being covered by the header we consider the user to be in the header. Ie. a 500px header, 10000px WebView, and
 * 1000px comment section would mean we consider the user to be in the header if they're scrolled between 0-500px, and
 * if they're scrolled beyond 500px we consider them to be scrolled into the WebView
 */
public class ScrollPositionRestorer implements ViewDetachNotifier.ViewDetachListener {
    private static final String TAG = StringUtils.trimTag(ScrollPositionRestorer.class.getSimpleName());

    private final ScrollPositionManager scrollPositionManager;

    private int webViewHeightBeforeConfigChange = 0;
    private double fractionIntoWebViewBeforeConfigChange = 0;
    /**
     * A restore is still pending. It is set on every request and cleared only after a scroll has
     * been made, so a restore refused for a small WebView is retried on the next height change.
     */
    private boolean shouldRestoreScrollPosition = false;

    public ScrollPositionRestorer(ScrollPositionManager scrollPositionManager) {
        this.scrollPositionManager = scrollPositionManager;
    }

    @Override
    public void onViewDetached(boolean isConfigChange) {
        // Captured on every detach, whether or not it is a config change. The restore later reads
        // these values against the new layout.
        fractionIntoWebViewBeforeConfigChange = scrollPositionManager.getFractionIntoWebView();
        webViewHeightBeforeConfigChange = scrollPositionManager.getWebViewHeight();
    }

    /**
     * Retries a restore that was deferred because the WebView was too short.
     */
    public void onWebViewHeightChanged() {
        if (shouldRestoreScrollPosition) {
            restoreScrollPosition();
        }
    }

    public void restoreScrollPosition() {
        Sawyer.unsafe.v(TAG, "restoreScrollPosition() called");

        shouldRestoreScrollPosition = true;

        // Heights of 300px or less are treated as not yet loaded. Scrolling against them would
        // land far from the saved position.
        if (scrollPositionManager.getWebViewHeight() > 300) {
            int scrollPositionAfterConfigChange = getScrollPositionAfterConfigChange();
            scrollPositionManager.scrollYTo(scrollPositionAfterConfigChange);
            shouldRestoreScrollPosition = false;
        } else {
            Sawyer.safe.d(TAG, "WebView height is too small. Assuming it hasn't loaded yet and not scrolling.");
        }
    }

    private int getScrollPositionAfterConfigChange() {
        int positionAfterConfigChange;
        // The region is chosen from the current offset and header height, compared against the
        // current WebView height.
        if (scrollPositionManager.isInsideHeader()) {
            // If the user is in the header, keep them in the same place in the header
            positionAfterConfigChange = scrollPositionManager.getCurrentScrollY();
        } else if (scrollPositionManager.isInsideWebView()) {
            // If the user is inside the WebView, keep them at the same fractionage into the WebView.
            // ie. if they were 30%/50%/70% into the WebView, keep them at 30%/50%/70%
            double fractionIntoWebViewAfterConfigChange =
                    fractionIntoWebViewBeforeConfigChange * scrollPositionManager.getWebViewHeight();
            // For example, a saved fraction of 0.3, a new WebView height of 2000 and a 500px
            // header give 1100. The cast truncates any fractional pixel.
            positionAfterConfigChange =
                    scrollPositionManager.getHeaderHeight() +
                            (int) fractionIntoWebViewAfterConfigChange;
        } else {
            // If they're scrolled into comments, scroll the same number of pixels into the comments.
            // We can do this by saying the amount of pixels after the WebView before is equal to the
            // scroll position minus WebView height before, and the amount of pixels after the WebView
            // after = scroll position after - WebView height after.
            // ie. if they were at 1500px, WebView height was 1000px, WebView height is now 500px,
            // new scroll position will be 1000px.
            positionAfterConfigChange = scrollPositionManager.getCurrentScrollY() -
                    webViewHeightBeforeConfigChange + scrollPositionManager.getWebViewHeight();
        }
        return positionAfterConfigChange;
    }
}
