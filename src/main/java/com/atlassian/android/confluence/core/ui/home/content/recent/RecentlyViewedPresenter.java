/*
 * Supplies the recently viewed list. Pages come from the injected content provider, and each page
 * is turned into display rows by a time-based header creator built from the headings the fragment
 * passes in. Loading records an analytics event before the base class loads, and resetting clears
 * both the base list state and the header creator.
 */
package com.atlassian.android.confluence.core.ui.home.content.recent;

import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.confluence.core.model.model.ResultHolder;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListContract$IBaseContentListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListContract$IBaseContentListView;
import com.atlassian.android.confluence.core.ui.home.content.base.BaseContentListPresenter;
import com.atlassian.android.confluence.core.ui.home.content.headers.LineItemsHeaderCreator;
import com.atlassian.android.confluence.core.ui.home.content.headers.TimeBasedHeaderCreator;

import java.util.List;

import rx.Observable;

public class RecentlyViewedPresenter extends BaseContentListPresenter<VanillaContent, BaseContentListContract$IBaseContentListView>
        implements BaseContentListContract$IBaseContentListPresenter<BaseContentListContract$IBaseContentListView> {

    /**
     * Package-private so the members injector in this package can assign it; it stays null until
     * injection runs.
     */
    ContentProvider contentProvider;

    private LineItemsHeaderCreator headerCreator;

    public RecentlyViewedPresenter(
            AccountComponent accountComponent,
            String[] headings
    ) {
        super(accountComponent, "Rcnt");
        headerCreator = new TimeBasedHeaderCreator<>(headings);
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... modules) {
        accountComponent.inject(this);
    }

    @Override
    public void loadData() {
        // Recorded on every loadData call, including repeated loads, before the base loading
        // starts.
        analytics.trackEvent("me.viewed");
        super.loadData();
    }

    @Override
    protected List<LineItem> prepareToDisplay(final List<VanillaContent> content) {
        // Every row, including any header rows, comes from the header creator.
        return headerCreator.createHeaders(content, 1);
    }

    @Override
    public Observable<ResultHolder<VanillaContent>> getDataPage(ResultSource source, boolean isRefresh) {
        return contentProvider.getRecentlyViewedPage(source, isRefresh);
    }

    @Override
    protected void reset() {
        super.reset();
        // Reset together with the base list, so the creator starts over whenever the list itself
        // does.
        headerCreator.reset();
    }
}
