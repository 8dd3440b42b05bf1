/*
 * Displays one page and its comment thread as the view half of an MVP pair. The presenter is built
 * in createPresenter from the request carried in the launch intent. It supplies a dependency
 * component that injects the helpers and feeds seven adapters joined into a single RecyclerView.
 * The presenter and helpers call back through the contract methods to switch loading, error and
 * content states, scroll to positions or comments, open attachments, share links, and start search
 * or the editor. Errors passed to handleError or showAttachmentError go through errorProcessor,
 * whose resolver table in setupErrorHandler maps each exception class to a toast, snackbar, log
 * entry or full-screen empty state.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.atlassian.android.common.app.utils.IntentUtils;
import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.common.app.utils.ViewUtils;
import com.atlassian.android.common.attachments.model.AttachmentFile;
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest;
import com.atlassian.android.common.ui.aui.EmptyStateView;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.databinding.ActivityPageViewBinding;
import com.atlassian.android.confluence.core.errors.exception.AttachmentUnknownException;
import com.atlassian.android.confluence.core.errors.exception.CommentPostError;
import com.atlassian.android.confluence.core.errors.exception.CommentReplyPostError;
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingError;
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingIOError;
import com.atlassian.android.confluence.core.errors.exception.ContentLoadingTimeoutError;
import com.atlassian.android.confluence.core.errors.exception.ContentMetadataLoadingError;
import com.atlassian.android.confluence.core.errors.exception.ContentMetadataNotFoundError;
import com.atlassian.android.confluence.core.errors.exception.ContentNotFoundError;
import com.atlassian.android.confluence.core.errors.exception.FreshContentLoadingError;
import com.atlassian.android.confluence.core.errors.exception.FreshContentLoadingNetworkError;
import com.atlassian.android.confluence.core.errors.exception.FreshContentNotFoundError;
import com.atlassian.android.confluence.core.errors.exception.LikeFailedError;
import com.atlassian.android.confluence.core.errors.exception.MentionError;
import com.atlassian.android.confluence.core.errors.exception.NotEnoughSpaceException;
import com.atlassian.android.confluence.core.errors.exception.SaveFailedError;
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError;
import com.atlassian.android.confluence.core.errors.exception.SpaceHasNoHomepageError;
import com.atlassian.android.confluence.core.errors.exception.TaskUpdateError;
import com.atlassian.android.confluence.core.errors.exception.UnmappedError;
import com.atlassian.android.confluence.core.errors.resolver.EmptyStateErrorResolver;
import com.atlassian.android.confluence.core.errors.resolver.MultiResolver;
import com.atlassian.android.confluence.core.errors.resolver.SessionExpiredResolver;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.base.BaseMvpActivity;
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.empty.CommentEmptyAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.header.CommentHeaderAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.CommentInputView;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.list.CommentListAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.comment.loading.CommentLoadingAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageModule;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.MenuViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageFooterAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.ViewPageHeaderAdapter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;
import com.atlassian.android.confluence.core.ui.search.SearchActivity;
import com.atlassian.android.confluence.core.ui.search.SearchLayoutUtil;
import com.atlassian.android.confluence.core.util.view.ViewAnimationUtils;
import com.atlassian.android.confluence.core.view.PreCachingLinearLayoutManager;
import com.atlassian.android.confluence.core.view.behavior.FabAwareScrollingViewBehavior;
import com.atlassian.android.core.logging.LoggingPriority;
import com.atlassian.android.processor.resolvers.Resolver;
import com.atlassian.android.processor.resolvers.SawyerResolver;
import com.atlassian.android.processor.resolvers.SnackBarResolver;
import com.atlassian.android.processor.resolvers.ToastResolver;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import javax.inject.Inject;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.parceler.Parcels;

public class ViewPageActivity extends
        BaseMvpActivity<
                        ViewPageContract.IViewPage,
                        ViewPageContract.IViewPagePresenter,
                        ActivityPageViewBinding>
        implements ViewPageContract.IViewPage,
                SwipeRefreshLayout.OnRefreshListener,
                AppBarLayout.OnOffsetChangedListener {

    /**
     * Log tag for the Sawyer calls and SawyerResolver entries in this class.
     */
    private static final String TAG = ViewPageActivity.class.getSimpleName();

    @Override
    protected ActivityPageViewBinding getViewBinding() {
        return ActivityPageViewBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    protected void bindViews() {
        // Copies views out of the binding into fields so the rest of the class and the resolvers
        // built in setupErrorHandler can use them; onCreate needs these fields set by the time
        // super.onCreate returns.
        rootV = binding.getRoot();
        loadingPb = binding.loadingPb;
        contentSrl = binding.contentSrl;
        titleAbl = binding.titleAbl;
        titleTb = binding.titleTb;
        errorV = binding.errorV;
        contentRv = binding.contentRv;
        commentInputV = binding.commentInputV;
        editPageFab = binding.editPageFab;
        loadingMediaLayout = binding.mediaProgressLayout.mediaProgressLayout;
        loadingMediaProgressBar = binding.mediaProgressLayout.mediaProgressBar;
        loadingMediaText = binding.mediaProgressLayout.mediaProgressText;
        binding.mediaProgressLayout
                .mediaProgressBarCancel
                .setOnClickListener(view -> {
                    // Hides the overlay before the presenter is asked to cancel, so the cancel
                    // shows at once whatever the presenter's download does next.
                    loadingMediaLayout.setVisibility(View.GONE);
                    presenter.cancelAttachmentDownload();
                });
        // Edit requests from the FAB go to the injected EditLauncherPresenter rather than straight
        // to the editor.
        editPageFab.setOnClickListener(view -> editLauncherPresenter.requestEditPage(true));
        // Both messages are resolved here because checkForCreateMessage reads createSuccessMessage
        // later in onCreate, and the edit message is shown from the editor's result callback.
        editSuccessMessage = getString(R.string.publish_edit_success);
        createSuccessMessage = getString(R.string.publish_create_success);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, because contentSrl, titleAbl, contentRv and
        // scrollPositionManager used below are only assigned by bindViews and injection and would
        // be null otherwise.
        super.onCreate(savedInstanceState);
        contentSrl.setColorSchemeResources(R.color.colorAccent);
        contentSrl.setOnRefreshListener(this);
        titleAbl.addOnOffsetChangedListener(this);
        layoutManager = new PreCachingLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        contentRv.setLayoutManager(layoutManager);
        // Keeps up to 100 scrolled-off item views cached, so scrolling back to them reuses them
        // without rebinding.
        contentRv.setItemViewCacheSize(100);
        // Registers the injected scroll tracker so it sees every scroll of the content list.
        contentRv.addOnScrollListener(scrollPositionManager);

        // Prevents recyclerview items from flashing
        final RecyclerView.ItemAnimator itemAnimator = contentRv.getItemAnimator();
        // Only SimpleItemAnimator exposes this switch; any other animator is left as it is.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        final ViewPageComponent component = getPresenter().getComponent();
        // Adapter order is on-screen order: page header, body, footer, comment header, comment
        // list, empty-comments row, comment loading row. Positions inside commentListAdapter are
        // relative, so the scroll methods convert them with multiAdapter.getOuterPosition.
        multiAdapter = new MultiAdapter(
                new ViewPageHeaderAdapter(component),
                autoDispose(new BodyAdapter(component, t -> {
                    handleError(t);
                    return Unit.INSTANCE;
                })),
                new ViewPageFooterAdapter(component),
                new CommentHeaderAdapter(component),
                commentListAdapter = autoDispose(new CommentListAdapter(component)),
                new CommentEmptyAdapter(component),
                new CommentLoadingAdapter(component,
                        () -> getPresenter().requestRetryLoadingComments())
        );

        contentRv.setAdapter(multiAdapter);
        // Runs after bindViews has set rootV and createSuccessMessage, both of which the snackbar
        // needs.
        checkForCreateMessage();

        // The delegates are pointed at this activity and the menu view only after the list and
        // adapters exist; onDestroy clears them again.
        viewDelegate.setView(this);
        // Built here, so onCreateOptionsMenu and the other menu callbacks depend on onCreate
        // having run.
        menuView = new ViewPageMenuView(component);
        menuViewDelegate.setView(menuView);
    }

    @Override
    protected void onDestroy() {
        // Clears the delegates before teardown so they no longer refer to this activity or its
        // menu view once it is destroyed.
        viewDelegate.setView(null);
        menuViewDelegate.setView(null);
        super.onDestroy();
    }

    @Override
    public void updateVisibility(@NotNull LoadingModel model) {
        // Spinner state and any error are applied first. The GONE check below must run before
        // visibleIf makes contentRv visible, or the first display of content could not be told
        // apart from later updates.
        contentSrl.setRefreshing(model.isRefreshing());
        if (model.getError() != null) {
            handleError(model.getError());
        }
        // Example: the first model with content arrives while contentRv is still GONE, so the
        // content fades in, or after a configuration change the saved scroll position is restored
        // instead; either way the comment field is then revealed. Later models find the list
        // visible and skip this block.
        if (model.shouldShowContent() && contentRv.getVisibility() == View.GONE) {
            if (!model.isConfigChange()) {
                animateInContent();
            } else {
                scrollPositionRestorer.restoreScrollPosition();
            }
            runCommentFieldAnim();
        }
        // The progress bar, error view and list each follow their own flag from the model,
        // independently of one another.
        ViewUtils.visibleIf(model.shouldShowProgressBar(), loadingPb);
        ViewUtils.visibleIf(model.shouldShowError(), errorV);
        ViewUtils.visibleIf(model.shouldShowContent(), contentRv);
    }

    /**
     * The request travels as a parcelable under the key that createPresenter reads back with
     * Parcels.unwrap, so both sides must use the same key string.
     */
    public static Intent getIntent(Context context, ViewPageRequest request) {
        return new Intent(context, ViewPageActivity.class).putExtra(".VIEW_PAGE_REQUEST_KEY",
                request.toParcelable());
    }

    /**
     * Shows the publish-success snackbar once: the extra is removed from the activity's intent
     * after display, so a later check of the same intent finds it false.
     */
    private void checkForCreateMessage() {
        if (getIntent().getBooleanExtra(".PUBLISH_SUCCESS_MESSAGE_KEY", false)) {
            Snackbar.make(rootV, createSuccessMessage, Snackbar.LENGTH_LONG).show();
            getIntent().removeExtra(".PUBLISH_SUCCESS_MESSAGE_KEY");
        }
    }

    @NotNull
    @Override
    public ViewPageContract.IViewPagePresenter createPresenter() {
        // Reads back the request written by getIntent(Context, ViewPageRequest) and hands it to
        // the presenter with the account-level component and a module bound to this activity.
        final ViewPageRequest request = Parcels.unwrap(
                getIntent().getParcelableExtra(".VIEW_PAGE_REQUEST_KEY")
        );
        return new ViewPagePresenter(ConfluenceApp.accountComponentFor(this), new ViewPageModule(this),
                request);
    }

    /**
     * The lint suppression is needed because the service name is a custom string, not a Context
     * constant. The lookup only returns the component for contexts that reach this activity's
     * getSystemService override; the result is cast without a check.
     */
    @SuppressLint("WrongConstant")
    public static ViewPageComponent getViewPageComponentFrom(Context context) {
        return (ViewPageComponent) context.getSystemService(".VIEW_PAGE_COMPONENT_SERVICE");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation, preparation and selection are all delegated to the ViewPageMenuView built
        // in onCreate.
        return menuView.onCreateOptionsMenu(menu, getMenuInflater());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return menuView.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items the menu view does not consume fall back to the default activity handling.
        return menuView.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void injectDependencies() {
        // Uses the presenter's component, so the presenter from createPresenter must already exist
        // when the base class calls this.
        getPresenter().getComponent().inject(this);
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing, so a caller that launched this screen for a result sees
        // OK on back navigation.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void openViewPage(ViewPageRequest request) {
        // Hides the keyboard first, then opens the requested page in this same activity class with
        // a fresh intent.
        hideKeyboard();
        startActivity(getIntent(ViewPageActivity.this, request));
    }

    @Override
    public void openDefaultApp(String url) {
        IntentUtils.openWithAnotherApp(Uri.parse(url), this, null);
    }

    /**
     * Both URL overloads wrap the URL in a DownloadAttachmentRequest, so plain files and images
     * share one download path through the presenter.
     */
    @Override
    public void openFileViewer(@NonNull String url) {
        openFileViewer(new DownloadAttachmentRequest(url));
    }

    @Override
    public void openImageViewer(String imageUrl) {
        openFileViewer(new DownloadAttachmentRequest(imageUrl));
    }

    @Override
    public void openFileViewer(DownloadAttachmentRequest request) {
        presenter.downloadAttachment(request);
    }

    @Override
    public void showAttachmentDownloadingProgress(boolean shouldDownloadAttachment) {
        // Shows or hides the download overlay; cancel, showAttachment and showAttachmentError also
        // hide it.
        ViewUtils.visibleIf(shouldDownloadAttachment, loadingMediaLayout);
    }

    @Override
    public void showAttachment(AttachmentFile attachmentFile) {
        Uri fileURI = attachmentFile.getFile();
        final Intent i = new Intent(Intent.ACTION_VIEW);
        // The read and write grants let the chosen viewer app open the downloaded file's URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.setDataAndType(fileURI, attachmentFile.getFileType());
        // If no installed app handles this file type, a snackbar says so instead of the exception
        // escaping; the overlay is hidden in both cases.
        try {
            startActivity(i);
        } catch (ActivityNotFoundException err) {
            showSnackbar(R.string.file_preview_no_viewer);
        }
        loadingMediaLayout.setVisibility(View.GONE);
    }

    @Override
    public void reportAttachmentDownloadProgress(int percentage) {
        // Example: 42 sets the bar to 42 and formats 42 into the progress_pattern string for the
        // label.
        loadingMediaProgressBar.setProgress(percentage);
        loadingMediaText.setText(getString(R.string.progress_pattern, percentage));
    }

    @Override
    public void displayShare(String link) {
        // Sends the link as plain text with ACTION_SEND, so any app that accepts text can receive
        // it.
        startActivity(
                new Intent().setAction(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_TEXT, link)
                        .setType("text/plain")
        );
    }

    @Override
    public void launchSearch() {
        // prepareSearchLaunch returns the search action's location as two values, which become
        // SearchActivity's two coordinate arguments.
        final int[] location = SearchLayoutUtil.prepareSearchLaunch(
                titleTb.findViewById(R.id.search_action));

        // Launched through the registered launcher so that, on return,
        // SearchLayoutUtil.searchReturned is called with the same toolbar view.
        searchActivityLauncher.launch(
                SearchActivity.getIntent(this, location[0], location[1]),
                ActivityOptionsCompat.makeSceneTransitionAnimation(ViewPageActivity.this));
    }

    @Override
    public void openSearch() {
        launchSearch();
    }

    @Override
    public void showAttachmentError(Throwable err) {
        // Goes through the same resolver table as other errors; for example,
        // NotEnoughSpaceException and AttachmentUnknownException map to snackbars. The overlay is
        // then hidden.
        errorProcessor.handleError(err);
        loadingMediaLayout.setVisibility(View.GONE);
    }

    /**
     * Both launchers are created as field initializers because AndroidX requires
     * registerForActivityResult to be called before the activity is started; registering later,
     * for example on a click, throws.
     */
    private final ActivityResultLauncher<Intent> searchActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> SearchLayoutUtil.searchReturned(titleTb.findViewById(R.id.search_action))
    );

    /**
     * Edit results go to onEditPageActivityResult, which reloads the page only when the editor
     * reports RESULT_OK.
     */
    private final ActivityResultLauncher<Intent> editPageActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onEditPageActivityResult
    );

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, which has already turned the spinner on; besides reloading
        // through the presenter, it refreshes the comment input.
        getPresenter().onRefresh();
        commentInputV.refresh();
    }

    @Override
    public void requestRefresh() {
        // Programmatic refresh: the spinner is turned on by hand because no swipe did it, and
        // unlike onRefresh the comment input is left alone.
        contentSrl.setRefreshing(true);
        getPresenter().onRefresh();
    }

    @Override
    protected void applyToolbarStyles(ActionBar actionBar) {
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public void handleError(@NonNull Throwable err) {
        // Every error, including those from BodyAdapter and updateVisibility, is dispatched by its
        // class through the resolvers set up in setupErrorHandler.
        errorProcessor.handleError(err);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: with a 168px app bar, an offset of -100 leaves 68px visible and the system UI
        // stays visible; at -168 nothing is visible and the system bars switch to low-profile
        // mode.
        final int heightVisibleOfAppBarLayout = appBarLayout.getHeight() + verticalOffset;
        getWindow().getDecorView().setSystemUiVisibility(heightVisibleOfAppBarLayout > 0 ?
                View.SYSTEM_UI_FLAG_VISIBLE : View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @Override
    protected void setupErrorHandler() {
        // The base resolvers are registered first, and the page-specific mappings below are added
        // after them.
        super.setupErrorHandler();
        // A session timeout fires two resolvers through MultiResolver: the session-expired
        // handling and a full-screen session-expired state in errorV.
        final Resolver[] resolversArray = {
                new SessionExpiredResolver(this, messageDelegate, connieAnalyticsDispatcher),
                new EmptyStateErrorResolver(
                        errorV,
                        R.drawable.ic_msg_error,
                        R.string.error_session_expired_title,
                        R.string.error_session_expired_fullscreen_text)};
        errorProcessor.setErrorResolver(SessionTimeoutError.class,
                new MultiResolver(resolversArray));
        // toasts
        errorProcessor.setErrorResolver(LikeFailedError.class,
                new ToastResolver(this, R.string.details_error_like, Toast.LENGTH_SHORT));
        errorProcessor.setErrorResolver(SaveFailedError.class,
                new ToastResolver(this, R.string.details_error_save, Toast.LENGTH_SHORT));
        // Mention failures are only logged at error priority; nothing is shown to the user.
        errorProcessor.setErrorResolver(MentionError.class,
                new SawyerResolver(TAG, LoggingPriority.ERROR));
        errorProcessor.setErrorResolver(ContentMetadataLoadingError.class,
                new ToastResolver(this, R.string.details_fetching_like_metadata,
                        Toast.LENGTH_SHORT));
        // initial emptyState errors
        errorProcessor.setErrorResolver(ContentLoadingTimeoutError.class,
                new EmptyStateErrorResolver(
                        errorV,
                        R.drawable.ic_msg_error,
                        R.string.details_error_content_fetch_heading,
                        R.string.details_error_content_fetch_body));
        // Load failures show a full-screen state in errorV; the heading and body differ for
        // timeout, network and other content loading errors.
        errorProcessor.setErrorResolver(ContentLoadingIOError.class,
                new EmptyStateErrorResolver(
                        errorV,
                        R.drawable.ic_msg_error,
                        R.string.details_error_no_network_heading,
                        R.string.details_error_no_network_body));
        errorProcessor.setErrorResolver(ContentLoadingError.class,
                new EmptyStateErrorResolver(
                        errorV,
                        R.drawable.ic_msg_error,
                        R.string.details_error_fatal_heading,
                        R.string.details_error_fatal_body));
        // comment errors
        errorProcessor.setErrorResolver(CommentPostError.class,
                new ToastResolver(this, R.string.comment_post_failed, Toast.LENGTH_SHORT));
        // Failed replies use the same toast text as failed top-level comments.
        errorProcessor.setErrorResolver(CommentReplyPostError.class,
                new ToastResolver(this, R.string.comment_post_failed, Toast.LENGTH_SHORT));
        // display page missing state
        final Resolver missingPageResolver = new EmptyStateErrorResolver(
                errorV,
                R.drawable.ic_msg_error,
                R.string.details_error_not_found_heading,
                R.string.details_error_not_found_body);
        // One shared empty-state resolver covers a space without a homepage and content missing on
        // first or fresh load, so all three show the same not-found screen.
        errorProcessor.setErrorResolver(SpaceHasNoHomepageError.class, missingPageResolver);
        errorProcessor.setErrorResolver(ContentNotFoundError.class, missingPageResolver);
        errorProcessor.setErrorResolver(FreshContentNotFoundError.class,
                missingPageResolver);
        // Missing metadata is only logged, at debug priority.
        errorProcessor.setErrorResolver(ContentMetadataNotFoundError.class,
                new SawyerResolver(TAG, LoggingPriority.DEBUG));
        final SnackBarResolver contentChangedErrorResolver = new SnackBarResolver(
                findViewById(android.R.id.content), R.string.details_error_refresh,
                Snackbar.LENGTH_LONG);
        // The retry turns the spinner on itself, as requestRefresh does, then calls onRefresh,
        // which also refreshes the comment input.
        contentChangedErrorResolver.setAction(R.string.retry_short, v -> {
            contentSrl.setRefreshing(true);
            onRefresh();
        });
        errorProcessor.setErrorResolver(FreshContentLoadingError.class,
                contentChangedErrorResolver);
        // Same retry snackbar pattern for network failures of a fresh load, with the no-network
        // message instead.
        final SnackBarResolver freshContentNetworkErrorResolver = new SnackBarResolver(
                findViewById(android.R.id.content), R.string.no_network_error_snackbar,
                Snackbar.LENGTH_LONG);
        freshContentNetworkErrorResolver
                .setAction(R.string.retry_short, view -> {
                    contentSrl.setRefreshing(true);
                    onRefresh();
                });
        errorProcessor.setErrorResolver(FreshContentLoadingNetworkError.class,
                freshContentNetworkErrorResolver);


        errorProcessor.setErrorResolver(TaskUpdateError.class,
                new ToastResolver(this, R.string.task_update_failed, Toast.LENGTH_SHORT));

        // Attachment errors appear as long snackbars on rootV, not as full-screen states, so the
        // page stays visible.
        errorProcessor.setErrorResolver(NotEnoughSpaceException.class,
                new SnackBarResolver(rootV, R.string.error_not_enough_space_for_attachment,
                        Snackbar.LENGTH_LONG));

        errorProcessor.setErrorResolver(AttachmentUnknownException.class,
                new SnackBarResolver(rootV, R.string.file_preview_no_viewer,
                        Snackbar.LENGTH_LONG));

        // UnmappedError gets the generic fatal empty state, the same one ContentLoadingError uses.
        errorProcessor.setErrorResolver(UnmappedError.class,
                new EmptyStateErrorResolver(
                        errorV,
                        R.drawable.ic_msg_error,
                        R.string.details_error_fatal_heading,
                        R.string.details_error_fatal_body));

    }

    @Override
    public void highlightComment(Long selectedCommentId) {
        // The id is passed straight to the comment list adapter, which decides how the highlight
        // is drawn.
        commentListAdapter.highlightComment(selectedCommentId);
    }

    @Override
    public void showContinueDraftSuggestion(DraftPage draft) {
        // Non-cancelable, so the user must choose: continue opens the editor to restore the draft
        // by its id, discard asks the presenter to discard it.
        new AlertDialog.Builder(this)
                .setTitle(R.string.draft_restore_suggestion_title)
                .setMessage(R.string.draft_restore_suggestion_message)
                .setPositiveButton(R.string.draft_restore_suggestion_positive_button,
                        (dialog, id) -> startActivity(
                                EditPageActivity.getIntent(this,
                                        EditPageRequestFactory.requestForRestoreFromCrash(draft.getId())))
                )
                .setNegativeButton(R.string.draft_restore_suggestion_negative_button,
                        (dialog, id) -> getPresenter().discardDraft(draft)
                )
                .setCancelable(false)
                .create()
                .show();
    }

    private CommentListAdapter commentListAdapter;
    private SwipeRefreshLayout contentSrl;
    private ProgressBar loadingPb;
    private AppBarLayout titleAbl;
    private EmptyStateView errorV;
    private RecyclerView contentRv;
    private View rootV;
    private CommentInputView commentInputV;
    private FloatingActionButton editPageFab;

    private ViewGroup loadingMediaLayout;
    private ProgressBar loadingMediaProgressBar;
    private TextView loadingMediaText;

    /**
     * Set by onUserInteraction. The pre-draw listeners in scrollYTo and
     * scrollCommentToBottomOfScreen keep re-applying their scroll until this turns true.
     */
    private boolean userHasInteracted = false;

    /**
     * The injected fields are filled by injectDependencies through the presenter's component.
     */
    @Inject ScrollPositionManager scrollPositionManager;
    @Inject ScrollPositionRestorer scrollPositionRestorer;

    @Inject
    MenuViewDelegate menuViewDelegate;

    @Inject
    ViewDelegate viewDelegate;
    /**
     * Told about every user interaction, and asked for the target comment's height when a comment
     * is placed above the input field.
     */
    @Inject
    CommentScrollHelper commentScrollHelper;
    @Inject
    EditLauncherPresenter editLauncherPresenter;
    @Inject
    PageWatchManager pageWatchManager;
    // Injected here so it is built, and registered for onViewCreated, before the presenter sends it.
    @Inject
    TaskPresenter taskPresenter;

    private MultiAdapter multiAdapter;
    /**
     * Kept as the concrete manager so the scroll methods can call scrollToPositionWithOffset.
     */
    private PreCachingLinearLayoutManager layoutManager;

    private ViewPageMenuView menuView;
    private String editSuccessMessage;
    private String createSuccessMessage;

    @Override
    public void onUserInteraction() {
        Sawyer.unsafe.e(TAG, "onUserInteraction() called");
        super.onUserInteraction();
        // Flags the first interaction, so any pending pre-draw scroll listeners detach on their
        // next frame.
        userHasInteracted = true;
        commentScrollHelper.onUserInteraction();
    }

    @Override
    public void scrollYBy(final int yToScrollBy) {
        // Collapses the app bar first, then scrolls smoothly by the relative amount.
        hideAppBar();
        contentRv.smoothScrollBy(0, yToScrollBy);
    }

    @Override
    public void scrollYTo(final int y) {
        Sawyer.unsafe.v(TAG, "scrollTo() called with: y = [%d]", y);
        // The listener re-applies the position before every frame, so the list holds offset y even
        // while content above it lays out. Once the user has interacted, it applies once more and
        // detaches.
        contentRv.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Example: y = 500 places the first item's top edge 500px above the list's
                        // top edge.
                        layoutManager.scrollToPositionWithOffset(0, -y);

                        if (userHasInteracted) {
                            contentRv.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                        }
                        return true; // will draw the frame
                    }
                });
    }

    @Override
    public void scrollToComment(int commentRelativePosition, boolean isComment) {
        // The app bar collapse is animated only in the comment case.
        titleAbl.setExpanded(false, isComment);
        // Both branches scroll to the same outer position and differ only in the keyboard helper:
        // runWithKeyboard for comments, runOnKeyboardDown otherwise.
        if (isComment) {
            SystemUtils.runWithKeyboard(getWindow(), contentRv,
                    () -> contentRv.smoothScrollToPosition(
                            multiAdapter.getOuterPosition(commentListAdapter,
                                    commentRelativePosition))
            );
        } else {
            SystemUtils.runOnKeyboardDown(getWindow(),
                    () -> contentRv.smoothScrollToPosition(
                            multiAdapter.getOuterPosition(commentListAdapter,
                                    commentRelativePosition))
            );
        }
    }

    @Override
    public void scrollCommentToBottomOfScreen(int commentRelativePosition) {
        Sawyer.unsafe
                .v(TAG,
                        "scrollCommentToBottomOfScreen() called with: commentRelativePosition = [%d]",
                        commentRelativePosition);
        contentRv.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Converts the comment-list position into its position in the combined
                        // adapter.
                        final int outerPos = multiAdapter
                                .getOuterPosition(commentListAdapter,
                                        commentRelativePosition);
                        // Example: an 1800px list, a 150px input field and a 200px target comment
                        // give an offset of 1450, so the comment spans 1450 to 1650 and ends right
                        // at the top of the input.
                        final int scrollTargetViewY = (contentRv.getHeight()
                                - commentInputV.getHeight()
                                - commentScrollHelper.getScrollTargetCommentHeight());
                        layoutManager.scrollToPositionWithOffset(outerPos, scrollTargetViewY);

                        if (userHasInteracted) {
                            contentRv.getViewTreeObserver()
                                    .removeOnPreDrawListener(this);
                        }
                        return true; // will draw the frame
                    }
                });
    }

    @Override
    public void hideAppBar() {
        titleAbl.setExpanded(false, true);
    }

    private void animateInContent() {
        // Hides the list at once, then after 400ms makes it opaque and starts a translate
        // animation on each child currently laid out, passing i + 2, so the first child gets 2,
        // the second 3, and so on.
        com.atlassian.android.common.ui.utils.ViewUtils.setAlpha(0, contentRv);
        contentRv.postDelayed(() -> {
            contentRv.setAlpha(1);
            final int childCount = contentRv.getChildCount();
            for (int i = 0; i < childCount; i++) {
                ViewAnimationUtils.runTranslateAnimation(contentRv.getChildAt(i), i + 2);
            }
        }, 400L);
    }

    private void runCommentFieldAnim() {
        contentRv.postDelayed(() -> {
            commentInputV.showCommentInput();
            // Once the comment input is shown, bottom padding equal to its height keeps the last
            // items from sitting under it; the 400ms delay is the same as in animateInContent.
            contentRv.setPadding(
                    contentRv.getPaddingLeft(),
                    contentRv.getPaddingTop(),
                    contentRv.getPaddingRight(), commentInputV.getHeight());
        }, 400L);
    }

    @Override
    public void startEditPage(boolean shouldLogEvent, Long pageId, boolean forceDraft) {
        // Launched for a result, so a successful edit triggers a reload in
        // onEditPageActivityResult.
        final Intent editPageIntent = EditPageActivity.getIntent(ViewPageActivity.this,
                EditPageRequestFactory.requestForEditPage(pageId, forceDraft));

        editPageActivityLauncher.launch(editPageIntent);
    }

    @Override
    public void startCreatePage(Long spaceHomeId) {
        // Started without waiting for a result, unlike startEditPage, so creating a child page
        // does not reload this one.
        startActivity(EditPageActivity.getIntent(this,
                EditPageRequestFactory.requestForCreateWithParentPage(spaceHomeId)));
    }

    @Override
    public void enableEditFAB(boolean enabled) {
        Sawyer.unsafe.v(TAG, "enableEditFAB() called with: enabled = [%b]", enabled);

        // Swaps the CoordinatorLayout behavior of the content container together with the FAB:
        // FabAwareScrollingViewBehavior while the FAB is shown, the plain AppBarLayout scrolling
        // behavior while it is hidden.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) contentSrl
                        .getLayoutParams();

        if (enabled) {
            editPageFab.show();
            params.setBehavior(new FabAwareScrollingViewBehavior(this, null));
        } else {
            editPageFab.hide();
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        }

    }

    @Override
    public void hideKeyboard() {
        SystemUtils.hideSoftKeyboard(rootV);
    }

    @Override
    public void showNPSIfNecessary() {
    }

    @Override
    public Object getSystemService(@NotNull String name) {
        // Answers the custom service name with the presenter's component, which is what
        // getViewPageComponentFrom reads; all other names use the default lookup.
        if (".VIEW_PAGE_COMPONENT_SERVICE".equals(name)) {
            return getPresenter().getComponent();
        }
        return super.getSystemService(name);
    }

    @Override
    public void showUnwatchSpaceConfirmation(String spaceName) {
        // Only the positive button acts, asking PageWatchManager to confirm the space unwatch; the
        // negative button just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.space_unwatch_check_heading)
                .setMessage(getString(R.string.space_unwatch_check_body, spaceName))
                .setPositiveButton(R.string.space_unwatch_check_positive_button,
                        ((dialog, which) -> pageWatchManager.confirmUnwatchSpace()))
                .setNegativeButton(R.string.space_unwatch_check_negative_button,
                        ((dialog, which) -> {})
                )
                .show();
    }

    @Override
    public void showPageWatchSuccess() {
        // Each watch and unwatch outcome below is reported as one long snackbar on rootV through
        // showSnackbar.
        showSnackbar(R.string.page_watch_confirmation);
    }

    @Override
    public void showPageWatchSuccessFromComment() {
        showSnackbar(R.string.page_watch_confirmation_from_comment);
    }

    @Override
    public void showPageWatchFailure() {
        showSnackbar(R.string.page_watch_error);
    }

    @Override
    public void showPageUnwatchSuccess() {
        showSnackbar(R.string.page_unwatch_confirmation);
    }

    @Override
    public void showPageUnwatchFailure() {
        showSnackbar(R.string.page_unwatch_error);
    }

    @Override
    public void showSpaceUnwatchSuccess() {
        showSnackbar(R.string.space_unwatch_confirmation);
    }

    @Override
    public void showSpaceUnwatchFailure() {
        showSnackbar(R.string.space_unwatch_error);
    }

    private void showSnackbar(int customMsgString) {
        Snackbar.make(rootV, customMsgString, Snackbar.LENGTH_LONG).show();
    }

    private void onEditPageActivityResult(ActivityResult result) {
        // Any other result code leaves the page as it is and shows no message.
        if (result.getResultCode() == RESULT_OK) {
            getPresenter().requestReload();
            Snackbar.make(rootV, editSuccessMessage, Snackbar.LENGTH_LONG).show();
        }
    }
}
