package com.atlassian.android.common.ui.components;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

/**
 * Base adapter that keeps a list of T, leaves view creation and binding to subclasses, and
 * publishes item clicks with the clicked item.
 */
public abstract class SimpleAdapter<T, V extends View> extends RecyclerView.Adapter<SimpleAdapter.ExtendedViewHolder<V>> {

    private List<T> list = new ArrayList<>();
    OnItemClickListener<T> publishListener;

    /**
     * The item is looked up at click time from the current list, so it matches the clicked
     * position after data changes. Clicks are dropped while no listener is set.
     */
    ExtendedViewHolder.OnViewHolderClickListener viewHolderListener = (pos, view) -> {
        if (publishListener != null) {
            publishListener.onItemClicked(pos, getItemAt(pos), view);
        }
    };

    /**
     * Use this method in order to construct your adapter view, ie inflate layout, attach it to parent etc.
     *
     * @param parent   the parent group
     * @param viewType the view type to bind
     * @return your custom view
     */
    abstract protected V createView(ViewGroup parent, int viewType);

    /**
     * Use this method in order to bind data to your local view
     *
     * @param view     local view
     * @param position position of your data
     */
    abstract protected void bindView(V view, int position);

    public SimpleAdapter() {
        // Starts from the immutable Collections.emptyList(), so the list from getList cannot be
        // modified until setData supplies another.
        this(Collections.emptyList());
    }

    public SimpleAdapter(List<T> list) {
        setData(list);
    }

    @NonNull
    @Override
    public final ExtendedViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        V view = createView(parent, viewType);
        // Views without layout params get full width and wrapped height so RecyclerView can lay
        // them out.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        ExtendedViewHolder<V> holder = new ExtendedViewHolder<>(view);
        // All holders share one listener that reads publishListener at click time, so a listener
        // set later still applies to holders that already exist.
        holder.setListener(viewHolderListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ExtendedViewHolder<V> holder, int position) {
        bindView(holder.getItemView(), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Returns the data list held by the adapter
     */
    protected List<T> getList() {
        return list;
    }

    /**
     * Use this method in order to obtain data for a certain position in adapter
     */
    public T getItemAt(int position) {
        return list.get(position);
    }

    /**
     * Use to get all items of the adapter.
     *
     * @return a copy of the list of items
     */
    public List<T> getAllItems() {
        return new ArrayList<>(list);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.publishListener = onItemClickListener;
    }

    /**
     * Allows to set the data from outside the adapter.
     */
    public void setData(@NonNull List<T> list) {
        checkNotNull(list, "list is NULL");

        // The given list is kept, not copied, so later outside changes reach the adapter without
        // notification, and getList returns this same instance.
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<O> {

        /**
         * Invoked when an item has been clicked
         */
        void onItemClicked(int position, O item, View view);

    }

    public static class ExtendedViewHolder<V extends View> extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnViewHolderClickListener listener;

        public ExtendedViewHolder(V view) {
            super(view);

            view.setOnClickListener(this);
        }

        public V getItemView() {
            // The cast holds because the constructor only accepts a V as the item view.
            return (V) itemView;
        }

        /**
         * Sets the click listener for this view holder
         */
        public void setListener(@Nullable OnViewHolderClickListener listener) {
            this.listener = listener;
        }

        /**
         * Forwards the click with the current adapter position; clicks without a position are ignored
         */
        @Override
        public void onClick(View v) {
            if (listener != null) {
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    listener.onViewHolderClicked(pos, v);
                }
            }
        }

        interface OnViewHolderClickListener {
            /**
             * Invoked with the adapter position of the clicked view
             */
            void onViewHolderClicked(int position, View v);
        }

    }

}
