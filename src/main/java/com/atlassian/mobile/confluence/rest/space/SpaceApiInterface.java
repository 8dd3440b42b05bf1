/*
 * Declares Retrofit endpoints to fetch one space, page through the spaces list, and watch or
 * unwatch a space by its key; all return lazy RxJava Singles.
 */
package com.atlassian.mobile.confluence.rest.space;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.atlassian.mobile.confluence.rest.model.space.RestTreeSpace;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * Spaces: one space, the spaces list, and watching a space.
 */
public interface SpaceApiInterface {

    /**
     * expand names the related data to include in the response; a null value leaves the parameter
     * out.
     */
    @GET("rest/api/space/{spaceKey}")
    Single<RestSpace> getSpace(@Path("spaceKey") String spaceKey, @Query("expand") String expand);

    /**
     * The user's favourite spaces first, then the others.
     */
    @GET("rest/nativemobile/1.0/space/tree")
    Single<RestResultHolder<RestTreeSpace>> getTreeSpaces(@Query("start") Integer start, @Query("limit") Integer limit);

    /**
     * Watch and unwatch share one path and differ only in HTTP method.
     */
    @POST("rest/api/user/watch/space/{spaceKey}")
    Single<Void> watch(@Path("spaceKey") String spaceKey);

    @DELETE("rest/api/user/watch/space/{spaceKey}")
    Single<Void> unwatch(@Path("spaceKey") String spaceKey);
}
