package com.atlassian.mobilekit.module.emoji

/**
 * The emojis of one category, as the picker shows them.
 */
data class Group(val category: Category, val emojis: List<Emoji>)
