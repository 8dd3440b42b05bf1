/*
 * Exposes the search operations of the REST layer. The two query methods take plain user text,
 * while search accepts ready-made CQL. Each returns an Rx Single of one page of results, selected
 * by start and limit.
 */
package com.atlassian.mobile.confluence.rest.search

import com.atlassian.mobile.confluence.rest.model.RestResultHolder
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult
import rx.Single

interface RestSearchClient {
    fun titleSearch(query: String, start: Int, limit: Int): Single<RestResultHolder<RestSearchResult>>

    fun keywordSearch(query: String, start: Int, limit: Int): Single<RestResultHolder<RestSearchResult>>

    /**
     * The null defaults let callers omit paging, expansion and context, and those parameters are
     * then left out of the request.
     */
    fun search(cql: String, start: Int? = null, limit: Int? = null, expand: String? = null, cqlContext: String? = null): Single<RestResultHolder<RestVanillaContent>>
}
