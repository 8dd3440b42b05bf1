/*
 * Builds one OkHttp request from a relative URL template. The constructor resolves the template
 * against the base URL, records where each "{name}" placeholder segment sits, and attaches
 * authorization either as headers or as query parameters. Callers then fill in path, query,
 * header, fragment and body values through the setters. getRequest or getSignedUrl turns the
 * collected state into the final Request or URL string.
 */
package com.atlassian.media.client;

import com.atlassian.media.codegen.ClientAuthorization;
import com.atlassian.media.codegen.ClientHttpMethod;
import com.atlassian.media.codegen.ClientHttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

class OkHttp3ClientRequest implements ClientHttpRequest {
    /**
     * Holds placeholder names with their segment index in the full path, base URL segments
     * included. An entry is removed once it is filled.
     */
    private final List<SegmentId> pathSegmentMap = new ArrayList<SegmentId>();
    /**
     * A header name can hold several values, and each value is sent as its own header line.
     */
    private final Map<String, List<String>> headers = new HashMap<String, List<String>>(4);
    private final String userAgent;
    private final HttpUrl.Builder urlBuilder;
    private final ClientHttpMethod method;
    private RequestBody body;

    OkHttp3ClientRequest(final String userAgent, final ClientHttpMethod method, final HttpUrl baseUrl, final String url, boolean asSignedUrl, ClientAuthorization auth) {
        this.userAgent = userAgent;

        this.urlBuilder = baseUrl.newBuilder();
        // The leading slash is dropped so the template is appended as relative segments, e.g.
        // "/file/{fileId}" is added as "file/{fileId}".
        urlBuilder.addPathSegments(url.startsWith("/") ? url.substring(1) : url);

        final List<String> segments = urlBuilder.build().pathSegments();

        for (int i = 0; i < segments.size(); i++) {
            final String segment = segments.get(i);

            // Only whole segments wrapped in braces count as placeholders: "{fileId}" is stored as
            // fileId at its index, while "a{b}" is ignored.
            if (segment.startsWith("{") && segment.endsWith("}")) {
                pathSegmentMap.add(new SegmentId(segment.substring(1, segment.length() - 1), i));
            }
        }

        // A signed URL must carry its credentials in the URL, so the URL-signing parameters are
        // used. Otherwise headers are preferred, and query parameters are the fallback only when
        // the header map is null.
        if (auth != null) {
            if (asSignedUrl) {
                addQueryParameters(auth.getUrlSigningQueryParameters());
            } else {
                final Map<String, List<String>> authHeaders = auth.getAuthorizationHeaders();
                if (authHeaders != null) {
                    headers.putAll(authHeaders);
                } else {
                    addQueryParameters(auth.getAuthorizationQueryParameters());
                }
            }
        }

        this.method = method;
    }

    /**
     * Appends rather than replaces, so every value in a list becomes its own key=value pair and
     * repeated keys are kept.
     */
    private void addQueryParameters(Map<String, List<String>> parameters) {
        if (parameters == null) {
            return;
        }

        for (Map.Entry<String, List<String>> e : parameters.entrySet()) {
            for (String value : e.getValue()) {
                urlBuilder.addQueryParameter(e.getKey(), value);
            }
        }
    }

    @Override
    public void setHeaderParameter(String key, Object value) {

        if (value == null) {
            return;
        }

        List<String> headerParams = headers.get(key);
        if (headerParams == null) {
            headerParams = new ArrayList<String>(2);
            headers.put(key, headerParams);
        }

        headerParams.add(toString(value));
    }

    @Override
    public void setQueryParameter(String key, Object queryParameter) {

        if (queryParameter == null) {
            return;
        }

        // Unlike headers, this replaces every earlier value for the key, including any that
        // authorization added.
        urlBuilder.setQueryParameter(key, toString(queryParameter));
    }

    @Override
    public void setPathParameter(String key, Object value) {
        if (value == null) {
            return;
        }

        // Every segment with a matching name is filled and removed from the list. A second call
        // for the same key, or an unknown key, therefore throws.
        boolean replaced = false;
        final Iterator<SegmentId> iterator = pathSegmentMap.iterator();
        while (iterator.hasNext()) {
            SegmentId entry = iterator.next();
            if (entry.getId().equals(key)) {
                replaced = true;
                iterator.remove();
                urlBuilder.setPathSegment(entry.getIndex(), toString(value));
            }
        }

        if (!replaced) {
            throw new RuntimeException("The path parameter '" + key + "' cannot be found on the url");
        }
    }

    @Override
    public void setFragment(Object fragment) {
        if (fragment == null) {
            return;
        }

        urlBuilder.fragment(toString(fragment));
    }

    @Override
    public void setBody(InputStream is) {
        requireNonNull(is);
        // The stream is only read when OkHttp writes the body, so it must stay open until the call
        // executes.
        body = new InputStreamRequestBody("application/octet-stream", is);
    }

    @Override
    public void setBody(Object jsonPayload) {
        requireNonNull(jsonPayload);
        // The payload is serialized now, so later changes to the object are not sent.
        body = RequestBody.create(MediaType.parse("application/json"), JsonBodyParser.toJson(jsonPayload));
    }

    @Override
    public String getSignedUrl() {
        return urlBuilder.build().toString();
    }

    Request getRequest(final UUID requestIdentifier) {
        Request.Builder rawRequest = new Request.Builder().url(urlBuilder.build());
        // The identifier becomes the request tag, and the client's cancel finds calls by comparing
        // this tag.
        rawRequest.tag(requestIdentifier);

        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            for (String value : e.getValue()) {
                rawRequest.addHeader(e.getKey(), value);
            }
        }

        switch (method) {
            case GET:
                rawRequest = rawRequest.get();
                break;
            case POST:
                // A POST without a body sends an empty JSON body, since OkHttp requires a body for
                // POST. PUT and PATCH fail with a NullPointerException instead.
                rawRequest = rawRequest.post(body != null ? body : RequestBody.create(MediaType.parse("application/json"), ""));
                break;
            case PUT:
                requireNonNull(body, "A body hasn't been set, but " + method + " requires one");
                rawRequest = rawRequest.put(body);
                break;
            case DELETE:
                rawRequest = rawRequest.delete();
                break;
            case HEAD:
                rawRequest = rawRequest.head();
                break;
            case PATCH:
                requireNonNull(body, "A body hasn't been set, but " + method + " requires one");
                rawRequest = rawRequest.patch(body);
                break;
            case OPTIONS:
                throw new RuntimeException("OPTIONS HTTP method not supported yet");
        }


        // header() replaces any earlier User-Agent, so the client's value wins over one set
        // through setHeaderParameter.
        rawRequest = rawRequest.header("User-Agent", userAgent);
        return rawRequest.build();
    }

    private static String toString(final Object o) {
        return o.toString();
    }

    private <T> T requireNonNull(T value) {
        return requireNonNull(value, "Null not allowed");
    }

    private <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    private static class SegmentId {
        private final String id;
        private final int index;

        private SegmentId(String id, int index) {
            this.id = id;
            this.index = index;
        }

        public String getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }
    }

}
