/*
 * Turns like and unlike taps on a page into at most one network call per burst of taps.
 * onLikeRequested updates the shared MetadataStore at once, so the screen shows the new state
 * before the server answers. It then pushes the request into a subject whose debounced, filtered
 * output reaches requestLike on the main thread. lastSentRequest is shared by the filter and the
 * error callback: when a call fails, the store is set back to the opposite state and
 * lastSentRequest is cleared so the same request can be sent again.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class LikePresenter {
    private final ViewDelegate viewDelegate;
    private final NpsLauncher npsLauncher;
    /**
     * Only onLikeRequested feeds this subject, and the constructor subscribes to it once; it is
     * never completed.
     */
    private PublishSubject<LikeRequest> likeRequests = PublishSubject.create();
    private final ViewPageNetworkProvider networkProvider;
    private final MetadataStore metadataStore;
    private BaseCompletableSubscriber subscriber;
    /**
     * Null means nothing has been sent yet or the last send failed. It is volatile because the
     * network error callback writes it while the main-thread filter reads it.
     */
    private volatile LikeRequest lastSentRequest;
    private final ViewPageAnalytics analytics;
    private ErrorTranslator errorTranslator = ErrorTranslator.forClass(getClass());

    public LikePresenter(ViewDelegate viewDelegate,
                         MetadataStore metadataStore,
                         ViewPageNetworkProvider networkProvider,
                         ViewPageAnalytics viewPageAnalytics,
                         NpsLauncher npsLauncher) {
        this.metadataStore = metadataStore;
        this.npsLauncher = npsLauncher;
        this.networkProvider = networkProvider;
        this.analytics = viewPageAnalytics;
        this.viewDelegate = viewDelegate;

        // Rapid taps collapse into one request. Only the last request after 2 seconds without a
        // new one is sent, and it is dropped if it equals the last one sent that has not failed.
        // For example, like, unlike, like within 2 seconds sends a single like.
        likeRequests.debounce(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<LikeRequest, Boolean>() {
                    @Override
                    public Boolean call(LikeRequest likeRequest) {
                        // A reference comparison is exact here because both values are constants
                        // of the same enum.
                        return likeRequest != lastSentRequest;
                    }
                })
                .subscribe(new BaseSubscriber<LikeRequest>() {
                    @Override
                    public void onNext(LikeRequest likeRequest) {
                        requestLike(likeRequest);
                    }
                });
    }

    public void onLikeRequested(LikeRequest likeRequest) {
        // The store changes before the debounce, so a request that is later dropped still leaves
        // the UI in the state the user last tapped.
        metadataStore.setLikeState(likeRequest == LikeRequest.REQUESTING_LIKE);
        likeRequests.onNext(likeRequest);
        // This runs on every tap, including taps whose request is later collapsed or filtered out.
        npsLauncher.showNPSIfNecessary();
    }

    void requestLike(final LikeRequest likeRequest) {
        // This is set before the network call so that a repeat of the same request is filtered out
        // while this one is still in flight.
        lastSentRequest = likeRequest;
        if (likeRequest == LikeRequest.REQUESTING_LIKE) {
            analytics.trackLike();
        }

        Completable likeCompletable = likeRequest == LikeRequest.REQUESTING_LIKE
                ? networkProvider.like()
                : networkProvider.unlike();

        // Unsubscribing the previous call stops its onError from rolling the store back after a
        // newer request has taken over.
        if (subscriber != null) {
            subscriber.unsubscribe();
        }

        likeCompletable.subscribe(subscriber = new BaseCompletableSubscriber() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                viewDelegate.handleError(errorTranslator.translate(throwable, 0));
                // The store is set to the opposite of what was asked: a failed like sets liked to
                // false, and a failed unlike sets it to true.
                metadataStore.setLikeState(likeRequest != LikeRequest.REQUESTING_LIKE);
                lastSentRequest = null;
            }
        });
    }

    public enum LikeRequest {
        REQUESTING_LIKE,
        REQUESTING_UNLIKE
    }
}
