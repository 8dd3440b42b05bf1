/*
 * Sends task check changes to the server and refreshes the page body afterwards. taskChanged
 * records analytics and calls updateTask; each success is pushed into a subject that onViewCreated
 * subscribes to with a two-second debounce. A burst of changes therefore leads to a single body
 * fetch on the main thread, and its result is written into BodyStore. Failures of either request
 * go to the ViewDelegate as translated errors.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.task;

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.content.link.Task;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.body.BodyStore;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.util.StringUtils;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.Subscriptions;

public class TaskPresenter implements ViewCreationNotifier.ViewCreationListener {
    private static final String TAG = StringUtils.trimTag(TaskPresenter.class.getSimpleName());

    private final ViewPageNetworkProvider networkProvider;
    private final ViewDelegate viewDelegate;
    private final ViewPageAnalytics viewPageAnalytics;
    private final BodyStore bodyStore;

    private final ErrorTranslator errorTranslator = ErrorTranslator.forClass(getClass());

    /**
     * Shared by taskChanged and the debounced subscription; as a PublishSubject it drops tasks
     * pushed before onViewCreated has subscribed, so those changes trigger no refresh.
     */
    private PublishSubject<Task> updatePageBodyRequests = PublishSubject.create();
    /**
     * Starts unsubscribed so the first unsubscribe in requestUpdateContentBody has nothing to
     * cancel.
     */
    private Subscription updatePageBodySubscription = Subscriptions.unsubscribed();

    public TaskPresenter(ViewPageNetworkProvider networkProvider, ViewDelegate viewDelegate,
            ViewPageAnalytics viewPageAnalytics, BodyStore bodyStore) {
        this.networkProvider = networkProvider;
        this.viewDelegate = viewDelegate;
        this.viewPageAnalytics = viewPageAnalytics;
        this.bodyStore = bodyStore;
    }

    /**
     * Example: task successes at 0 s, 1 s and 2.5 s give one refresh at about 4.5 s, after two
     * quiet seconds. observeOn moves that refresh from the computation scheduler used by debounce
     * to the main thread.
     */
    @Override
    public void onViewCreated(boolean isConfigChange) {
        // The delay below is to allow multiple tasks to be updated without refreshing the body multiple times
        updatePageBodyRequests.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Task>() {
                    @Override
                    public void onNext(Task task) {
                        requestUpdateContentBody();
                    }
                });
    }

    public void taskChanged(final Task task) {
        // Analytics is recorded before the request, so failed updates are counted too; only
        // successful ones schedule a refresh.
        viewPageAnalytics.trackTaskChanged(task.isChecked());
        networkProvider.updateTask(task).subscribe(new BaseCompletableSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
                updatePageBodyRequests.onNext(task);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                viewDelegate.handleError(errorTranslator.translate(e, null));
            }
        });
    }

    private void requestUpdateContentBody() {
        // Cancels any earlier body fetch still in flight, so an older response cannot overwrite
        // the store after a newer one was requested.
        updatePageBodySubscription.unsubscribe();
        updatePageBodySubscription = networkProvider.getContentBody(true)
                .subscribe(new BaseSingleSubscriber<DetailedContent>() {
                    @Override
                    public void onSuccess(DetailedContent detailedContent) {
                        super.onSuccess(detailedContent);
                        bodyStore.updateWith(detailedContent, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        viewDelegate.handleError(errorTranslator.translate(e, 1));
                    }
                });
    }
}
