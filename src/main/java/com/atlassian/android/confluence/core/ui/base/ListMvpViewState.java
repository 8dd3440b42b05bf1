package com.atlassian.android.confluence.core.ui.base;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

import java.util.List;

import org.parceler.Parcels;

/***
 * A Mosby ViewState class that encapsulates a list of data.  This list is serialized to and
 * deserialized from by this class.  This list is passed to the view in the
 * {@link MvpListStateView#setData(List)} method based on the {@code T} generic type.
 *
 * Note: The {@code T} type must be parcelable through {@link Parcels}.
 *
 * The data restored in {@link #restoreInstanceState(Bundle)} is used to provide the contents of the view.
 */
public class ListMvpViewState<T extends Object, V extends MvpListStateView<T>> extends BaseMvpViewState<V> {

    private static final String LIST_DATA_KEY = "LIST_DATA_KEY";

    private List<T> data;

    /**
     * This also switches the state to CONTENT. A stored throwable is kept but is no longer
     * applied.
     */
    public void setData(List<T> data) {
        this.data = data;
        setStateShowContent();
    }

    @Override
    public void saveInstanceState(Bundle out) {
        super.saveInstanceState(out);
        // Every element must be Parceler-compatible for wrap to succeed.
        out.putParcelable(LIST_DATA_KEY, Parcels.wrap(data));
    }

    @Override
    public RestorableViewState<V> restoreInstanceState(Bundle in) {
        // The list is restored before the base fields, and the base call returns this instance.
        data = Parcels.unwrap(in.getParcelable(LIST_DATA_KEY));
        return super.restoreInstanceState(in);
    }

    @SuppressWarnings("PMD.ModifiedCyclomaticComplexity")
    @Override
    public void apply(V view, boolean retained) {
        // CONTENT with null data falls through to super, which shows nothing.
        if (currentViewState == STATE_CONTENT && data != null) {
            view.setData(data);
        } else if (currentViewState == STATE_ERROR && isThrowableStateless(throwable)) {
            if (data == null) {
                view.showEmptyState();
            } else {
                view.setData(data);
            }
        } else {
            super.apply(view, retained);
        }
    }

    @Override
    public String toString() {
        return "ListMvpViewState{" +
                "data=" + data +
                '}';
    }
}
