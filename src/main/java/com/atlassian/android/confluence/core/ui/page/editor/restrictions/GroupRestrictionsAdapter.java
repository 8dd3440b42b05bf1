/*
 * RecyclerView adapter that shows group restrictions, one UserGroupRestrictionView per row;
 * setItems replaces the list and redraws all rows.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.model.model.content.draft.GroupRestriction;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.UserGroupRestrictionView;

import java.util.ArrayList;
import java.util.List;

public class GroupRestrictionsAdapter extends RecyclerView.Adapter<GroupRestrictionsAdapter.LineItemHolder> {

    /**
     * Starts empty so no rows show before setItems; afterwards it is the caller's own list, so a
     * null list would make getItemCount throw.
     */
    private List<GroupRestriction> lineItems = new ArrayList<>();

    @Override
    public LineItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new LineItemHolder(new UserGroupRestrictionView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final LineItemHolder holder, final int position) {
        final GroupRestriction groupRestriction = lineItems.get(position);

        ((UserGroupRestrictionView) holder.getItemView()).bind(groupRestriction);
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    /**
     * Keeps the given list by reference and redraws everything, since notifyDataSetChanged carries
     * no per-item detail.
     */
    public void setItems(final List<GroupRestriction> lineItems) {
        this.lineItems = lineItems;

        notifyDataSetChanged();
    }

    public static class LineItemHolder extends RecyclerView.ViewHolder {

        public LineItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Casts the row view to whatever type the caller assigns it to; onBindViewHolder uses
         * UserGroupRestrictionView.
         */
        public <V> V getItemView() {
            return (V) itemView;
        }
    }

}
