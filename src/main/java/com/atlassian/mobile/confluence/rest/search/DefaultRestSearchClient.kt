/*
 * Builds Confluence search requests and sends them through a Retrofit-generated
 * SearchApiInterface. titleSearch and keywordSearch turn a user query into CQL and both go through
 * the private search overload, which calls the excerpt endpoint. The public search overload passes
 * caller-built CQL straight to the content endpoint. Queries are stripped of CQL-reserved
 * characters before they are quoted.
 */
package com.atlassian.mobile.confluence.rest.search

import com.atlassian.mobile.confluence.rest.model.RestResultHolder
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult
import retrofit2.Retrofit
import rx.Single

internal class DefaultRestSearchClient(retrofit: Retrofit) : RestSearchClient {

    private val apiInterface = retrofit.create(SearchApiInterface::class.java)

    override fun titleSearch(query: String, start: Int, limit: Int): Single<RestResultHolder<RestSearchResult>> {
        // The escaped term gets a trailing wildcard so it matches as a title prefix. For example,
        // "foo-bar" becomes title~"foobar*" and type in (blogpost,page) order by lastmodified
        // desc.
        val cql = "title~\"" + escapeSearchTerm(query) + "*\" and type in (blogpost,page) $CQL_ORDER_BY"
        return search(cql, start, limit, "highlight", "content.history", false)
    }

    override fun keywordSearch(query: String, start: Int, limit: Int): Single<RestResultHolder<RestSearchResult>> {
        // Unlike titleSearch, this query has no wildcard and no explicit ordering.
        val cql = "siteSearch~\"" +
            escapeSearchTerm(query) +
            "\" and type in (blogpost,page)"
        return search(cql, start, limit, "highlight", "content.history", false)
    }

    override fun search(cql: String, start: Int?, limit: Int?, expand: String?, cqlContext: String?): Single<RestResultHolder<RestVanillaContent>> {
        return apiInterface.findByCql(
            cql,
            cqlContext,
            expand,
            start,
            limit
        )
    }

    /**
     * Both query builders pass excerpt "highlight", expand "content.history" and
     * includeArchivedSpaces false. cqlContext stays null, and Retrofit leaves a null query
     * parameter out of the URL.
     */
    private fun search(cql: String, start: Int, limit: Int, excerpt: String, expand: String, includeArchivedSpaces: Boolean? = null, cqlContext: String? = null): Single<RestResultHolder<RestSearchResult>> {
        return apiInterface.findByExcerpt(
            cql,
            cqlContext,
            excerpt,
            expand,
            includeArchivedSpaces,
            start,
            limit
        )
    }

    companion object {
        private const val CQL_ORDER_BY = "order by lastmodified desc"
        /**
         * Each alternative is removed wherever it appears. "&&" and "||" only match as pairs, so a
         * single & or | is kept.
         */
        private const val ESCAPE_CHARACTERS = "(\\\\|\\+|-|&&|\\|\\||!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\"|~|\\*|\\?|:)"

        /**
         * Remove characters reserved in CQL from search query
         */
        fun escapeSearchTerm(term: String) = ESCAPE_CHARACTERS.toRegex().replace(term, "")
    }
}
