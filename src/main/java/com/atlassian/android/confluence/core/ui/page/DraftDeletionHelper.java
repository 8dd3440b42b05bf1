/*
 * Discards a draft page. The local copy is deleted first, blocking until done. Then an analytics
 * event records whether the draft was a create or an edit. A create draft that has a content id
 * also gets a remote delete that runs in the background. Both deletes go through the shared
 * ContentProvider on the injected I/O scheduler.
 */
package com.atlassian.android.confluence.core.ui.page;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.network.BackoffTransformGenerator;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Scheduler;

public class DraftDeletionHelper {

    private static final String TAG = "DraftDeletionHelper";

    private final ContentProvider contentProvider;

    private final Scheduler ioScheduler;

    private final ConnieAnalyticsDispatcher analytics;

    public DraftDeletionHelper(
        final ContentProvider contentProvider,
        final Scheduler ioScheduler,
        final ConnieAnalyticsDispatcher analytics
    ) {
        this.contentProvider = contentProvider;
        this.ioScheduler = ioScheduler;
        this.analytics = analytics;
    }

    // Delete Local and remote draft
    public void discardDraft(final DraftPage draftPage) {
        StateUtils.checkNotNull(draftPage, "DraftDeletionHelper::discardDraft() draftPage cannot be null");
        // The local delete finishes before anything else happens, so the local copy is gone even
        // if the remote call later fails.
        deleteLocalDraft(draftPage);

        // Only create drafts get a remote delete; an edit draft only records its analytics event.
        if (draftPage.isCreate()) {
            analytics.trackEvent("draft.discard.create");
            // A create draft with a null content id skips the remote call entirely, leaving just
            // the local delete and the event.
            if (draftPage.getContentId() != null) {
                // The remote delete passes through the backoff transformer and is subscribed and
                // observed on the I/O scheduler. discardDraft returns without waiting, and the
                // outcome is only logged.
                contentProvider
                    .deleteRemoteDraft(draftPage)
                    .compose(BackoffTransformGenerator.transformerCompleteable())
                    .observeOn(ioScheduler)
                    .subscribeOn(ioScheduler)
                    .subscribe(new BaseCompletableSubscriber() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            Sawyer.safe.d(TAG, "Draft deleted successfully");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The error is logged with the page details and not rethrown, so the
                            // caller never learns that the server copy may remain.
                            super.onError(e);
                            Sawyer.unsafe.e(TAG, e, "Unable to delete the draft on the backend. draftPage: [%1s]", draftPage);
                        }
                    });
            }
        } else {
            analytics.trackEvent("draft.discard.edit");
        }
    }

    /**
     * Delete the local copy of the draft.
     */
    public void deleteLocalDraft(final DraftPage page) {
        StateUtils.checkNotNull(page, "DraftDeletionHelper::deleteLocalDraft() draftPage cannot be null");
        // await() blocks the calling thread until the local delete completes, even though the work
        // is subscribed on the I/O scheduler.
        contentProvider
            .deleteLocalDraft(page)
            .subscribeOn(ioScheduler)
            .await();
    }
}
