/*
 * Defines both sides of the page viewer's MVP pair. The presenter is stateful, also reports the
 * page id, and drives the view. It pushes a LoadingModel to updateVisibility, offers drafts that
 * come back through discardDraft, and turns downloadAttachment into progress calls that end in
 * showAttachment. The view extends many helper view interfaces, so one implementation must satisfy
 * every helper's callbacks, and a method added to any of those helpers must be implemented by the
 * view as well.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.common.attachments.model.AttachmentFile;
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.base.ErrorHandler;
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.di.WindowProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * The page viewer's view and presenter. Joins the two halves that stood as ViewPageContract$IViewPage.java
 * and ViewPageContract$IViewPagePresenter.java.
 */
public interface ViewPageContract {

    /**
     * A view which represents ViewPage.
     */
    interface IViewPage
            extends MvpView, NavigationHelper.NavigationLauncher, ShareHelper.ShareLauncher, NpsLauncher, ErrorHandler,
                    CommentScrollHelper.CommentScrollView, EditLauncherPresenter.EditLauncherView,
                    ScrollPositionManager.ViewPageScrollView, ViewPageMenuContract.MenuViewCallback,
                    KeyboardView, PageWatchManager.PageWatchView, WindowProvider {

        /**
         * Called with a LoadingModel that decides which parts of the page screen are visible.
         */
        void updateVisibility(LoadingModel loadingModel);

        /**
         * Offers to continue the given draft; the presenter's discardDraft() takes the same DraftPage
         * type.
         */
        void showContinueDraftSuggestion(DraftPage draft);

        /**
         * Shows an attachment as an AttachmentFile, in the type the presenter's download produces.
         */
        void showAttachment(AttachmentFile attachmentFile);

        /**
         * true while an attachment download runs; false hides the progress indicator again.
         */
        void showAttachmentDownloadingProgress(boolean isDownloadInProgress);

        /**
         * Progress of the current attachment download, given as a whole-number percentage.
         */
        void reportAttachmentDownloadProgress(int percentage);
    }

    /**
     * A presenter which facilitates ViewPage.
     *
     * @see MvpStatefulPresenter
     * @see IViewPage
     */
    interface IViewPagePresenter
            extends MvpStatefulPresenter<IViewPage>, PageIdProvider {

        /**
         * Asks the presenter to load the page again.
         */
        void requestReload();

        /**
         * A retry aimed at the comments alone, separate from requestReload for the page.
         */
        void requestRetryLoadingComments();

        /**
         * A third entry point next to requestReload and requestRetryLoadingComments; the
         * implementing presenter decides what it reloads.
         */
        void onRefresh();

        /**
         * Discards the draft previously offered through showContinueDraftSuggestion().
         */
        void discardDraft(DraftPage draft);

        /**
         * Expected to report through the view's showAttachmentDownloadingProgress and
         * reportAttachmentDownloadProgress while running and to end with showAttachment. It can be
         * stopped with cancelAttachmentDownload.
         */
        void downloadAttachment(DownloadAttachmentRequest downloadAttachmentRequest);

        /**
         * Cancels the download started by downloadAttachment().
         */
        void cancelAttachmentDownload();

        /**
         * Exposes the ViewPageComponent the presenter holds.
         */
        ViewPageComponent getComponent();
    }
}
