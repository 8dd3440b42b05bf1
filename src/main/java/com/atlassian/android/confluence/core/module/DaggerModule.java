package com.atlassian.android.confluence.core.module;

/**
 * A marker interface for Dagger modules in the app.
 */
public interface DaggerModule {
}
