/*
 * Searches users for mentions through the REST client and caches each query's response along with
 * usernames and display names keyed by user key. queryMentions calls getMentions, which first
 * looks at shorter cached prefixes. A cached empty prefix ends the search; otherwise an exact
 * cache hit is reused, or the network is asked. Network results fill the name caches and are
 * stored as Mention responses.
 */
package com.atlassian.android.confluence.core.model.provider.user

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.atlassian.android.confluence.core.model.model.ConversionUtils
import com.atlassian.mobile.confluence.rest.RestClient
import com.atlassian.mobile.confluence.rest.model.user.RestMentionUser
import com.atlassian.mobilekit.module.mentions.Mention
import com.atlassian.mobilekit.module.mentions.rest.MentionsResponse
import okhttp3.HttpUrl
import rx.Scheduler
import rx.Single
import java.util.concurrent.Future

internal class DefaultUserProvider(
    private val restClient: RestClient,
    private val baseUrl: HttpUrl,
    private val ioScheduler: Scheduler
) : UserProvider {

    /**
     * Maps a query to its response; an empty cached response also stops longer queries that start
     * with it.
     */
    private val mentionSearchCache = LinkedHashMap<String, MentionsResponse>()
    /**
     * Both name caches take entries only from network users that have an id, user key and title.
     */
    private val usernameCache = LinkedHashMap<String, String>()
    private val displayNameCache = LinkedHashMap<String, String>()
    private val userFromRest = ConversionUtils::restToUser

    /**
     * The search runs on ioScheduler behind the Future, and a null result becomes an empty
     * response.
     */
    override fun queryMentions(query: String): Future<MentionsResponse> =
        getMentions(query).map { it ?: MentionsResponse(listOf()) }
            .subscribeOn(ioScheduler)
            .toBlocking()
            .toFuture()!!

    fun getMentions(query: String): Single<MentionsResponse?> {
        if (query.isEmpty()) return Single.just(MentionsResponse(listOf()))
        // It's possible the user deleted a character. Look for the longest shorter query that is already cached.
        // If there were shorter queries that returned no matches, then we know the longer queries should not search the
        // network either.
        for (i in query.length - 1 downTo MIN_MENTION_QUERY) {
            // For "abcd" with MIN_MENTION_QUERY 2, "abc" then "ab" are checked; the first cached
            // one decides, and if it had no mentions, "abcd" returns empty with no request.
            val subQuery = query.substring(0, i)
            val subQueryResult = mentionSearchCache[subQuery]
            if (subQueryResult != null) {
                if (subQueryResult.mentions.isEmpty()) return Single.just(MentionsResponse(listOf()))
                // A non-empty prefix can't rule out matches, so the exact lookup follows.
                break
            }
        }
        return if (mentionSearchCache.containsKey(query)) {
            Single.just(mentionSearchCache[query])
        } else {
            getMentionsFromNetwork(query)
        }
    }

    /**
     * Asks for up to USER_SEARCH_LIMIT users and fills the name caches before the response is
     * built.
     */
    private fun getMentionsFromNetwork(query: String) = restClient.user()
        .getUsers(query, USER_SEARCH_LIMIT)
        .map { it.result }
        .doOnSuccess { restMentionUserList: List<RestMentionUser>? ->
            restMentionUserList?.forEach { (_, id, userKey, title, username) ->
                if (id != null && userKey != null && title != null) {
                    usernameCache[userKey] = username
                    displayNameCache[userKey] = title
                }
            }
        }
        .map { restMentionsToMentionsResponse(query, it) }

    /**
     * Only the search cache is cleared; names stay cached.
     */
    override fun refresh() {
        mentionSearchCache.clear()
    }

    override fun getCachedUsername(userKey: String): String? {
        return usernameCache[userKey]
    }

    override fun getCachedDisplayName(userKey: String): String? {
        return displayNameCache[userKey]
    }

    // Builds the response and stores it in the search cache under the query.
    @SuppressLint("RestrictedApi")
    private fun restMentionsToMentionsResponse(query: String, restMentions: List<RestMentionUser>?): MentionsResponse? {
        return restMentions?.let {
            val mentions = it.map { (_, _, userKey, title, username, thumbnailLink) ->
                Mention(
                    thumbnailLink?.let {
                        // encodedPath replaces any path on baseUrl with the thumbnail href.
                        baseUrl.newBuilder()
                            .encodedPath(thumbnailLink.href)
                            .build()
                            .toString()
                    },
                    userKey,
                    username,
                    title
                )
            }

            val mentionResponse = MentionsResponse(mentions)
            // A null REST list skips this step, so that query goes to the network again.
            mentionSearchCache[query] = mentionResponse
            mentionResponse
        }
    }

    companion object {

        @VisibleForTesting
        val USER_SEARCH_LIMIT = 30

        @VisibleForTesting
        val MIN_MENTION_QUERY = 2
    }
}
