/*
 * Runs generated API calls over one configured OkHttpClient. The Builder collects user agent
 * parts, base URL, timeout, interceptors and optional TLS settings, and the constructor turns them
 * into the client. The create methods produce requests bound to the base URL. call executes one
 * request synchronously and maps the HTTP response into a newly built response object. The cancel
 * methods act on the dispatcher's calls, matched by the request identifier stored as each
 * request's tag.
 */
package com.atlassian.media.client;

import com.atlassian.media.codegen.ClientAuthorization;
import com.atlassian.media.codegen.ClientHttpMethod;
import com.atlassian.media.codegen.ClientResponseStatus;
import com.atlassian.media.codegen.CodegenClient;
import com.atlassian.media.codegen.CodegenRequest;
import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.codegen.ResponseWithBinaryPayload;
import com.atlassian.media.codegen.ResponseWithPayload;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttp3CodegenClient implements CodegenClient<OkHttp3ClientRequest> {
    private final String userAgent;
    private final OkHttpClient client;
    private final HttpUrl baseUrl;

    private OkHttp3CodegenClient(Builder builder) {
        userAgent = builder.userAgent;

        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // One timeout value in milliseconds governs connecting, reading and writing alike. The
        // builder default of 10000 gives ten seconds each.
        clientBuilder.connectTimeout(builder.timeout, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(builder.timeout, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(builder.timeout, TimeUnit.MILLISECONDS);

        for (Interceptor interceptor : builder.interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }

        // Application interceptors run once per call. Network interceptors run for each network
        // exchange, including redirects and retries.
        for (Interceptor interceptor : builder.networkInterceptors) {
            clientBuilder.addNetworkInterceptor(interceptor);
        }

        // A custom socket factory is applied only when both it and its trust manager are given. If
        // either is missing, OkHttp's defaults stay in effect.
        if (builder.sslSocketFactory != null && builder.x509TrustManager != null) {
            clientBuilder.sslSocketFactory(builder.sslSocketFactory, builder.x509TrustManager);
        }

        client = clientBuilder.build();
        baseUrl = HttpUrl.parse(builder.baseUrl);
    }

    @Override
    public OkHttp3ClientRequest createRequest(ClientHttpMethod method, String url, ClientAuthorization auth) {
        return new OkHttp3ClientRequest(userAgent, method, baseUrl, url, false, auth);
    }

    @Override
    public OkHttp3ClientRequest createSignedUrlRequest(ClientHttpMethod method, String url, ClientAuthorization auth) {
        return new OkHttp3ClientRequest(userAgent, method, baseUrl, url, true, auth);
    }

    @Override
    public <T> T call(UUID requestIdentifier, OkHttp3ClientRequest request, Class<T> responseClass) {
        Response response;

        try {
            // execute blocks until the response headers arrive. Network failures are rethrown
            // unchecked. HTTP error codes are not exceptions and reach parseResponse.
            response = client.newCall(request.getRequest(requestIdentifier)).execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        return parseResponse(response, responseClass);
    }

    @Override
    public void cancel(final CodegenRequest codegenRequest) {
        // Locking on the client makes concurrent cancel calls on this object run one at a time.
        synchronized (client) {
            // Queued and running calls are merged into one set. The first call not yet cancelled
            // whose tag equals the identifier is cancelled, and the search stops there.
            final Set<Call> calls = new HashSet<Call>(client.dispatcher().queuedCalls());
            calls.addAll(client.dispatcher().runningCalls());
            for (Call call : calls) {
                if (call.request().tag().equals(codegenRequest.getRequestIdentifier()) && !call.isCanceled()) {
                    call.cancel();
                    break;
                }
            }
        }
    }

    @Override
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    private <T> T parseResponse(final Response response, Class<T> responseClass) {

        // The response class must have exactly one public constructor, and it is invoked with no
        // arguments. A class with two public constructors throws before the body is touched.
        final Constructor<?>[] constructors = responseClass.getConstructors();
        if (constructors.length != 1) {
            throw new RuntimeException("Response class '" + responseClass + "' has more or less than 1 public constructor");
        }

        final Constructor<?> constructor = constructors[0];
        Object responseInstance;

        try {
            responseInstance = constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }

        if (responseInstance instanceof CodegenResponse) {
            final CodegenResponse codegenResponse = (CodegenResponse) responseInstance;
            codegenResponse.setOutcome(ClientResponseStatus.fromStatusCode(response.code()));
            codegenResponse.setHeaders(response.headers().toMultimap());

            // The body is handled by response kind. A binary payload receives the stream still
            // open, so whoever holds the response must close it. A JSON payload is parsed and then
            // closed. Any other kind is closed unread.
            final InputStream is = response.body().source().inputStream();

            if (codegenResponse instanceof ResponseWithBinaryPayload) {
                ((ResponseWithBinaryPayload) codegenResponse).setPayload(is);
            } else if (codegenResponse instanceof ResponseWithPayload) {
                try {
                    final Class<?> payloadClass;
                    try {
                        // The JSON target type is the return type of the concrete class's public
                        // getPayload, so each response class decides what the body is parsed into.
                        payloadClass = codegenResponse.getClass().getMethod("getPayload").getReturnType();
                    } catch (NoSuchMethodException e) {
                        throw new RuntimeException(e);
                    }
                    ((ResponseWithPayload) codegenResponse).setPayload(JsonBodyParser.fromJson(is, payloadClass));
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // A failure to close is only printed, so it cannot replace the parsed
                        // result or an exception thrown while parsing.
                        e.printStackTrace();
                    }
                }
            } else {
                response.body().close();
            }
        } else {
            response.body().close();
        }

        return (T) responseInstance;
    }

    public static class Builder {
        private final String userAgent;
        private final String baseUrl;

        private int timeout = 10000;
        private Iterable<Interceptor> interceptors = Collections.emptyList();
        private Iterable<Interceptor> networkInterceptors = Collections.emptyList();
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager x509TrustManager;

        public Builder(final String platform, final String productName, final String productVersion, final String baseUrl) {
            // Each value is trimmed before the emptiness check, so " " is rejected along with null
            // and "".
            if (platform == null || platform.trim().isEmpty()) {
                throw new RuntimeException("Empty platform");
            }

            if (productName == null || productName.trim().isEmpty()) {
                throw new RuntimeException("Empty product name");
            }

            if (productVersion == null || productVersion.trim().isEmpty()) {
                throw new RuntimeException("Empty product version");
            }

            // For example, platform "Android", product "app" and version "1.0" give "Media API
            // Java Client Android (app/1.0) [okhttp/4.9.1]". baseUrl is not checked here.
            this.userAgent = "Media API Java Client " + platform + " (" + productName + "/" + productVersion + ") [okhttp/4.9.1]";
            this.baseUrl = baseUrl;
        }

        public Builder withTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder withInterceptors(Iterable<Interceptor> interceptors) {
            // Each with-method replaces any earlier value instead of adding to it.
            this.interceptors = interceptors;
            return this;
        }

        public Builder withNetworkInterceptors(Iterable<Interceptor> interceptors) {
            this.networkInterceptors = interceptors;
            return this;
        }

        public Builder withSSLSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager x509TrustManager) {
            this.sslSocketFactory = sslSocketFactory;
            this.x509TrustManager = x509TrustManager;
            return this;
        }

        public OkHttp3CodegenClient build() {
            return new OkHttp3CodegenClient(this);
        }
    }

}
