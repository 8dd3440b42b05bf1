/*
 * Shares the current page: each request is counted in analytics, then a tiny URL built from the
 * account's base URL and the page id is handed to the ShareLauncher to display.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.share;

import com.atlassian.android.confluence.core.model.model.content.link.TinyUrl;
import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;

public class ShareHelper {

    private final PageIdProvider pageIdProvider;
    private final Account account;
    private final ShareLauncher shareLauncher;
    private final ViewPageAnalytics analytics;

    public ShareHelper(PageIdProvider pageIdProvider, Account account, ShareLauncher shareLauncher, ViewPageAnalytics analytics) {
        this.pageIdProvider = pageIdProvider;
        this.account = account;
        this.shareLauncher = shareLauncher;
        this.analytics = analytics;
    }

    public void requestShare() {
        // Tracked before the URL is built, so the share is counted even if building it throws.
        analytics.trackShare();

        TinyUrl tinyUrl = new TinyUrl(account.getBaseUrl().toString(), pageIdProvider.getPageId());
        String tinyUrlString = tinyUrl.getTinyUrl();
        shareLauncher.displayShare(tinyUrlString);
    }

    public interface ShareLauncher {
        void displayShare(String urlToShare);
    }
}
