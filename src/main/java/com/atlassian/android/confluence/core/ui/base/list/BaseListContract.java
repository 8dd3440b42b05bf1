/*
 * Declares the paired presenter and view contracts for a paged list screen: the view only renders
 * a PagedModel, while the presenter receives scroll-to-end, refresh and retry requests.
 */
package com.atlassian.android.confluence.core.ui.base.list;

import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;
import com.atlassian.android.confluence.core.ui.base.list.paging.PagedModel;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseListContract {

    interface IBaseListPresenter<T, V extends IBaseListView> extends MvpStatefulPresenter<V> {

        void onBottomOfListReached();

        void requestRefresh();

        void requestRetry();
    }

    interface IBaseListView<T> extends MvpView {

        void render(PagedModel<T> model);
    }
}
