package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.errors.translator.ErrorTranslator;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewCreationNotifier;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.nps.NpsLauncher;

import java.util.concurrent.TimeUnit;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Keeps the saved state of a page in step with its view. The store flips at once on a tap, and the
 * server call follows only after the taps settle.
 */
public class SavePresenter implements ViewCreationNotifier.ViewCreationListener,
        ViewCreationNotifier.ConfigChangeListener {

    private final ErrorTranslator errorTranslator = ErrorTranslator.forClass(getClass());
    private final ViewPageAnalytics analytics;
    private final ViewDelegate pageViewDelegate;
    private final MetadataStore metadataStore;
    private final NpsLauncher npsLauncher;
    private final ViewPageNetworkProvider networkProvider;
    private final SaveView view;

    // This is debounced so only the last request within two seconds is sent.
    private PublishSubject<SaveRequest> saveRequests = PublishSubject.create();

    private BaseCompletableSubscriber subscriber;

    // The last request passed on, or null once it has failed.
    private SaveRequest lastSentRequest;

    public SavePresenter(
        ViewDelegate viewDelegate,
        SaveView view,
        MetadataStore metadataStore,
        ViewPageNetworkProvider networkProvider,
        ViewPageAnalytics analytics,
        NpsLauncher npsLauncher) {
        this.view = view;
        this.metadataStore = metadataStore;
        this.npsLauncher = npsLauncher;
        this.networkProvider = networkProvider;
        this.analytics = analytics;
        this.pageViewDelegate = viewDelegate;
    }

    @Override
    public void onViewCreated(boolean savedInstanceState) {
        // Only a request followed by 2 seconds without another tap is sent, and it is delivered on
        // the main thread. The filter then drops a request equal to the last one sent, unless
        // that one failed. For example, save, unsave, save within 2 seconds sends one save. If the
        // request sent before that was also a save, nothing is sent at all.
        saveRequests
            .debounce(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(new Func1<SaveRequest, Boolean>() {
                @Override
                public Boolean call(SaveRequest saveRequest) {
                    return saveRequest != lastSentRequest;
                }
            })
            .subscribe(new BaseSubscriber<SaveRequest>() {
                @Override
                public void onNext(SaveRequest saveRequest) {
                    requestSave(saveRequest);
                }
            });

        // Every store emission redraws the view, including the optimistic flips and the reversals
        // made on error.
        metadataStore.stream().subscribe(new BaseSubscriber<MetadataModel>() {
            @Override
            public void onNext(MetadataModel model) {
                view.showAsSaved(model.isSaved());
            }
        });
    }

    @Override
    public void onConfigChange() {
        // Show the current saved state on the recreated view
        view.showAsSaved(metadataStore.get().isSaved());
    }

    /**
     * The store is set before the request is queued, so the view shows the new state without
     * waiting for the network. The NPS check runs on every tap, not only on requests that are
     * sent.
     */
    public void onSaveRequested(SaveRequest request) {
        metadataStore.setSaveState(request == SaveRequest.REQUESTING_SAVE);
        saveRequests.onNext(request);

        npsLauncher.showNPSIfNecessary();
    }

    /**
     * Reached from the debounced stream on the main thread. Anything other than REQUESTING_SAVE is
     * treated as an unsave.
     */
    void requestSave(final SaveRequest saveRequest) {
        if (saveRequest == SaveRequest.REQUESTING_SAVE) {
            analytics.trackSave();
        }

        Completable completable = (saveRequest == SaveRequest.REQUESTING_SAVE)
                                  ? networkProvider.save()
                                  : networkProvider.unsave();

        // Cancel any previous save or unsave still in flight
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
        lastSentRequest = saveRequest;

        // The subscriber is kept so the next request can unsubscribe it.
        subscriber = new BaseCompletableSubscriber() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                pageViewDelegate.handleError(errorTranslator.translate(throwable, 0));

                // Reverse the optimistic star state based on failure to update
                metadataStore.setSaveState(saveRequest != SaveRequest.REQUESTING_SAVE);
                if (lastSentRequest == saveRequest) {
                    lastSentRequest = null;
                }
            }
        };

        completable.subscribe(subscriber);
    }

    public enum SaveRequest {
        REQUESTING_SAVE,
        REQUESTING_UNSAVE
    }

    public interface SaveView {
        void showAsSaved(Boolean isSaved);
    }
}
