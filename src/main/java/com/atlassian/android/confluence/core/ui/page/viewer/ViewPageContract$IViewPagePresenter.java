/*
 * Presenter contract for the page viewer, built on MvpStatefulPresenter bound to
 * ViewPageContract$IViewPage and also a PageIdProvider, so it can act as the page id source for
 * classes that take one, such as ViewPageAnalytics and ViewPageNetworkProvider. It adds reload and
 * refresh requests, comment retry, draft discarding, attachment download control and access to the
 * ViewPageComponent.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;

/**
 * A presenter which facilitates ViewPage.
 *
 * @see MvpStatefulPresenter
 * @see ViewPageContract$IViewPage
 */
public interface ViewPageContract$IViewPagePresenter
        extends MvpStatefulPresenter<ViewPageContract$IViewPage>, PageIdProvider {

    void requestReload();

    void requestRetryLoadingComments();

    void onRefresh();

    void discardDraft(DraftPage draft);

    void downloadAttachment(DownloadAttachmentRequest downloadAttachmentRequest);

    void cancelAttachmentDownload();

    ViewPageComponent getComponent();
}
