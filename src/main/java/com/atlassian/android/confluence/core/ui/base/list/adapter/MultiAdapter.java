/*
 * Joins several child adapters end to end into one RecyclerView adapter. Outer positions come from
 * summing the children's current item counts in list order, so positions, binding and view types
 * are resolved against live counts. Child view types are remapped to dense outer ids that
 * getItemViewType hands out on first sight and onCreateViewHolder maps back, so a type must be
 * asked for before a holder of it is created. A per-child observer rewrites each child's
 * notifications into outer positions and re-raises them here.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = StringUtils.trimTag(MultiAdapter.class.getSimpleName());

    /**
     * Child adapters in display order; an index into this list is what ViewTypeInfo records, so
     * the order must stay fixed once view types have been handed out.
     */
    private List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters;
    /**
     * An outer view type id is the index into this list; together with infoToType it forms a
     * two-way mapping that only grows.
     */
    private List<ViewTypeInfo> typeToInfo = new ArrayList<>();
    private Map<ViewTypeInfo, Integer> infoToType = new HashMap<>();

    @SafeVarargs
    public MultiAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder>... adapters) {
        this(Arrays.asList(adapters));
    }

    public MultiAdapter(List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters) {
        this.adapters = adapters;

        // Registering here means every child notification is re-raised on this adapter at the
        // matching outer position.
        for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : adapters) {
            adapter.registerAdapterDataObserver(new ChildObserver(adapter));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws if viewType was not produced by this instance's getItemViewType.
        ViewTypeInfo viewTypeInfo = typeToInfo.get(viewType);
        RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = adapters.get(viewTypeInfo.getAdapterIndex());
        return adapter.onCreateViewHolder(parent, viewTypeInfo.getViewType());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With child counts 3, 1 and 2, position 4 passes the first two children (running totals 3
        // and 4) and lands in the third at local position 4 - (6 - 2) = 0; a position at or past
        // the total binds nothing.
        int lengthUntilThis = 0;

        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> thisAdapter = adapters.get(i);
            lengthUntilThis += thisAdapter.getItemCount();

            if (position < lengthUntilThis) {
                //noinspection unchecked
                ((RecyclerView.Adapter<RecyclerView.ViewHolder>) thisAdapter)
                    .onBindViewHolder(holder, position - (lengthUntilThis - thisAdapter.getItemCount()));
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int lengthUntilThis = 0;

        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter<? extends RecyclerView.ViewHolder> thisAdapter = adapters.get(i);
            lengthUntilThis += thisAdapter.getItemCount();

            if (position < lengthUntilThis) {
                ViewTypeInfo viewTypeInfo = new ViewTypeInfo(i, thisAdapter.getItemViewType(position -
                    (lengthUntilThis - thisAdapter.getItemCount())));

                // A child/type pair gets the next id the first time it is seen, so with child 0
                // types 7 and 9 and child 1 type 7 the outer ids are 0, 1 and 2 in the order they
                // are first asked for.
                if (infoToType.containsKey(viewTypeInfo)) {
                    return infoToType.get(viewTypeInfo);
                } else {
                    int id = typeToInfo.size();
                    infoToType.put(viewTypeInfo, id);
                    typeToInfo.add(viewTypeInfo);
                    return id;
                }
            }
        }
        throw new IllegalArgumentException("Not a valid position");
    }

    /**
     * Returns the start offset of child plus localPosition, using the current counts of the
     * children before it; child is matched by identity, and an adapter not in the list throws.
     */
    public int getOuterPosition(RecyclerView.Adapter child, int localPosition) {
        int start = 0;

        for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : adapters) {
            if (child == adapter) {
                return start + localPosition;
            }

            start += adapter.getItemCount();
        }

        throw new IllegalArgumentException("Not a valid position");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    /**
     * Key pairing a child's index with that child's own view type; equals and hashCode cover both
     * fields so it works as a HashMap key.
     */
    private static class ViewTypeInfo {
        private int adapterIndex;
        private int viewType;

        public ViewTypeInfo(int adapterIndex, int viewType) {
            this.adapterIndex = adapterIndex;
            this.viewType = viewType;
        }

        public int getAdapterIndex() {
            return adapterIndex;
        }

        public int getViewType() {
            return viewType;
        }

        @Override
        public String toString() {
            return "ViewTypeInfo{" +
                "adapterIndex=" + adapterIndex +
                ", viewType=" + viewType +
                '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ViewTypeInfo that = (ViewTypeInfo) o;

            if (adapterIndex != that.adapterIndex) return false;
            return viewType == that.viewType;

        }

        @Override
        public int hashCode() {
            int result = adapterIndex;
            result = 31 * result + viewType;
            return result;
        }
    }

    /**
     * Bound to one child, it forwards that child's notifications to the outer adapter after
     * translating positions with getOuterPosition.
     */
    private class ChildObserver extends RecyclerView.AdapterDataObserver {
        RecyclerView.Adapter child;

        public ChildObserver(RecyclerView.Adapter child) {
            this.child = child;
        }

        @Override
        public void onChanged() {
            Sawyer.safe.w(TAG,
                "Child adapter called notifyDataSetChanged(). " +
                "This will update items in every adapter. Try to use more specific methods if possible.");

            // A child's full refresh becomes a refresh of every child's rows, since no narrower
            // outer range is known.
            MultiAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            MultiAdapter.this.notifyItemRangeChanged(getOuterPosition(child, positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            MultiAdapter.this.notifyItemRangeChanged(getOuterPosition(child, positionStart), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            MultiAdapter.this.notifyItemRangeInserted(getOuterPosition(child, positionStart), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            MultiAdapter.this.notifyItemRangeRemoved(getOuterPosition(child, positionStart), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends are shifted by the same child start offset, then a multi-item move is sent
            // as itemCount single moves, each offset by the same index i.
            int outerFromPosition = getOuterPosition(child, fromPosition);
            int outerToPosition = getOuterPosition(child, toPosition);

            for (int i = 0; i < itemCount; i++) {
                MultiAdapter.this.notifyItemMoved(outerFromPosition + i, outerToPosition + i);
            }
        }
    }
}
