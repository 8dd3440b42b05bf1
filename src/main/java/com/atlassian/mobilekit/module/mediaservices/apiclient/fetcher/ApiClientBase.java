/*
 * Base class for media API callers. It holds the auth, wraps an OkHttp3CodegenClient in a
 * MediaApiClient, and lets a subclass cancel its current request. HTTP clients are cached in a
 * static map keyed by base URL, product name and product version, so instances built with the same
 * three values reuse one client. Every client it creates has a timeout of 30000 and a network
 * interceptor that asks for JSON or WebP responses.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.fetcher;

import com.atlassian.media.MediaApiClient;
import com.atlassian.media.client.OkHttp3CodegenClient;
import com.atlassian.media.codegen.CodegenRequest;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings( {"unused", "WeakerAccess"})
public class ApiClientBase {
    private static final String TAG = ApiClientBase.class.getSimpleName();

    private static final String PLATFORM = "Android";

    // Set by cancel and not reset in this class. Subclasses can check it to stop work once a
    // cancel has happened.
    protected boolean cancelled = false;

    protected final MediaServicesAuth mediaServicesAuth;
    protected final MediaApiClient mediaApiClient;

    private final String baseUrl;
    private final MediaApiClientConfiguration mediaApiClientConfiguration;

    private final OkHttp3CodegenClient httpClient;
    // Static and shared across all instances. It is created lazily on the first getClient call,
    // and no entry is ever removed here.
    private static Map<String, OkHttp3CodegenClient> okHttp3CodegenClientMap;

    // Subclasses set this to the request in flight so that cancel can pass it to the HTTP client.
    protected CodegenRequest request;

    public interface MediaApiClientConfiguration {
        String getProductName();
        String getProductVersion();
    }

    public ApiClientBase(MediaServicesAuth mediaServicesAuth, String baseUrl, MediaApiClientConfiguration mediaApiClientConfiguration) {
        this.mediaServicesAuth = mediaServicesAuth;
        this.baseUrl = baseUrl;
        this.mediaApiClientConfiguration = mediaApiClientConfiguration;
        // getClient reads baseUrl and the configuration, so both must be assigned before this
        // line.
        this.httpClient = getClient();
        this.mediaApiClient = new MediaApiClient(this.httpClient);
    }

    private synchronized OkHttp3CodegenClient getClient() {
        if (okHttp3CodegenClientMap == null) {
            okHttp3CodegenClientMap = new HashMap<>();
        }
        // For example, base URL "u", product "p" and version "1" produce the key "u-p-1".
        String clientType = baseUrl + "-" + mediaApiClientConfiguration.getProductName() + "-" + mediaApiClientConfiguration.getProductVersion();
        if (!okHttp3CodegenClientMap.isEmpty() && okHttp3CodegenClientMap.containsKey(clientType)) {
            return okHttp3CodegenClientMap.get(clientType);
        }
        OkHttp3CodegenClient okHttp3CodegenClient = createOkHttp3CodegenClient();
        okHttp3CodegenClientMap.put(clientType, okHttp3CodegenClient);
        return okHttp3CodegenClient;
    }

    private OkHttp3CodegenClient createOkHttp3CodegenClient() {
        return new OkHttp3CodegenClient.Builder(
            PLATFORM,
            mediaApiClientConfiguration.getProductName(),
            mediaApiClientConfiguration.getProductVersion(),
            baseUrl)
        .withTimeout(30000)
        .withNetworkInterceptors(Collections.singletonList(new WebpInterceptor()))
        .build();
    }

    /**
     * Allows you to cancel a request in progress.
     */
    @SuppressWarnings("WeakerAccess")
    public void cancel() {
        // The flag is set before the null check, so a cancel that arrives before any request
        // exists still marks this client as cancelled.
        cancelled = true;
        if (null == request) {
            return;
        }
        httpClient.cancel(request);
    }

    private class WebpInterceptor implements Interceptor {

        @SuppressWarnings("NullableProblems")
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder();
            // addHeader appends rather than replaces, so any Accept header already on the request
            // is kept alongside this one.
            requestBuilder.addHeader("Accept", "application/json, image/webp");

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }
}
