/*
 * Adapts two item lists to DiffUtil, so a RecyclerView adapter can animate only the rows that
 * changed. Subclasses supply just a stable id for each item.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter.heading;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * Diffs two lists of items: items are the same when the ids that subclasses give for them are equal, and their
 * contents are the same when the items are equal.
 */
public abstract class BaseDiffCallback<T> extends DiffUtil.Callback {

    private final List<T> oldItems;
    private final List<T> newItems;

    public BaseDiffCallback(@NonNull List<T> oldItems, @NonNull List<T> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * Must not return null for any item, because areItemsTheSame calls equals on the old item's
     * id.
     */
    public abstract Object getIdFor(T item);

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return getIdFor(oldItems.get(oldItemPosition)).equals(getIdFor(newItems.get(newItemPosition)));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks this only for pairs already judged to be the same item. Items without an
        // equals override compare by identity, so a fresh but identical copy counts as changed.
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }
}
