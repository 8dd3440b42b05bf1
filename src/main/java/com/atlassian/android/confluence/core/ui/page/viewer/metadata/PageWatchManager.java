/*
 * Decides whether watch or unwatch actions are offered and carries them out over the network. It
 * reads the current watch flags from MetadataStore and writes new flags back only after a call
 * completes. Unwatching while the space is watched first asks for confirmation through
 * PageWatchView, and confirmUnwatchSpace then unwatches the space, and the page if it is watched,
 * at the same time. Outcomes are reported to PageWatchView. A watch started from a comment shows
 * its confirmation only while an app preference allows it, and the preference is switched off the
 * first time it is shown.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.common.utils.CompletableUtils;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Completable;

public class PageWatchManager {

    private static final String TAG = "PageWatchManager";
    private final PageWatchView view;
    private final PageIdProvider pageIdProvider;
    private final MetadataStore metadataStore;
    private final ViewPageNetworkProvider networkProvider;
    private final ViewPageAnalytics analytics;
    private final AppPrefs appPrefs;

    public PageWatchManager(PageWatchView view,
                            PageIdProvider pageIdProvider,
                            MetadataStore metadataStore,
                            ViewPageNetworkProvider networkProvider,
                            ViewPageAnalytics analytics,
                            AppPrefs appPrefs) {
        this.view = view;
        this.pageIdProvider = pageIdProvider;
        this.metadataStore = metadataStore;
        this.networkProvider = networkProvider;
        this.analytics = analytics;
        this.appPrefs = appPrefs;
    }

    /**
     * Watching is offered only when the page id and both flags are known and neither the page nor
     * its space is watched.
     */
    public boolean userCanRequestWatch() {
        Boolean isPageWatching = metadataStore.get().isPageWatched();
        Boolean isSpaceWatched = metadataStore.get().isSpaceWatched();
        return null != pageIdProvider.getPageId() && null != isPageWatching &&
               null != isSpaceWatched && !isPageWatching && !isSpaceWatched;
    }

    /**
     * Unwatching is offered when everything is known and either the page or the space is watched.
     */
    public boolean userCanRequestUnwatch() {
        Boolean isPageWatching = metadataStore.get().isPageWatched();
        Boolean isSpaceWatched = metadataStore.get().isSpaceWatched();
        return null != pageIdProvider.getPageId() &&
               null != isPageWatching &&
               null != isSpaceWatched &&
               (isPageWatching || isSpaceWatched);
    }

    public void requestWatch() {
        requestWatch(false);
    }

    public void requestWatchFromComment() {
        requestWatch(true);
    }

    /**
     * isPageWatched() is unboxed here, so it must already be known. On an already watched page
     * only a debug line is logged.
     */
    private void requestWatch(boolean fromComment) {
        if (!metadataStore.get().isPageWatched()) {
            analytics.trackWatchPage();
            requestWatchPage(/*Watch*/true, fromComment);
        } else {
            Sawyer.safe.d(TAG, "requestWatch() called on a watched page");
        }
    }

    public void requestUnwatch() {
        // A space watch applies beyond this page, so that case waits for the user's confirmation
        // instead of sending a request.
        if (metadataStore.get().isSpaceWatched()) {
            analytics.trackAskingToUnwatchSpace();
            view.showUnwatchSpaceConfirmation(metadataStore.get().getSpaceName());
        } else {
            analytics.trackUnwatchPage();
            requestWatchPage(/*Watch*/false, false);
        }
    }

    public void confirmUnwatchSpace() {
        analytics.trackConfirmedUnwatchSpace();
        analytics.trackUnwatchSpace();

        // If the page is currently watching, unwatch it as well
        Boolean isPageWatching = metadataStore.get().isPageWatched();
        if (isPageWatching) {
            analytics.trackUnwatchPage();
        }

        // Both calls run concurrently, and each one updates its own flag as soon as it completes.
        // If one fails, the other's flag may already be cleared even though the failure message is
        // shown.
        Completable.merge(
                networkProvider.unwatchSpace()
                        .doOnCompleted(() -> metadataStore.setSpaceWatched(Boolean.FALSE)),
                isPageWatching
                        ? networkProvider.unwatchPage()
                        .doOnCompleted(() -> metadataStore.setPageWatched(Boolean.FALSE))
                        : Completable.complete()
        ).compose(CompletableUtils.unsubscribeOnTerminate())
                .subscribe(new BaseCompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        view.showSpaceUnwatchSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showSpaceUnwatchFailure();
                    }
                });
    }

    private void requestWatchPage(boolean watch, boolean fromComment) {
        Completable completable = watch ? networkProvider.watchPage() : networkProvider.unwatchPage();
        completable
                .compose(CompletableUtils.unsubscribeOnTerminate())
                .subscribe(new BaseCompletableSubscriber() {
                    @Override
                    public void onCompleted() {
                        // The store changes only on success, so a failure leaves the earlier flag
                        // with nothing to roll back.
                        metadataStore.setPageWatched(watch);
                        if (watch) {
                            // The comment confirmation is a one-time message: once shown, the
                            // preference is set to false and later watches from comments show
                            // nothing.
                            if (fromComment && appPrefs.shouldShowPageWatchConfirmationFromComment().get()) {
                                appPrefs.shouldShowPageWatchConfirmationFromComment().set(false);
                                view.showPageWatchSuccessFromComment();
                            } else if (!fromComment) {
                                view.showPageWatchSuccess();
                            }
                        } else {
                            view.showPageUnwatchSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure message matches the direction that was requested.
                        super.onError(e);
                        if (watch) {
                            view.showPageWatchFailure();
                        } else {
                            view.showPageUnwatchFailure();
                        }
                    }
                });
    }

    public interface PageWatchView {
        void showPageWatchSuccess();

        void showPageWatchSuccessFromComment();

        void showPageWatchFailure();

        void showPageUnwatchSuccess();

        void showPageUnwatchFailure();

        void showUnwatchSpaceConfirmation(String spaceName);

        void showSpaceUnwatchSuccess();

        void showSpaceUnwatchFailure();
    }

}
