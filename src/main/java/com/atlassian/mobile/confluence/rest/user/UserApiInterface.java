/*
 * Declares the Retrofit endpoints for user data. The paths are relative, so they resolve against
 * the base URL of the Retrofit that creates this interface.
 */
package com.atlassian.mobile.confluence.rest.user;

import com.atlassian.mobile.confluence.rest.model.user.RestMentionResponse;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Single;

public interface UserApiInterface {

    @GET("rest/nativemobile/1.0/user/current")
    Observable<RestUser> getCurrentUser();

    /**
     * The fixed search=user parameter stays in the path, and Retrofit appends the query and
     * max-results parameters after it.
     */
    @GET("rest/prototype/1/search.json?search=user")
    Single<RestMentionResponse> getUsers(@Query("query") String query, @Query("max-results") Integer maxResults);
}
