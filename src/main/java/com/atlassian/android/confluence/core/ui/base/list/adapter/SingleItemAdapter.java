/*
 * Base adapter for a list section holding at most one view: subclasses create and bind the view,
 * and setIsVisible switches the item count between 1 and 0, sending an insert or remove at
 * position 0 only when the state actually changes.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public abstract class SingleItemAdapter<V extends View>
    extends RecyclerView.Adapter<SingleItemAdapter.SingleItemViewHolder<V>> {

    private final static String TAG = StringUtils.trimTag(LoadingIndicatorAdapter.class.getSimpleName());

    /**
     * Starts visible, so a new adapter reports one item before any setIsVisible call.
     */
    private boolean isVisible = true;

    private View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SingleItemAdapter(View.OnClickListener onClickListener) {
        this();
        this.onClickListener = onClickListener;
    }

    public SingleItemAdapter() {}

    @Override
    public SingleItemViewHolder<V> onCreateViewHolder(ViewGroup parent, int viewType) {
        V view = createView(parent);
        // The listener is attached only when a view is created, so setOnClickListener affects
        // views made afterwards, not existing ones.
        if (onClickListener != null) {
            view.setOnClickListener(onClickListener);
        }
        return new SingleItemViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(SingleItemViewHolder<V> holder, int position) {
        bindView(holder.getItemView());
    }

    @Override
    public int getItemCount() {
        return isVisible ? 1 : 0;
    }

    protected abstract void bindView(V view);

    protected abstract V createView(ViewGroup parent);

    protected void notifyItemChanged() {
        notifyItemChanged(0);
    }

    protected void setIsVisible(boolean isVisible) {
        if (isVisible) {
            setVisible();
        } else {
            setGone();
        }
    }

    private void setVisible() {
        Sawyer.unsafe.v(TAG, "setVisible() called");
        // The guard keeps repeated calls from sending a second insert for a row that already
        // exists; setGone does the same for removals.
        if (!isVisible) {
            isVisible = true;
            notifyItemInserted(0);
        }
    }

    private void setGone() {
        Sawyer.unsafe.v(TAG, "setGone() called");
        if (isVisible) {
            isVisible = false;
            notifyItemRemoved(0);
        }
    }

    public static class SingleItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

        public SingleItemViewHolder(V itemView) {
            super(itemView);
        }

        /**
         * The cast holds because holders here are only built from views returned by createView.
         */
        @SuppressWarnings("unchecked")
        public V getItemView() {
            return (V) itemView;
        }
    }

    @Override
    public String toString() {
        return "SingleItemAdapter{" +
            "isVisible=" + isVisible +
            '}';
    }
}
