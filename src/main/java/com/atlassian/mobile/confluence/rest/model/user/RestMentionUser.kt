package com.atlassian.mobile.confluence.rest.model.user

/**
 * A user found by the mention search.
 */
data class RestMentionUser(
    val type: String?,
    val id: Long?,
    val userKey: String,
    /** the display name */
    val title: String,
    val username: String,
    val thumbnailLink: ThumbnailLink?
) {
    /**
     * The user's avatar; href is a path on the site.
     */
    data class ThumbnailLink(val href: String)
}
