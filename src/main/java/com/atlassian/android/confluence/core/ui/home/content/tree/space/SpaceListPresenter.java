/*
 * Pages through tree spaces for a base list presenter in requests of 40. The first page restarts
 * the space list, later pages continue from the given offset, and the cached collection is exposed
 * as a stream for the list to render.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space;

import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.module.DaggerModule;
import com.atlassian.android.confluence.core.ui.base.list.BaseListContract;
import com.atlassian.android.confluence.core.ui.base.list.BaseListPresenter;

import rx.Completable;
import rx.Observable;

public class SpaceListPresenter extends BaseListPresenter<TreeSpace, BaseListContract.IBaseListView<TreeSpace>>
        implements SpaceListContract.ISpacesListPresenter {

    /**
     * Set through injection in injectDependencies. It is null before that, so none of the paging
     * or stream methods may run earlier.
     */
    TreeProvider treeProvider;

    public SpaceListPresenter(AccountComponent accountComponent) {
        super(accountComponent);
    }

    @Override
    protected void injectDependencies(AccountComponent accountComponent, DaggerModule... extraModules) {
        accountComponent.inject(this);
    }

    @Override
    protected Completable getFirstPage() {
        return treeProvider.requestRestartSpaces(40);
    }

    @Override
    protected Completable getNextPage(int startAt) {
        return treeProvider.requestMoreSpaces(startAt, 40);
    }

    @Override
    protected Observable<PagedCollection<TreeSpace>> getCacheStream() {
        return treeProvider.streamSpaces();
    }
}
