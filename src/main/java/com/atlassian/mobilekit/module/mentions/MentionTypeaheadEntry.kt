package com.atlassian.mobilekit.module.mentions

/**
 * A mention suggestion and the query it was found for (to highlight the match).
 */
data class MentionTypeaheadEntry(
    val mention: Mention,
    val typeaheadQuery: String
)
