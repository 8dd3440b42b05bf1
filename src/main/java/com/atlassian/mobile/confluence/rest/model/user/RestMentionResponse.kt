package com.atlassian.mobile.confluence.rest.model.user

/**
 * Users matching a mention search.
 */
data class RestMentionResponse(
    val result: List<RestMentionUser>?
)
