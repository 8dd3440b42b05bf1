/*
 * Sends view-page analytics events through ConnieAnalyticsDispatcher, reading the current page id
 * from a PageIdProvider and, for some events, the content type from the MetadataStore at the
 * moment each track method is called. Page-specific events are dropped silently when the page id
 * is not known yet, and events built by trackEventWithPageProperties also need a content type;
 * search, task and space-unwatch events are sent without any page data.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;
import com.atlassian.android.confluence.core.util.StringUtils;

public class ViewPageAnalytics {

    private static final String TAG = StringUtils.trimTag(ViewPageAnalytics.class.getSimpleName());

    private final ConnieAnalyticsDispatcher analytics;
    private final MetadataStore             metadataStore;
    private final PageIdProvider            pageIdProvider;

    public ViewPageAnalytics(ConnieAnalyticsDispatcher analytics, PageIdProvider pageIdProvider,
                             MetadataStore metadataStore) {
        this.analytics = analytics;
        this.pageIdProvider = pageIdProvider;
        this.metadataStore = metadataStore;
    }

    /**
     * Sends page.like with the id under the pageID key; nothing is sent while getPageId returns
     * null.
     */
    public void trackLike() {
        Long pageId = pageIdProvider.getPageId();
        if (pageId != null) {
            analytics.trackEvent("page.like", "pageID", pageIdProvider.getPageId());
        }
    }

    public void trackSave() {
        Long pageId = pageIdProvider.getPageId();
        if (pageId != null) {
            analytics.trackEvent("page.save", "pageID", pageIdProvider.getPageId());
        }
    }

    public void trackSearch() {
        analytics.trackEvent("search.activate.page");
    }

    public void trackShare() {
        Long pageId = pageIdProvider.getPageId();
        if (pageId != null) {
            analytics.trackEvent("page.share", "pageID", pageIdProvider.getPageId());
        }
    }

    public void trackStartEdit() {
        trackEventWithPageProperties("edit.open");
    }

    public void trackStartCreate() {
        trackEventWithPageProperties("create.activate.page");
    }

    /**
     * Every task change counts toward tasks.all, and a completion also sends tasks.completed, so
     * completing a task produces two events and reopening one produces one.
     */
    public void trackTaskChanged(boolean isCompleted) {
        analytics.trackEvent("tasks.all");
        if (isCompleted) {
            analytics.trackEvent("tasks.completed");
        }
    }

    public void trackCommentPosted() {
        Long pageId = pageIdProvider.getPageId();
        if (pageId != null) {
            analytics.trackEvent("comment.post", "pageID", pageIdProvider.getPageId());
        }
    }

    public void trackWatchPage() {
        trackEventWithPageProperties("page.watch");
    }

    public void trackUnwatchPage() {
        trackEventWithPageProperties("page.unwatch");
    }

    /**
     * The dialog events carry page properties, while the unwatch itself in trackUnwatchSpace is
     * sent with no properties.
     */
    public void trackConfirmedUnwatchSpace() {
        trackEventWithPageProperties("space.unwatch.dialog.accepted");
    }

    public void trackAskingToUnwatchSpace() {
        trackEventWithPageProperties("space.unwatch.dialog.shown");
    }

    public void trackUnwatchSpace() {
        analytics.trackEvent("space.unwatch");
    }

    /**
     * Sends nothing if either the page id or the content type is null. The content type goes as
     * its enum name in lower case, so a constant named ABC_DEF would be sent as abc_def, with the
     * id under pageID.
     */
    private void trackEventWithPageProperties(String eventName) {
        Long pageId = pageIdProvider.getPageId();
        ContentType contentType = metadataStore.get().getContentType();

        if (pageId != null && contentType != null) {
            analytics.trackEvent(eventName, "contentType", contentType.name().toLowerCase(),
                    "pageID", pageId);
        }
    }
}
