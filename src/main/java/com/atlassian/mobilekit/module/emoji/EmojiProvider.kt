package com.atlassian.mobilekit.module.emoji

/**
 * Looks emojis up: by the unicode text they stand for, by category, or by a search query.
 */
interface EmojiProvider {
    /**
     * The emoji whose fallback is exactly this text (e.g. a typed unicode emoji), or null.
     */
    fun queryByFallback(fallback: String): Emoji?

    fun queryByCategory(category: Category): List<Emoji>

    /**
     * The emojis matching a search query; all searchable emojis for a null or blank query.
     */
    fun query(query: String?): List<Emoji>
}
