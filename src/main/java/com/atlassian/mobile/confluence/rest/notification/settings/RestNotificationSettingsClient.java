/*
 * Passes notification settings reads and writes straight to a Retrofit-built API, keyed by a
 * Confluence storage key and an account id. Results come back as RxJava Singles, and nothing is
 * sent until one is subscribed.
 */
package com.atlassian.mobile.confluence.rest.notification.settings;

import com.atlassian.mobile.confluence.rest.model.notification.settings.RestNotificationSettings;

import retrofit2.Retrofit;

import rx.Single;

public class RestNotificationSettingsClient {

    private final NotificationSettingsApiInterface apiInterface;

    /**
     * The proxy is built once per client, so the given Retrofit's base URL, converters and call
     * adapters decide how every request here is sent and parsed.
     */
    public RestNotificationSettingsClient(Retrofit retrofit) {
        this.apiInterface = retrofit.create(NotificationSettingsApiInterface.class);
    }

    public Single<RestNotificationSettings> getNotificationSettings(String confluenceStorageKey, String accountId) {
        return apiInterface.getNotificationSettings(confluenceStorageKey, accountId);
    }

    /**
     * Sends the given settings and emits whatever settings object the server returns, which
     * callers can use as the stored state.
     */
    public Single<RestNotificationSettings> setNotificationSettings(
            String confluenceStorageKey, String accountId, RestNotificationSettings restNotificationSettings) {
        return apiInterface.setNotificationSettings(confluenceStorageKey, accountId, restNotificationSettings);
    }
}
