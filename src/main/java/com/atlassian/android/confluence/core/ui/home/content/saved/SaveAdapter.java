/*
 * Adds a save toggle to content rows of view type 2 and reports taps on it to a listener. A save
 * state change stores the new SavedState on the row and notifies the row with a Boolean payload.
 * The payload bind then applies that value to the view without setting the listener again.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.BaseContent;
import com.atlassian.android.confluence.core.ui.base.LineItem;
import com.atlassian.android.confluence.core.ui.home.content.base.ContentCardAdapter;
import com.atlassian.android.confluence.core.view.ContentView;

import java.util.List;

public class SaveAdapter extends ContentCardAdapter {

    public interface SaveListener {
        void onSaveToggleClick(Long contentId, boolean isSaved);
    }

    private final SaveListener saveListener;

    public SaveAdapter(SaveListener saveListener) {
        StateUtils.checkNotNull(saveListener, "saveListener is NULL");
        this.saveListener = saveListener;
    }

    @Override
    public void onBindViewHolder(LineItemHolder itemHolder, int position) {
        super.onBindViewHolder(itemHolder, position);

        final LineItem lineItem = lineItems.get(position);

        switch (lineItem.getViewType()) {
            case 2:
                ContentView contentView = (ContentView) itemHolder.getItemView();
                // The listener reads the row's state at tap time, not the value bound here, so it
                // reports whatever state setSaveState last stored on the same row object.
                contentView.setSaveState(((SavedState) lineItem.getState()).toBoolean());
                contentView.setSaveActionListener(view ->
                        saveListener.onSaveToggleClick(
                                ((BaseContent) lineItem.getContent()).getId(),
                                ((SavedState) lineItem.getState()).toBoolean()
                        ));
                break;
        }
    }

    @Override
    public void onBindViewHolder(LineItemHolder itemHolder, int position, List<Object> payloads) {
        super.onBindViewHolder(itemHolder, position, payloads);

        if (payloads != null && !payloads.isEmpty()) {
            // Only the first payload is read; it is the Boolean passed by setSaveState through
            // notifyItemChanged.
            Boolean isSaved = (Boolean) payloads.get(0);

            ContentView contentView = (ContentView) itemHolder.getItemView();
            contentView.setSaveState(isSaved, isSaved);
        }
    }

    public void setSaveState(Long contentId, boolean isSaved) {
        Integer pos = getContentPos(contentId);
        // Ids not in the current list are ignored.
        if (pos != null) {
            lineItems.get(pos).setState(SavedState.from(isSaved));
            notifyItemChanged(pos, isSaved);
        }
    }
}
