package com.atlassian.android.confluence.core.util;

/**
 * Implementations release whatever they hold when onDispose() is called.
 */
public interface Disposable {

    /**
     * Called to cleanup resources and teardown the object that implements Disposable.
     */
    void onDispose();

}
