/*
 * Scrolls the page so a WebView anchor sits just below the header, scaling the anchor's content y
 * by the WebView scale that was set.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.scroll;

public class AnchorScrollHelper {

    private final ScrollPositionManager scrollPositionManager;
    private float webViewScale;

    public AnchorScrollHelper(ScrollPositionManager scrollPositionManager) {
        this.scrollPositionManager = scrollPositionManager;
    }

    public void setWebViewScale(float webViewScale) {
        this.webViewScale = webViewScale;
    }

    public void performAnchorScroll(int anchorY) {
        int webViewScrollY = Math.round(anchorY * webViewScale);
        // E.g. scale 2, anchorY 100, header 50, offset 120: 50 + 200 - 120 = 130.
        int scrollBy =
                scrollPositionManager.getHeaderHeight() +
                        webViewScrollY -
                        scrollPositionManager.getCurrentScrollY();
        scrollPositionManager.scrollYBy(scrollBy);
    }
}
