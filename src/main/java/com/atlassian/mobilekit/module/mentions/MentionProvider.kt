package com.atlassian.mobilekit.module.mentions

import com.atlassian.mobilekit.module.mentions.rest.MentionsResponse
import java.util.concurrent.Future

/**
 * The [MentionProvider] serves data based on the given query.
 */
interface MentionProvider {
    /**
     * The session overload delegates here by default, so implementations must provide at least
     * this method.
     */
    fun queryMentions(query: String): Future<MentionsResponse>

    /**
     * [sessionId] identifies the search session. By default it is ignored.
     */
    fun queryMentions(query: String, sessionId: String?): Future<MentionsResponse> = queryMentions(query)

    /**
     * By default this fun does nothing.
     */
    fun recordMention(id: String, sessionId: String?) {
    }

    /**
     * By default this fun does nothing.
     */
    fun setMentionIdChangeListener(listener: () -> Unit) {
    }
}
