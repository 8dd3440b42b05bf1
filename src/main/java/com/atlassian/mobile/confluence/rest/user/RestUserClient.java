/*
 * Thin wrapper over the Retrofit user API. It fetches the current user as an Observable and
 * searches users as a Single, passing arguments through unchanged.
 */
package com.atlassian.mobile.confluence.rest.user;

import com.atlassian.mobile.confluence.rest.model.user.RestMentionResponse;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Single;

public class RestUserClient {

    private final UserApiInterface apiInterface;

    public RestUserClient(Retrofit retrofit) {
        this.apiInterface = retrofit.create(UserApiInterface.class);
    }

    public Observable<RestUser> getCurrentUser() {
        return apiInterface.getCurrentUser();
    }

    /**
     * maxResults may be null, in which case Retrofit leaves the max-results parameter out of the
     * request.
     */
    public Single<RestMentionResponse> getUsers(String query, Integer maxResults) {
        return apiInterface.getUsers(query, maxResults);
    }
}
