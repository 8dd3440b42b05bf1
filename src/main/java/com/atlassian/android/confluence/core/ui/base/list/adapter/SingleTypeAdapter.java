/*
 * Base adapter for a list of items shown with one view class: subclasses create and bind views,
 * the adapter keeps the data list, and each holder remembers the item it was last bound to. A
 * click goes from the view to its holder, then through viewHolderListener to whichever
 * OnItemClickListener is set at that moment, carrying the holder's current adapter position and
 * item.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.common.utils.StateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SingleTypeAdapter<T, V extends View>
    extends RecyclerView.Adapter<SingleTypeAdapter.ExtendedViewHolder<T>> {

    /**
     * setData stores the passed list itself; the default constructor installs
     * Collections.emptyList(), which cannot be modified.
     */
    private List<T> list = new ArrayList<>();

    OnItemClickListener<T> publishListener;
    /**
     * Every holder shares this forwarder, so a listener set or replaced after holders exist still
     * receives their clicks; with none set, clicks are dropped.
     */
    ExtendedViewHolder.OnViewHolderClickListener<T> viewHolderListener = (pos, item, v) -> {
        if (publishListener != null) {
            publishListener.onItemClicked(pos, item, v);
        }
    };

    @Override
    public final ExtendedViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        V view = createView(parent, viewType);

        // Views that set their own layout params keep them; only a missing one gets full width and
        // content height.
        if (view.getLayoutParams() == null) {
            // Default layout params to something usable
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ExtendedViewHolder<T> holder = new ExtendedViewHolder<>(view);
        holder.setListener(viewHolderListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(ExtendedViewHolder<T> holder, int position) {
        // The item is stored before bindView so a later click reports the item from this binding,
        // not one from before the holder was recycled.
        holder.setItem(getItemAt(position));
        //noinspection unchecked
        bindView((V) holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public T getItemAt(int pos) {
        return list.get(pos);
    }

    protected abstract void bindView(V view, int position);

    protected abstract V createView(ViewGroup parent, int viewType);

    public SingleTypeAdapter() {
        this(Collections.emptyList());
    }

    public SingleTypeAdapter(List<T> list) {
        setData(list);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.publishListener = listener;
    }

    public void setData(List<T> list) {
        // The list is checked with checkNotNull before it replaces the current data, and a
        // successful call ends in a full refresh.
        StateUtils.checkNotNull(list, "list is NULL");
        this.list = list;
        notifyDataSetChanged();
    }

    public static class ExtendedViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        interface OnViewHolderClickListener<T> {
            void onViewHolderClicked(int pos, T item, View view);
        }

        private T item;

        OnViewHolderClickListener<T> listener;

        public ExtendedViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        public void setItem(T item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to a valid adapter position, such
                // as after removal, so the click is ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onViewHolderClicked(position, item, v);
                }
            }
        }

        public void setListener(OnViewHolderClickListener<T> listener) {
            this.listener = listener;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(int pos, T item, View view);
    }
}
