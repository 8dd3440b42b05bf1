/*
 * Wraps NotificationApiInterface, built from the given Retrofit instance, and forwards each call
 * unchanged, returning the same lazy Single.
 */
package com.atlassian.mobile.confluence.rest.notification;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.notification.RestNotification;

import java.util.List;

import retrofit2.Retrofit;

import rx.Single;

/**
 * Lists, reads, marks read and deletes the current user's notifications.
 */
public class RestNotificationClient {

    private final NotificationApiInterface apiInterface;

    public RestNotificationClient(Retrofit retrofit) {
        // retrofit.create builds the implementation once; the base URL and converters come from
        // the Retrofit instance passed in.
        this.apiInterface = retrofit.create(NotificationApiInterface.class);
    }

    public Single<RestResultHolder<RestNotification>> getNotifications(Integer offset, Integer limit) {
        return apiInterface.getNotifications(offset, limit);
    }

    public Single<RestNotification> getNotificationById(String notificationId) {
        return apiInterface.getNotification(notificationId);
    }

    /**
     * Emits null once the server has marked them.
     */
    public Single<Void> markAsRead(Long pageId) {
        return apiInterface.markAsRead(pageId);
    }

    /**
     * Passes the list as is; each id becomes its own id query parameter.
     */
    public Single<Void> deleteNotifications(List<Long> notificationIds) {
        return apiInterface.delete(notificationIds);
    }
}
