/*
 * Turns a flat list of items into a RecyclerView list in which each section that has items is
 * preceded by a heading row. setData asks the subclass for its section specs and puts each item in
 * the first spec whose filter accepts it. It then flattens those groups into line items in spec
 * order and redraws the whole list. Each line item's view type (0 for a heading, 1 for content)
 * decides both which view is created and how it is bound. Subclasses supply the content view and
 * its binding. Taps on content rows reach the registered listener with the item, its section and
 * its index within that section.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter.heading;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.android.confluence.core.view.ContentHeadingView;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extendable adapter for lists with headings
 */
public abstract class HeadingAdapter<T, V extends View> extends RecyclerView.Adapter<HeadingAdapter.HeadingViewHolder<T>> {

    private static final String TAG = StringUtils.trimTag(HeadingAdapter.class.getSimpleName());

    /**
     * Starts empty so that item counts and lookups work before the first setData call; each
     * setData replaces the whole list.
     */
    private List<HeadingLineItem<T>> lineItems = Collections.emptyList();
    private OnItemClickListener<T> listener;

    @Override
    public HeadingViewHolder<T> onCreateViewHolder(ViewGroup vp, int viewType) {
        // view type 0 is a heading, anything else is a content item
        View view = viewType == 0
                ? new ContentHeadingView(vp.getContext())
                : createView(vp);

        return new HeadingViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(HeadingViewHolder<T> holder, int position) {
        HeadingLineItem<T> lineItem = lineItems.get(position);
        holder.setLineItem(lineItem);

        // Heading rows were built as ContentHeadingView in onCreateViewHolder, so the unchecked
        // cast in getView holds here. Headings get no listener, so tapping one calls nothing.
        if (lineItems.get(position).getViewType() == 0) {
            ContentHeadingView headingTextView = holder.getView();
            headingTextView.bind(lineItem.getSectionSpec().getHeadingText());
            holder.setListener(null);
        } else {
            T content = lineItem.getContent();
            V contentView = holder.getView();
            bindView(contentView, content);
            // The listener is read at bind time, so a listener set later reaches only rows that
            // are bound after that.
            holder.setListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return lineItems.get(position).getViewType();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setData(List<T> data) {
        List<SectionSpec<T>> sectionSpecs = getSectionSpecs();
        Map<SectionSpec<T>, List<T>> sortedData = sortData(sectionSpecs, data);
        // The raw data list is passed only to size the result; the rows come from the grouped map.
        lineItems = constructLineItems(sectionSpecs, data, sortedData);
        notifyDataSetChanged();
    }

    public abstract List<SectionSpec<T>> getSectionSpecs();

    public abstract V createView(ViewGroup vp);

    public abstract void bindView(V view, T metadata);

    /**
     * An item that matches no spec is logged and dropped. An item that matches several specs goes
     * to the first one in list order: with specs [A, B] and an item accepted by both, it lands in
     * A. Sections with no items get no map key, and items keep their input order within a section.
     */
    public Map<SectionSpec<T>, List<T>> sortData(List<SectionSpec<T>> sectionSpecs, List<T> data) {
        Map<SectionSpec<T>, List<T>> map = new HashMap<>(sectionSpecs.size());
        for (T item : data) {
            SectionSpec<T> sectionSpec = specForItem(sectionSpecs, item);
            if (sectionSpec == null) {
                Sawyer.safe.wtf(TAG, new Throwable("Item does not match any section"), "Item does not match any section");
            } else {
                if (!map.containsKey(sectionSpec)) {
                    map.put(sectionSpec, new ArrayList<>());
                }

                List<T> sectionList = map.get(sectionSpec);
                sectionList.add(item);
            }
        }
        return map;
    }

    private SectionSpec<T> specForItem(List<SectionSpec<T>> sectionSpecs, T item) {
        for (SectionSpec<T> s : sectionSpecs) {
            if (s.includesItem(item)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Walks the specs in order and emits a heading followed by numbered content rows for each spec
     * present in the map. Example: specs [A, B, C] with A holding x and y, B empty and C holding z
     * gives [heading A, x#0, y#1, heading C, z#0]. B gets no heading because it has no key. The
     * capacity, items plus sections, is an upper bound on the row count.
     */
    public List<HeadingLineItem<T>> constructLineItems(List<SectionSpec<T>> sections, List<T> metadataList,
                                                Map<SectionSpec<T>, List<T>> itemsBySection) {
        List<HeadingLineItem<T>> lineItems = new ArrayList<>(metadataList.size() + sections.size());

        for (SectionSpec<T> s : sections) {
            if (itemsBySection.containsKey(s)) {
                lineItems.add(new HeadingLineItem<>(0, s, null, null));
                List<T> group = itemsBySection.get(s);
                int idx = 0;
                for (T item : group) {
                    lineItems.add(new HeadingLineItem<>(1, s, item, idx++));
                }
            }
        }

        return lineItems;
    }

    public interface OnItemClickListener<T> {
        void onItemClicked(T item, SectionSpec<T> sectionSpec, int positionWithinSection);
    }

    static class HeadingViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

        private HeadingLineItem<T> lineItem;
        private OnItemClickListener<T> listener;

        public HeadingViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        /**
         * Unchecked cast to whatever type the caller expects; a mismatch fails only where the
         * result is used.
         */
        public <V> V getView() {
            return (V) itemView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(lineItem.getContent(), lineItem.getSectionSpec(), lineItem.
                        getPositionWithinSection());
            }
        }

        public void setLineItem(HeadingLineItem<T> lineItem) {
            this.lineItem = lineItem;
        }

        public void setListener(OnItemClickListener<T> listener) {
            this.listener = listener;
        }
    }
}
