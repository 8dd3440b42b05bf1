/*
 * Static entry points to the app's Glide instance and request managers, delegating straight to
 * Glide.
 */
package com.atlassian.confluence.server.image.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * The app's entry point to Glide, in place of the API Glide's annotation processor generates for
 * the app's module ({@link ImageGlideModule}): it hands on to {@link Glide}, which is set up with
 * that module.
 */
public final class GlideApp {

    private GlideApp() {
    }

    /** The Glide instance of the application, built with {@link ImageGlideModule} on first use. */
    @NonNull
    public static Glide get(@NonNull Context context) {
        // Glide.get builds the singleton on its first call, applying the app's annotated
        // GlideModule, and returns that same instance afterwards.
        return Glide.get(context);
    }

    /** A request manager that follows the lifecycle of the given context. */
    @NonNull
    public static RequestManager with(@NonNull Context context) {
        return Glide.with(context);
    }
}
