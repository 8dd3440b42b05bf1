/*
 * Recycler view holder for one emoji cell that responds to taps and long presses. Methods marked
 * to be kept expose the item view's context and the shown emoji's id and category label.
 */
package com.atlassian.mobilekit.module.emoji.picker;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.atlassian.mobilekit.module.emoji.Emoji;

public class EmojiPageAdapter$Holder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Emoji bound to this cell; the id and category getters read it without a null check, so it
     * must be set first.
     */
    private Emoji displayEmoji;

    @Keep
    public Context getContext() {
        return itemView.getContext();
    }

    @Keep
    private String getEmojiId() {
        return displayEmoji.getId();
    }

    @Keep
    private String getEmojiCategory() {
        // Goes through the emoji's category, so that category must be non-null too.
        return displayEmoji.getCategory().getLabel();
    }

    @Override
    public void onClick(final View view) {
        throw null;
    }

    @Override
    public boolean onLongClick(final View v) {
        getAdapterPosition();
        throw null;
    }

    protected EmojiPageAdapter$Holder() {
        super((View) null);
    }
}
