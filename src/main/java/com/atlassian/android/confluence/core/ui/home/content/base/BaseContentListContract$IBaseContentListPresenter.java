/*
 * Presenter side of a content list: the initial load, applying a held newer page, pull-to-refresh
 * and loading the next page.
 */
package com.atlassian.android.confluence.core.ui.home.content.base;

import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public interface BaseContentListContract$IBaseContentListPresenter<V extends BaseContentListContract$IBaseContentListView>
        extends MvpStatefulPresenter<V> {

    void loadData();

    void requestUpdateToLatest();

    void refresh();

    void getMoreData();

}
