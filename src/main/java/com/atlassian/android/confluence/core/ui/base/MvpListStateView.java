package com.atlassian.android.confluence.core.ui.base;

import java.util.List;

/**
 * A view interface for {@link ListMvpViewState} with a data type of {@link T}.
 */
public interface MvpListStateView<T> extends MvpStateView {

    /**
     * Set the dataset to be rendered by this view.
     *
     * @param data the list of items to display
     */
    void setData(List<T> data);
}
