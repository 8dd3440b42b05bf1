/*
 * RecyclerView adapter that lists user restrictions, one UserGroupRestrictionView per row;
 * setItems swaps in a new list and redraws every row.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction;
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.view.UserGroupRestrictionView;

import java.util.ArrayList;
import java.util.List;

public final class UserRestrictionsAdapter extends RecyclerView.Adapter<UserRestrictionsAdapter.LineItemHolder> {

    /**
     * Starts empty so no rows show before setItems; afterwards it is the caller's own list, and a
     * null one would make getItemCount throw.
     */
    private List<UserRestriction> lineItems = new ArrayList<>();

    @Override
    public LineItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineItemHolder(new UserGroupRestrictionView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(LineItemHolder holder, int position) {
        final UserRestriction userRestriction = lineItems.get(position);

        ((UserGroupRestrictionView) holder.getItemView()).bind(userRestriction);
    }

    @Override
    public int getItemCount() {
        return lineItems.size();
    }

    /**
     * Keeps the list by reference and redraws every row, because notifyDataSetChanged gives no
     * per-item detail.
     */
    public void setItems(final List<UserRestriction> lineItems) {
        this.lineItems = lineItems;

        notifyDataSetChanged();
    }

    public static class LineItemHolder extends RecyclerView.ViewHolder {

        public LineItemHolder(View itemView) {
            super(itemView);
        }

        /**
         * Casts the row view to the type the caller assigns it to; onBindViewHolder uses
         * UserGroupRestrictionView.
         */
        public <V> V getItemView() {
            return (V) itemView;
        }
    }

}
