/*
 * Declares callbacks for element toolbar picks: decisions, mentions, actions and a chosen emoji.
 */
package com.atlassian.mobilekit.module.editor

import com.atlassian.mobilekit.module.emoji.Emoji

interface ElementsToolbarCallback {
    fun onDecisionClicked()
    fun onMentionClicked()
    fun onPickerEmojiSelected(emoji: Emoji)
    fun onActionClicked()
}
