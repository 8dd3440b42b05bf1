/*
 * Every Glide callback forwards to the single ImageGlideModule made in the constructor, so that
 * module's options and components are the ones Glide applies.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.atlassian.confluence.server.image.utils.ImageGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's {@code @GlideModule}
 * ({@link ImageGlideModule}); written by hand as no annotation processor runs. Glide looks this
 * class up by name when it is first used and applies the module through it.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ImageGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ImageGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // When false, Glide does not read modules declared in the manifest; ImageGlideModule
        // decides.
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // Empty, so no module found elsewhere is dropped.
        return Collections.emptySet();
    }
}
