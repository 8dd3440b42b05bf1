/*
 * Declares the Retrofit endpoints used for searching. findByCql hits the content search endpoint
 * and yields content items. findByExcerpt hits the general search endpoint and yields search
 * results that can carry excerpts.
 */
package com.atlassian.mobile.confluence.rest.search

import com.atlassian.mobile.confluence.rest.model.RestResultHolder
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent
import com.atlassian.mobile.confluence.rest.model.search.RestSearchResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Single

internal interface SearchApiInterface {
    /**
     * A nullable parameter passed as null is omitted from the query string rather than sent as
     * empty.
     */
    @GET("rest/api/content/search")
    fun findByCql(@Query("cql") cql: String,
                  @Query("cqlcontext") cqlcontext: String?,
                  @Query("expand") expand: String?,
                  @Query("start") start: Int?,
                  @Query("limit") limit: Int?
    ): Single<RestResultHolder<RestVanillaContent>>

    @GET("rest/api/search")
    fun findByExcerpt(@Query("cql") cql: String,
                      @Query("cqlcontext") cqlcontext: String?,
                      @Query("excerpt") excerpt: String?,
                      @Query("expand") expand: String?,
                      @Query("includeArchivedSpaces") includeArchivedSpaces: Boolean?,
                      @Query("start") start: Int?,
                      @Query("limit") limit: Int?
    ): Single<RestResultHolder<RestSearchResult>>
}
