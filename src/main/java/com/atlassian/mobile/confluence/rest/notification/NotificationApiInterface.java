/*
 * Declares the Retrofit endpoints for the current user's notifications: a paged list, one
 * notification by id, marking a page's notifications read, and bulk delete. Each returns an RxJava
 * Single, so no request is sent until it is subscribed. A null offset, limit or pageId leaves that
 * query parameter out of the request.
 */
package com.atlassian.mobile.confluence.rest.notification;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotification;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Single;

/**
 * The current user's notifications.
 */
public interface NotificationApiInterface {

    /**
     * Newest first.
     */
    @GET("rest/nativemobile/1.0/notification")
    Single<RestResultHolder<RestNotification>> getNotifications(@Query("offset") Integer offset,
                                                                @Query("limit") Integer limit);

    /**
     * The id is a String path segment here, while markAsRead and delete take Long ids.
     */
    @GET("rest/nativemobile/1.0/notification/{id}")
    Single<RestNotification> getNotification(@Path("id") String notificationId);

    /**
     * Marks every notification about the page as read.
     */
    @PUT("rest/nativemobile/1.0/notification/read")
    Single<Void> markAsRead(@Query("pageId") Long pageId);

    /**
     * Deletes the notifications; the id parameter is repeated, once per notification.
     */
    @DELETE("rest/nativemobile/1.0/notification")
    Single<Void> delete(@Query("id") List<Long> notificationIds);
}
