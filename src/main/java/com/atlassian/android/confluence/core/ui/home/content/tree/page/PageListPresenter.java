/*
 * Pages through the direct children of one root page for a base list presenter, 100 items per
 * request. The first page restarts the child list, later pages continue from a given offset, and
 * the cached collection for that root is exposed as a stream that the list renders from. All three
 * calls key on the root page's id.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract;
import com.atlassian.android.confluence.core.ui.base.list.BaseListPresenter;

import rx.Completable;
import rx.Observable;

public class PageListPresenter extends BaseListPresenter<TreePage, BaseListContract.IBaseListView<TreePage>>
        implements PageListContract.IPageTreePresenter {

    private final TreePage rootPage;
    /**
     * Package-visible so the injector can write it directly. It stays null until
     * injectDependencies has run, so the paging and stream methods must not be called before then.
     */
    TreeProvider treeProvider;

    public PageListPresenter(AccountComponent accountComponent, TreePage rootPage) {
        super(accountComponent);

        StateUtils.checkNotNull(rootPage, "rootPage is null");

        this.rootPage = rootPage;
    }

    @Override
    protected Completable getFirstPage() {
        return treeProvider.requestRestartChildrenOf(rootPage.getId(),
                100);
    }

    @Override
    protected Completable getNextPage(int startAt) {
        return treeProvider.requestMoreChildrenOf(rootPage.getId(),
                startAt,
                100);
    }

    @Override
    protected Observable<PagedCollection<TreePage>> getCacheStream() {
        return treeProvider.streamChildren(rootPage.getId());
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... extraModules) {
        accountComponent.inject(this);
    }
}
