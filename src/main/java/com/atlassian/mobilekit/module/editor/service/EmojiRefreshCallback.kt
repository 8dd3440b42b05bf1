/*
 * Adapts an EmojiSource to RefreshCallback<String>, passing each refresh string unchanged to its
 * refresh method.
 */
package com.atlassian.mobilekit.module.editor.service

import com.atlassian.mobilekit.module.emoji.EmojiSource

class EmojiRefreshCallback(private val emojiSource: EmojiSource) : RefreshCallback<String> {
    override fun refresh(data: String) {
        emojiSource.refresh(data)
    }
}
