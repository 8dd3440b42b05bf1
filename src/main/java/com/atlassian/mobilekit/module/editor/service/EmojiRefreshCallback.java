/*
 * Adapts an EmojiViewModel to RefreshCallback, so a refresh request for a string identifier
 * becomes a lookup by id or short name.
 */
package com.atlassian.mobilekit.module.editor.service;

import com.atlassian.mobilekit.module.emoji.EmojiViewModel;

public class EmojiRefreshCallback implements RefreshCallback<String> {
    private final EmojiViewModel emojiViewModel;

    public EmojiRefreshCallback(EmojiViewModel emojiViewModel) {
        this.emojiViewModel = emojiViewModel;
    }

    @Override
    public void refresh(String identifier) {
        // Empty identifiers are ignored, and the fetch runs on the view model's executor, so this
        // returns before the refresh completes.
        emojiViewModel.refreshEmojiByIdOrShortName(identifier);
    }
}
