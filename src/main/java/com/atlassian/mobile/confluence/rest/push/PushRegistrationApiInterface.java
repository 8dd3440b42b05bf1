/*
 * Declares the Retrofit calls that add and remove this device's push registration. Registering
 * returns a plain Call, which the caller runs with execute or enqueue, while unregister returns a
 * lazy RxJava Observable.
 */
package com.atlassian.mobile.confluence.rest.push;

import com.atlassian.mobile.confluence.rest.model.push.RestPushRegistrationRequest;
import com.atlassian.mobile.confluence.rest.model.push.RestPushRegistrationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Push registrations of this device for the signed-in user.
 */
public interface PushRegistrationApiInterface {

    /**
     * The response carries the registrationId that unregister later needs in its path.
     */
    @POST("rest/nativemobile/1.0/push/registration")
    Call<RestPushRegistrationResponse> registerUsingCall(@Body RestPushRegistrationRequest request);

    /**
     * Removes a registration; 404 means it is already gone.
     */
    @DELETE("rest/nativemobile/1.0/push/registration/{registrationId}")
    Observable<Void> unregister(@Path("registrationId") String registrationId,
                                @Query("userKey") String userKey,
                                @Query("deviceType") String deviceType,
                                @Query("build") String build);
}
