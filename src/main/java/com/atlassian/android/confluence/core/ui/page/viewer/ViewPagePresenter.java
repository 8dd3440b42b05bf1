/*
 * Shows one page. The page id is looked up from the navigation request first, and once it succeeds
 * three separate loads start: body, metadata and comments, each writing to its own store. The view
 * follows the loading-state stream, and some errors are also pushed to it directly. Dependencies
 * come from a per-page component that is built in injectDependencies. The constructor already
 * reads one of those injected stores. pageId stays null until the id lookup succeeds, and
 * onRefresh checks it to decide whether to repeat that lookup or go straight to the page loads.
 * Each attachment download and its progress subscription share one container, so starting a new
 * download or cancelling one drops both together.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.common.attachments.data.AttachmentRepository;
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest;
import com.atlassian.android.common.attachments.model.DownloadingState;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.content.ContentMetadata;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.BaseAuthenticatedPresenter;
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.CommentStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewDetachNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.server.common.SessionCookieStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Inject;

public class ViewPagePresenter extends BaseAuthenticatedPresenter<ViewPageContract.IViewPage>
        implements ViewPageContract.IViewPagePresenter {

    private static final String TAG = ViewPagePresenter.class.getSimpleName();

    /**
     * Null until the id request succeeds. The body, metadata and comment loads all pass this field
     * to their providers, so they are only started from the id success path or after it has been
     * set.
     */
    private Long pageId;
    /**
     * Fixed for the presenter's life. It supplies the id lookup input, the skipCaches flag and the
     * initial comment scroll target.
     */
    private final ViewPageRequest request;

    /**
     * Child DI graph built in injectDependencies and returned by getComponent.
     */
    private ViewPageComponent component;

    @Inject
    ContentProvider contentProvider;
    @Inject
    CommentProvider commentProvider;
    @Inject
    LoadingStateStore loadingStateStore;
    @Inject
    MetadataStore metadataStore;
    @Inject
    BodyStore bodyStore;
    @Inject
    CommentStore commentStore;
    @Inject
    ViewPageRequestFactory requestFactory;
    @Inject
    CommentScrollHelper commentScrollHelper;
    @Inject
    ViewCreationNotifier viewCreationNotifier;
    @Inject
    ViewDetachNotifier viewDetachNotifier;
    @Inject
    SessionCookieStore sessionCookieStore;
    @Inject
    AttachmentRepository attachmentRepository;
    @Inject
    DraftDeletionHelper draftDeletionHelper;

    /**
     * Holds the current attachment's download subscription and its progress subscription together.
     * clear() disposes both but leaves the container usable for the next download, which dispose()
     * would not.
     */
    private CompositeDisposable downloadAttachment = new CompositeDisposable();

    public ViewPagePresenter(AccountComponent acctComp, ViewPageModule viewPageModule, ViewPageRequest request) {
        super(acctComp, viewPageModule);

        StateUtils.checkNotNull(request, "ViewPagePresenter::<init> request cannot be null");

        this.request = request;
        // This dereferences an injected field inside the constructor, so injection must already
        // have happened by the time super(...) returns. Otherwise this line throws a
        // NullPointerException.
        metadataStore.setInitialValue(request);
    }

    @Override
    protected void injectDependencies(AccountComponent component, DaggerModule... presenterModules) {
        StateUtils.checkNotNull(component, "ViewPagePresenter::injectDependencies() accountComponent cannot be null");
        StateUtils.checkNotNull(presenterModules, "ViewPagePresenter::injectDependencies() presenterModules cannot be null");

        // Casts the first module to ViewPageModule, so another module type throws
        // ClassCastException and an empty array throws ArrayIndexOutOfBoundsException. The module
        // is bound to this presenter before the child component is created, and inject then fills
        // the @Inject fields.
        this.component = component.create(((ViewPageModule) presenterModules[0]).initWith(this));
        this.component.inject(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        viewDetachNotifier.onViewDestroyed(retainInstance);
    }

    @Override
    public void onViewCreated(boolean isViewRecreating) {
        viewCreationNotifier.onViewCreated(isViewRecreating);

        // Either flag bypasses caches. For example, isViewRecreating=false with skipCaches()=false
        // gives false, so cached data may be used; a recreated view always goes to the network.
        final boolean loadFromNetworkOnly = isViewRecreating || request.skipCaches();

        // Subscribed before any load below starts, so the loading-state changes those loads cause
        // already have a listener.
        setUpSubscriptions();
        checkForActiveDraft();

        // Resolve the page id first; the page is loaded once it is known
        requestPageId(loadFromNetworkOnly);

        // Set the scrolling when the view is launched for the first time and not on config changes
        if (!isViewRecreating && request.getScrollToCommentId() != null) {
            commentScrollHelper.setInitialScrollId(request.getScrollToCommentId());
        }

        analytics.trackEvent("page.viewed",
                "pageID", pageId
        );
    }

    @Override
    public void onConfigChange() {
        // Unlike onViewCreated, a config change reloads no page data; it only notifies listeners
        // and checks drafts again.
        viewCreationNotifier.onConfigChange();
        checkForActiveDraft();
    }

    @Override
    public void onRefresh() {
        // show the loading bar and start the loading process
        loadingStateStore.onRefresh();

        if (pageId == null) {
            // if the pageId is null, then 1st request didn't go through, so let's
            // request the pageId again. This will also load the page once it can get the id
            requestPageId(true);
        } else {
            // we normally get here.
            // just load the page but don't request the pageId again.
            requestPage(true, true);
        }
    }

    @Override
    public void requestReload() {
        // reload only if we are not loading full screen
        if (loadingStateStore.get().isFinishedLoading()) {
            // Reached only when no load is running, so repeated calls during a load are ignored.
            // It always skips caches, and because isRefresh is false, a body failure here becomes
            // a fullscreen error rather than a snackbar.
            loadingStateStore.onLoadingStarted();
            requestPage(true, false);
        }
    }

    @Override
    public void requestRetryLoadingComments() {
        // The comment store hears about the retry before a network-only comment load starts. Body
        // and metadata are not reloaded.
        commentStore.onRetry();
        loadComments(true);
    }

    @Override
    public ViewPageComponent getComponent() {
        return component;
    }

    @Override
    public Long getPageId() {
        return pageId;
    }

    private void setUpSubscriptions() {
        // Because we allow the user to refresh we listen to the LoadingState store which is populated by all models
        // except Comments, which is independent
        loadingStateStore.stream().subscribe(new BaseSubscriber<LoadingModel>() {
            @Override
            public void onNext(LoadingModel loadingState) {
                ifViewAttached(it -> it.updateVisibility(loadingState));
            }
        });
    }

    /**
     * The three loads are independent and may finish in any order; a failure in one does not
     * cancel the others. skipCaches applies to all three, while isRefresh only changes how body
     * and metadata errors are shown.
     */
    private void requestPage(boolean skipCaches, boolean isRefresh) {
        loadContentBody(skipCaches, isRefresh);
        loadMetadata(skipCaches, isRefresh);
        loadComments(skipCaches);
    }

    /**
     * First step of every page load. On success the id is stored before requestPage runs, since
     * each load reads pageId. On failure nothing else loads and a fullscreen body error is set;
     * pageId stays null, so a later onRefresh comes back here.
     */
    private void requestPageId(boolean skipCaches) {
        // Call the request factory to generate a page id request with the specified option (skip caches)
        requestFactory.getPageIdRequest(request, skipCaches)
                // compose with the appropriate schedulers
                .compose(applySingleSchedulers())
                // Use the abstract base single subscriber we defined to handle the request.
                // We'll implement onSuccess and onError handlers.
                .subscribe(new BaseSingleSubscriber<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        Sawyer.unsafe.v(TAG, "onSuccess() called with: id = [%d]", id);

                        // Store it locally for future refresh
                        pageId = id;
                        // isRefresh is always false here. So even when onRefresh reaches this path
                        // because pageId was null, a body failure shows fullscreen instead of as a
                        // snackbar.
                        requestPage(skipCaches, false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        loadingStateStore.onFullscreenBodyError(
                                errorTranslator.translate(
                                        throwable,
                                        0
                                )
                        );
                    }
                });
    }

    private void loadContentBody(boolean skipCaches, boolean isRefresh) {
        // Get the content for the specified id and skip the cache if we need to
        contentProvider.getContentBody(pageId, skipCaches)
                .compose(applySingleSchedulers())
                .subscribe(new BaseSingleSubscriber<DetailedContent>() {

                    @Override
                    public void onSuccess(DetailedContent detailedContent) {

                        Sawyer.unsafe.v(TAG, "onSuccess() called with: detailedContent = [%s]", detailedContent);

                        // The results are broken into different components which will refresh independently
                        bodyStore.updateWith(detailedContent);
                        // The same DetailedContent also feeds metadataStore. Metadata can
                        // therefore be updated by both this load and loadMetadata, in whichever
                        // order they finish.
                        metadataStore.updateWith(detailedContent);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        // A true value comes only from onRefresh with a known pageId. That case
                        // passes translator code 2 and keeps the page on screen; the fullscreen
                        // branch passes code 1.
                        if (isRefresh) {
                            // On refresh initiated by user through either refresh or pull to refresh,
                            // if the content call fails, show the error as a snackbar
                            ifViewAttached(it -> it.handleError(
                                    errorTranslator.translate(
                                            throwable,
                                            2
                                    )
                            ));

                            // Make sure we hide the swipe to refresh loading indicator
                            loadingStateStore.onNonFullscreenError();
                        } else {
                            // if this call fails, Show the error as a view on the whole screen
                            loadingStateStore.onFullscreenBodyError(errorTranslator.translate(
                                    throwable,
                                    1
                            ));
                        }
                    }
                });
    }

    /**
     * A metadata failure never changes the loading state. It is only reported to the view, with
     * the translator code chosen by isRefresh (4 when refreshing, 3 otherwise).
     */
    private void loadMetadata(boolean skipCaches, boolean isRefresh) {
        // Get the content for the specified id and skip the cache if we need to
        contentProvider.getContentMetadata(pageId, skipCaches)
                .compose(applySingleSchedulers())
                .subscribe(new BaseSingleSubscriber<ContentMetadata>() {
                    @Override
                    public void onSuccess(ContentMetadata metadata) {
                        Sawyer.unsafe.v(TAG, "onSuccess() called with: metadata = [%s]", metadata);

                        metadataStore.updateWith(metadata);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        ifViewAttached(view -> view.handleError(
                                errorTranslator.translate(
                                        throwable,
                                        isRefresh
                                                ? 4
                                                : 3
                                )
                        ));
                    }
                });
    }

    /**
     * Comments have no refresh mode. The same translator code is used on every path, and a failure
     * goes both to the view and to commentStore, separately from loadingStateStore.
     */
    private void loadComments(boolean skipCaches) {
        // Get the comments for the specified id and skip the cache if we need to
        commentProvider.getAllComments(pageId, skipCaches)
                .compose(applySingleSchedulers())
                .subscribe(new BaseSingleSubscriber<List<Comment>>() {

                    @Override
                    public void onSuccess(List<Comment> comments) {
                        Sawyer.unsafe.v(TAG, "onNext() called with: comments = [%s]", comments);
                        commentStore.setComments(comments);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        ifViewAttached(view -> view.handleError(
                                errorTranslator.translate(
                                        throwable,
                                        5
                                )
                        ));

                        commentStore.onError(
                                errorTranslator.translate(
                                        throwable,
                                        5
                                )
                        );
                    }
                });
    }

    @Override
    public void discardDraft(DraftPage draft) {
        draftDeletionHelper.discardDraft(draft);
    }

    @Override
    public void downloadAttachment(DownloadAttachmentRequest request) {
        // Any earlier download and its progress subscription are dropped first, so only one
        // attachment is tracked at a time, and the view's progress restarts at 0.
        cancelAttachmentDownload();
        ifViewAttached(view -> view.reportAttachmentDownloadProgress(0));

        // The download starts before the progress subscription. Both are keyed by
        // request.getUrl(), which is what ties the progress stream to this download.
        loadAttachment(request);
        subscribeForCurrentLoadingProgress(request);
    }

    private void loadAttachment(DownloadAttachmentRequest request) {
        // The download is subscribed on the io scheduler and its results arrive on the main
        // thread. The progress indicator is shown on subscribe and hidden after success or error.
        // Errors are translated with code 6 and handed to the view, not rethrown.
        Disposable downloadAttachmentDisposable =
                attachmentRepository
                        .downloadAttachment(request, request.getUrl())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(_disposable -> ifViewAttached(view -> view.showAttachmentDownloadingProgress(true)))
                        .doAfterTerminate(() -> ifViewAttached(view -> view.showAttachmentDownloadingProgress(false)))
                        .subscribe(
                                file -> ifViewAttached(view -> view.showAttachment(file)),
                                error -> ifViewAttached(view -> view.showAttachmentError(errorTranslator.translate(error, 6)))
                        );
        downloadAttachment.add(downloadAttachmentDisposable);
    }

    private void subscribeForCurrentLoadingProgress(DownloadAttachmentRequest request) {
        Disposable downloadAttachmentProgress = attachmentRepository
                .getDownloadingProgress(request.getUrl())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        downloadingState -> {
                            // Only Loading states carry a progress value; other states are ignored
                            // here, because success and failure reach the view through the
                            // download subscription in loadAttachment.
                            if (downloadingState instanceof DownloadingState.Loading) {
                                int progress = ((DownloadingState.Loading) downloadingState).getProgress();
                                ifViewAttached(view -> view.reportAttachmentDownloadProgress(progress));
                            }
                        },
                        e -> Sawyer.safe.e(TAG, "Unexpected error is thrown while attachment progress was reporting: " + e.getClass() + " " + e.getLocalizedMessage())
                );
        downloadAttachment.add(downloadAttachmentProgress);
    }

    @Override
    public void cancelAttachmentDownload() {
        // This also runs at the start of every downloadAttachment, so it must work with nothing
        // active; clearing an empty container does nothing.
        if (downloadAttachment != null && !downloadAttachment.isDisposed()) {
            downloadAttachment.clear();
        }
        attachmentRepository.cancelDownloading(null);
    }

    /**
     * Runs on each view creation and config change. Only the first draft emitted is used, or null
     * if getAllDrafts completes without one, and onNext ignores null so the view is only offered a
     * real draft.
     */
    private void checkForActiveDraft() {
        contentProvider
                .getAllDrafts()
                .firstOrDefault(null)
                .compose(applySchedulers())
                .subscribe(new BaseSubscriber<DraftPage>() {
                    @Override
                    public void onNext(DraftPage draft) {
                        if (draft == null) return;

                        Sawyer.unsafe.i(TAG, "draft loaded %s", draft.toString());
                        // The draft can arrive after the view has detached, so the view is checked
                        // before it is used.
                        if (isViewAttached()) {
                            getView().showContinueDraftSuggestion(draft);
                        }
                    }
                });
    }
}
