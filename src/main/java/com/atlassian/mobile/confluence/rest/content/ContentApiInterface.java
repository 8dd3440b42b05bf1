/*
 * Declares the content endpoints for Retrofit, which builds the implementation that
 * RestContentClient holds. Reads return an Observable or a Single of the parsed body. State
 * changes return a Completable, which completes on a 2xx answer and ignores the body. Query values
 * left null are dropped from the URL.
 */
package com.atlassian.mobile.confluence.rest.content;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestDetailedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestSavedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestTreeContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.content.create.RestPublishPage;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestRestriction;
import com.atlassian.mobile.confluence.rest.model.content.edit.RestEditPage;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Pages and blog posts: lists, bodies, metadata, publishing and the current user's actions on
 * them. Paths are relative to the site's base URL.
 */
public interface ContentApiInterface {

    /**
     * start is the index of the first item and limit is the page size: start 0 with limit 25, then
     * start 25, pages through the list.
     */
    @GET("rest/nativemobile/1.0/content/recent")
    Observable<RestResultHolder<RestVanillaContent>> getRecentlyViewed(@Query("start") Integer start,
                                                                       @Query("limit") Integer limit);

    /**
     * Same paging as the recent list, but the items are RestSavedContent.
     */
    @GET("rest/nativemobile/1.0/content/saved")
    Observable<RestResultHolder<RestSavedContent>> getSaved(@Query("start") Integer start,
                                                            @Query("limit") Integer limit);

    /**
     * An Observable, though the call answers once: it emits one body and then completes.
     */
    @GET("rest/nativemobile/1.0/content/{id}/body")
    Observable<RestDetailedContent> getBody(@Path("id") Long id);

    /**
     * A Single rather than an Observable: exactly one success value or an error.
     */
    @GET("rest/nativemobile/1.0/content/{id}/metadata")
    Single<RestContentMetadata> getMetadata(@Path("id") Long id);

    @GET("rest/nativemobile/1.0/content/{id}/edit")
    Single<RestEditPage> getEditBody(@Path("id") Long id);

    /**
     * The current pages of a space with exactly this title (at most one), with space and history.
     */
    @GET("rest/api/content?expand=space,history")
    Observable<RestResultHolder<RestVanillaContent>> findBySpaceAndTitle(@Query("spaceKey") String spaceKey,
                                                                         @Query("title") String title);

    /**
     * Paged like the lists above, but the page of children comes inside the parent's
     * RestTreeContent, not in a RestResultHolder.
     */
    @GET("rest/nativemobile/1.0/content/{id}/children")
    Single<RestTreeContent> getChildren(@Path("id") Long parentId, @Query("start") Integer start,
                                        @Query("limit") Integer limit);

    /**
     * Like and unlike share one path and differ only in method: POST adds and DELETE removes. Save
     * and unsave below pair up the same way.
     */
    @POST("rest/nativemobile/1.0/content/{id}/like")
    Completable like(@Path("id") Long id);

    @DELETE("rest/nativemobile/1.0/content/{id}/like")
    Completable unlike(@Path("id") Long id);

    @POST("rest/nativemobile/1.0/content/{id}/save")
    Completable save(@Path("id") Long id);

    @DELETE("rest/nativemobile/1.0/content/{id}/save")
    Completable unsave(@Path("id") Long id);

    /**
     * Watching uses the general API path rather than the mobile one, but keeps the same POST and
     * DELETE pairing.
     */
    @POST("rest/api/user/watch/content/{id}")
    Completable watch(@Path("id") Long id);

    @DELETE("rest/api/user/watch/content/{id}")
    Completable unwatch(@Path("id") Long id);

    /**
     * Creates a page; with status "draft" it is a draft only its author sees.
     */
    @POST("rest/api/content")
    Single<RestVanillaContent> create(@Body RestPublishPage page);

    /**
     * Saves a new version of a published page.
     */
    @PUT("rest/api/content/{id}")
    Single<RestVanillaContent> update(@Path("id") Long id, @Body RestPublishPage page);

    /**
     * Publishes a draft made by {@link #create}; the query names the state the content is in now.
     */
    @PUT("rest/api/content/{id}?status=draft")
    Single<RestVanillaContent> publishDraft(@Path("id") Long id, @Body RestPublishPage page);

    /**
     * The status=draft query targets the draft form of the content, as publishDraft does; as a
     * Completable, it keeps nothing from the answer.
     */
    @DELETE("rest/api/content/{id}?status=draft")
    Completable deleteDraft(@Path("id") Long id);

    /**
     * Replaces the page's read and update restrictions.
     */
    @PUT("rest/api/content/{id}/restriction")
    Completable setRestrictions(@Path("id") Long id, @Body List<RestRestriction> restrictions);

    /**
     * Checks (status true) or unchecks a task of a task list in a page body.
     */
    @PUT("rest/nativemobile/1.0/task/{taskListId}/{taskId}")
    Completable updateTask(@Path("taskListId") Long taskListId, @Path("taskId") Long taskId,
                           @Query("status") Boolean status);
}
