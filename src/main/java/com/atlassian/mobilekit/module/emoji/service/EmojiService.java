/*
 * Retrofit interface for the emoji endpoints, with paths resolved against the client's base URL.
 * Standard emojis need no cloud id, while site emojis, lookups and token refresh all take cloudId
 * as the first path segment.
 */
package com.atlassian.mobilekit.module.emoji.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface EmojiService {

    @GET("standard")
    Call<EmojiResponse> standardEmojis(@Query("scale") String scale,
                                       @Query("preferredRepresentation") String preferredRepresentation);

    @GET("{cloudId}/site")
    Call<EmojiResponse> siteEmojis(@Path("cloudId") String cloudId, @Query("scale") String scale);

    /**
     * Same endpoint as queryByIdOrShortname, differing only in the returned async type.
     */
    @GET("{cloudId}/{query}")
    SimpleCompletableFuture<EmojiResponse> fetchByIdOrShortname(@Path("cloudId") String cloudId, @Path("query") String query);

    @GET("{cloudId}/{query}")
    Call<EmojiResponse> queryByIdOrShortname(@Path("cloudId") String cloudId, @Path("query") String query);

    /**
     * Returns only a fresh MediaInfo, not a full EmojiResponse.
     */
    @GET("{cloudId}/site/token/read")
    Call<MediaInfo> refreshMediaInfo(@Path("cloudId") String cloudId);

}
