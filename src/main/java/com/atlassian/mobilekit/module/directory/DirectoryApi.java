/*
 * Retrofit declaration of the directory's GraphQL calls: each method posts the given query text as
 * the form field "query" to the relative "graphql" path and returns an Rx Single whose Response
 * wrapper is parsed into that method's result type.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.gql.Response;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Single;

public interface DirectoryApi {

    @FormUrlEncoded
    @POST("graphql")
    Single<Response<SearchResult>> search(@Field("query") String query);

    @FormUrlEncoded
    @POST("graphql")
    Single<Response<RoomSearchResult>> searchRooms(@Field("query") String query);

    @FormUrlEncoded
    @POST("graphql")
    Single<Response<PresenceBulkResult>> bulkPresence(@Field("query") String query);

    @FormUrlEncoded
    @POST("graphql")
    Single<Response<ProfileData>> queryUser(@Field("query") String query);

    @FormUrlEncoded
    @POST( "graphql")
    Single<Response<UserSearchData>>searchUsers(@Field("query") String query);
}
