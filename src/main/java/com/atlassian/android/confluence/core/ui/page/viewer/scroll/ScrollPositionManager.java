/*
 * Tracks the page's vertical offset, laid out as a header, then the WebView, then whatever
 * follows. The offset is the sum of dy from RecyclerView scroll callbacks and is reset on
 * scrollYTo. Callers push in the header and WebView heights, which are used to classify the offset
 * and express it as a fraction of the WebView.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.scroll;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

/**
 * Manages the scroll offset of the entire page, including the WebView and any content
 * below the WebView, such as comments.
 */
public class ScrollPositionManager extends RecyclerView.OnScrollListener {

    private static final String TAG = StringUtils.trimTag(ScrollPositionManager.class.getSimpleName());

    private final ViewPageScrollView view;

    private int currentScrollY = 0;
    private int headerHeight = 0;
    private int webViewHeight = 0;

    public ScrollPositionManager(ViewPageScrollView view) {
        this.view = view;
    }

    public void scrollYBy(int dy) {
        Sawyer.unsafe.v(TAG, "scrollYBy() called with: dy = [%d]", dy);
        // Unlike scrollYTo, leaves currentScrollY to be updated by onScrolled.
        view.scrollYBy(dy);
    }

    public void scrollYTo(int y) {
        Sawyer.unsafe.v(TAG, "scrollYTo() called with: y = [%d]", y);
        view.scrollYTo(y);
        currentScrollY = y;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Sawyer.unsafe.v(TAG, "onScrolled() called with: dx = [%d], dy = [%d]", dx, dy);
        currentScrollY += dy;
    }

    public void onWebViewHeightChanged(int newHeight) {
        Sawyer.unsafe.v(TAG, "onWebViewHeightChanged() called with: newHeight = [%d]", newHeight);
        webViewHeight = newHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        Sawyer.unsafe.v(TAG, "setHeaderHeight() called with: headerHeight = [%d]", headerHeight);
        this.headerHeight = headerHeight;
    }

    public boolean isInsideHeader() {
        // With header 500 and WebView 10000, offsets 0-499 are in the header and 500-10499 in the
        // WebView; isInsideWebView is also true while in the header.
        return currentScrollY < headerHeight;
    }

    public boolean isInsideWebView() {
        return currentScrollY < headerHeight + webViewHeight;
    }

    /**
     * @return the current percentage into the WebView this header is when the WebView is not obscured by the header.
     */
    public double getFractionIntoWebView() {
        // E.g. offset 3000, header 500, WebView 10000 gives 0.25. Offsets in the header give
        // negative values, and a zero WebView height gives Infinity or NaN rather than an
        // exception, since this is double division.
        return (double) (currentScrollY - headerHeight) / webViewHeight;
    }

    public int getCurrentScrollY() {
        return currentScrollY;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    public int getWebViewHeight() {
        return webViewHeight;
    }

    public interface ViewPageScrollView {
        void scrollYBy(int dy);
        void scrollYTo(int y);
    }
}
