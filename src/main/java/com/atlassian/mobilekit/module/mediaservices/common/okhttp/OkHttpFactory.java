/*
 * Builds OkHttp clients with 30-second connect, read and write timeouts, optionally adding one
 * network interceptor. Each call builds a new client from a fresh builder, so no client is shared
 * between calls.
 */
package com.atlassian.mobilekit.module.mediaservices.common.okhttp;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFactory {
    /**
     * In milliseconds; the same value is used for all three timeouts.
     */
    public static final int DEFAULT_TIMEOUT = 30000;

    private static final String TAG = OkHttpFactory.class.getSimpleName();

    public static OkHttpClient getOkHttpClient() {
        return getOkHttpClient(null);
    }

    public static OkHttpClient getOkHttpClient(Interceptor interceptor) {
        Sawyer.safe.d(TAG, "Getting OkHttpClient");
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // A null interceptor, as passed by the no-argument overload, leaves the client with no
        // network interceptor.
        if (interceptor != null) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }
}
