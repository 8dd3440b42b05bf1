/*
 * Supplies the saved list and handles save toggles. Each item in a page from the content provider
 * becomes one content row. A toggle updates the view at once and calls save or unsave on the
 * provider. Only on failure does it show an error and restore the earlier state.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber;
import com.atlassian.android.confluence.core.model.model.ResultHolder;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SavedListPresenter extends BaseContentListPresenter<SavedContent, SavedListContract$SavedListView>
    implements SavedListContract$SavedListPresenter {

    /**
     * Taken once when the class loads and passed both to the error translator and to showError,
     * tying errors to toggle requests.
     */
    public static final int SAVE_TOGGLE_REQUEST_CODE = RequestUtils.nextId();

    ContentProvider contentProvider;

    public SavedListPresenter(AccountComponent accountComponent) {
        super(accountComponent, "Svd");
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... modules) {
        accountComponent.inject(this);
    }

    @Override
    public void loadData() {
        analytics.trackEvent("nav.saved");
        super.loadData();
    }

    @Override protected List<LineItem> prepareToDisplay(final List<SavedContent> savedContent) {
        // One row per item, in order, each with view type 2 so SaveAdapter binds a save toggle;
        // empty input gives an empty list.
        final List<LineItem> lineItems = new ArrayList<>(savedContent.size());

        for (SavedContent content : savedContent) {
            lineItems.add(new LineItem(2, content));
        }

        return lineItems;
    }

    @Override
    public Observable<ResultHolder<SavedContent>> getDataPage(
        ResultSource source,
        boolean isRefresh
    ) {
        return contentProvider.getSavedPage(source, isRefresh);
    }

    @Override
    public void saveToggleRequested(Long contentId, boolean isCurrentlySaved) {
        // A null id is dropped without touching the view or the provider. Otherwise, for an item
        // with isCurrentlySaved true, the view shows unsaved at once and unsave is called; if that
        // fails, the view shows saved again.
        if (contentId == null) {
            return;
        }

        // NOTE: this gets overridden if there's an error
        ifViewAttached(view -> view.showSaveState(contentId, !isCurrentlySaved));

        (isCurrentlySaved
            ? contentProvider.unsave(contentId)
            : contentProvider.save(contentId))
            .compose(applyCompletableSchedulers())
            .subscribe(new BaseCompletableSubscriber() {
                @Override
                public void onError(Throwable throwable) {
                    // The base subscriber's error handling runs before the view is touched.
                    super.onError(throwable);

                    // Success needs no callback because the view already shows the new state; only
                    // the error and the restored state go to the view here.
                    ifViewAttached(view -> {
                        view.showError(errorTranslator.translate(
                            throwable,
                            SAVE_TOGGLE_REQUEST_CODE
                        ), SAVE_TOGGLE_REQUEST_CODE);
                        view.showSaveState(contentId, isCurrentlySaved); // revert
                    });
                }

            });
    }

}
