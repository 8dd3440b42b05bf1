package com.atlassian.mobilekit.module.emoji.service

import com.atlassian.mobilekit.module.emoji.Emoji
import java.util.concurrent.Future

/**
 * Fetches single emojis from the emoji service.
 */
interface EmojiRepository {
    /**
     * The emoji with this id or short name (without colons); the future gives null when there is
     * none.
     */
    fun fetchEmojiByIdOrShortName(idOrShortName: String): Future<Emoji?>
}
