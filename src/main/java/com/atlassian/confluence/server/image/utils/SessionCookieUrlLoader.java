/*
 * Glide model loader from GlideUrl to InputStream that fetches through Glide's HttpUrlFetcher but
 * adds the session cookie. buildLoadData uses withSessionCookies to build a copy of the model with
 * a lazily read Cookie header, and uses that copy only for fetching. The Factory gives Glide's
 * registry a new, stateless loader each time.
 */
package com.atlassian.confluence.server.image.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.server.common.SessionCookieStore;
import com.atlassian.server.common.account.ImageUtilsInitializer;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import java.io.InputStream;
import java.util.Map;

/**
 * Loads a URL over HTTP like Glide's own URL loader, adding a {@code Cookie} header with the
 * cookies the session store (set by {@link ImageUtilsInitializer}) holds for that URL. Without a
 * store, or without cookies for the URL, the request goes out unchanged.
 */
public class SessionCookieUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The cache key stays the model, so a change of session does not split the cache.
        return new LoadData<>(model, new HttpUrlFetcher(withSessionCookies(model), options.get(HttpGlideUrlLoader.TIMEOUT)));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Accepts every GlideUrl. Once registered in place of the plain loader, it handles all URL
        // loads.
        return true;
    }

    private static GlideUrl withSessionCookies(GlideUrl model) {
        // Read on every load, so a store that is set later is picked up by later requests.
        @Nullable final SessionCookieStore store = ImageUtilsInitializer.getSessionCookieStore();
        if (store == null) {
            return model;
        }
        final String url = model.toStringUrl();
        final LazyHeaders.Builder headers = new LazyHeaders.Builder();
        // The model's headers are copied as their current string values. Setting Cookie afterwards
        // replaces any Cookie header among them.
        for (Map.Entry<String, String> header : model.getHeaders().entrySet()) {
            headers.setHeader(header.getKey(), header.getValue());
        }
        // Read when the request is made; a null or empty value leaves the header out.
        headers.setHeader("Cookie", () -> store.getCookie(url));
        return new GlideUrl(url, headers.build());
    }

    /** Builds the loader for Glide's registry. */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new SessionCookieUrlLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
