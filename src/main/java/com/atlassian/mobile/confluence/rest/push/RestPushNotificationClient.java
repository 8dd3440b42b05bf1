/*
 * Registers and unregisters this device for push notifications through a Retrofit API. register
 * runs a blocking call inside fromCallable, so the HTTP request happens on subscription, on
 * whatever thread the subscriber chooses. It turns a failed status or an empty body into a logged
 * PushRegistrationException, and otherwise maps the body to its registration id. unregister counts
 * a 404 as success and passes any other error on unchanged.
 */
package com.atlassian.mobile.confluence.rest.push;

import com.atlassian.mobile.confluence.rest.model.push.RestPushRegistrationRequest;
import com.atlassian.mobile.confluence.rest.model.push.RestPushRegistrationResponse;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

public class RestPushNotificationClient {
    private static final String TAG = "RestPushNotificationClient";
    private final PushRegistrationApiInterface pushRegistrationApiInterface;

    public RestPushNotificationClient(Retrofit retrofit) {
        this.pushRegistrationApiInterface = retrofit.create(PushRegistrationApiInterface.class);
    }

    public Observable<String> register(String deviceType, String build, String token, String installationId) {

        // fromCallable defers the blocking execute() until subscribe and sends one request per
        // subscription, so callers pick the thread with subscribeOn.
        return Observable.fromCallable(() -> {
                    Response<RestPushRegistrationResponse> response = pushRegistrationApiInterface
                            .registerUsingCall(new RestPushRegistrationRequest(token, deviceType, build, installationId))
                            .execute();
                    // A successful status with a null body is also treated as failure, so the
                    // later map never receives null.
                    if (response.isSuccessful() && response.body() != null) {
                        return response.body();
                    } else {
                        Sawyer.unsafe.e(TAG, "Unable to retrieve registrationId. responseCode: [%1d], body: [%2s], errorBody: [%3s]",
                                response.code(), response.body(), response.errorBody());
                        // Exceptions.propagate wraps this checked exception in a RuntimeException,
                        // so subscribers get onError with the PushRegistrationException, holding
                        // the HTTP code, as its cause.
                        throw Exceptions.propagate(new PushRegistrationException(response.code(), "Unable to retrieve registrationId, either the request was not successful or the response body was null"));
                    }
                })
                .map(RestPushRegistrationResponse::getRegistrationId);
    }

    public Observable<Void> unregister(String registrationId, String userKey, String deviceType, String build) {
        return pushRegistrationApiInterface.unregister(registrationId, userKey, deviceType, build)
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends Void>>() {
                    @Override
                    public Observable<? extends Void> call(Throwable throwable) {

                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            // A 404 is treated as success: the stream emits one null item and
                            // completes instead of failing.
                            if (exception.code() == 404) {
                                return Observable.just(null);
                            }
                        }

                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * This is a non-static inner class, so each instance refers to its enclosing client. The
     * message is not passed to Exception, so getMessage() returns null and only toString shows the
     * message and code.
     */
    public class PushRegistrationException extends Exception {
        private final String message;
        private final int responseCode;

        public PushRegistrationException(int responseCode, String message) {
            this.responseCode = responseCode;
            this.message = message;
        }

        @Override
        public String toString() {
            return "PushRegistrationException{" +
                    "responseCode=" + responseCode +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
