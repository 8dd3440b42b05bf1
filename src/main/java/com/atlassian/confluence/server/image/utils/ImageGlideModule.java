/*
 * Configures Glide for the app by extending a shared base module and swapping in a URL loader that
 * adds session cookies.
 */
package com.atlassian.confluence.server.image.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.atlassian.mobilekit.glideextensions.AtlassianGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * The app's Glide module: the mobile kit's SVG support and disk cache, and image requests to URLs
 * that carry the session's cookies, so that images of the site (avatars, attachments, page images)
 * load for the logged-in user.
 */
@GlideModule
public class ImageGlideModule extends AtlassianGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Runs before the replace, so the replacement also overrides any GlideUrl-to-InputStream
        // loader the base module registers. Registry.replace drops every earlier loader for that
        // model and data pair.
        super.registerComponents(context, glide, registry);
        // Replaces Glide's plain URL loader; String and Uri models reach it through Glide's own
        // loaders.
        registry.replace(GlideUrl.class, InputStream.class, new SessionCookieUrlLoader.Factory());
    }
}
