/*
 * Runs DefaultSearchProvider.mixedSearch against a RestSearchClient stub whose answers are built
 * by hits() through Gson, so the provider sees the same JSON shape a server would send. The stub
 * records each call in calls, which lets the test check both the merged order and exactly which
 * searches ran with which start and limit. The generic search method always errors, so any use of
 * it would fail the test.
 */
package com.atlassian.android.confluence.core.model.provider.search

import com.atlassian.mobile.confluence.rest.model.RestResultHolder
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult
import com.atlassian.mobile.confluence.rest.search.RestSearchClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Test
import rx.Single

/** Search's merge: title matches first, then keyword matches less the pages already listed; later pages are keyword only. */
class DefaultSearchProviderTest {
    /** A page of hits as the server sends it: [size] is its count, [total] that of the whole search. */
    private fun hits(start: Int, limit: Int, total: Int, ids: List<Long>): RestResultHolder<RestSearchResult> = Gson().fromJson(
        """{"start": $start, "limit": $limit, "size": ${ids.size}, "totalSize": $total,
            "results": [${ids.joinToString { """{"content": {"id": $it, "title": "Page $it"}, "title": "@@@hl@@@Page@@@endhl@@@ $it"}""" }}]}""",
        object : TypeToken<RestResultHolder<RestSearchResult>>() {}.type)

    @Test
    fun firstPagePutsTitleMatchesAheadOfNewKeywordMatchesAndPagesOnByTheKeywordSearch() {
        // Each entry is the kind, the query, the start and the limit, in call order.
        val calls = mutableListOf<String>()
        val provider = DefaultSearchProvider(object : RestSearchClient {
            // Always two title hits, 7 then 3, with a total of 2, whatever the paging.
            override fun titleSearch(query: String, start: Int, limit: Int) =
                Single.just(hits(start, limit, 2, listOf(7L, 3L))).also { calls += "title $query $start $limit" }

            // Keyword hits are ids start+1 through start+limit, capped at 23. Start 0 with limit
            // 20 gives 1..20, and start 20 gives 21..23.
            override fun keywordSearch(query: String, start: Int, limit: Int) =
                Single.just(hits(start, limit, 23, (start + 1L..minOf(start + limit, 23).toLong()).toList()))
                    .also { calls += "keyword $query $start $limit" }

            override fun search(cql: String, start: Int?, limit: Int?, expand: String?, cqlContext: String?) =
                Single.error<RestResultHolder<RestVanillaContent>>(IllegalStateException("not a mixed search"))
        })

        val first = provider.mixedSearch("plan", 0, 20).toBlocking().value()
        // 7 and 3 lead, and the keyword ids 1..20 follow without them, so the first page shows 20
        // items, not 22.
        assertEquals(listOf(7L, 3L) + (1L..20L).filter { it != 3L && it != 7L }, first.results.map { it.content.id })
        // paging follows the keyword search: its 20, not the 20 items shown, and its total
        assertEquals(20, first.pageResultSize)
        assertEquals(23, first.totalSize)

        // For the second page the title search does not run again.
        val next = provider.mixedSearch("plan", 20, 20).toBlocking().value()
        assertEquals(listOf(21L, 22L, 23L), next.results.map { it.content.id })
        assertEquals(3, next.pageResultSize)
        // The title search asks for 5 from offset 0, even though the caller asked for 20.
        assertEquals(listOf("title plan 0 5", "keyword plan 0 20", "keyword plan 20 20"), calls)
    }
}
