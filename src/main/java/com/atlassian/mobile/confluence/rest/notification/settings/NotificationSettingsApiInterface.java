/*
 * Reads and writes one install's push notification setting through Retrofit, keyed by the
 * installationId and appName query parameters. Both calls return a RestNotificationSettings as a
 * lazy RxJava Single; the write sends the new settings as the request body.
 */
package com.atlassian.mobile.confluence.rest.notification.settings;

import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Single;

/**
 * The push notification setting of one app install. A server without push answers 501.
 */
public interface NotificationSettingsApiInterface {

    @GET("rest/nativemobile/1.0/push/settings")
    Single<RestNotificationSettings> getNotificationSettings(@Query("installationId") String installationId,
                                                             @Query("appName") String appName);

    /**
     * Uses the same query keys as the read, so both calls address the same setting; the body
     * carries the new value.
     */
    @PUT("rest/nativemobile/1.0/push/settings")
    Single<RestNotificationSettings> setNotificationSettings(@Query("installationId") String installationId,
                                                             @Query("appName") String appName,
                                                             @Body RestNotificationSettings settings);
}
