package com.atlassian.android.confluence.db.proto;

/**
 * This class denotes that the UID of the
 * current user has not been provided yet
 */
public class CacheNotInitialisedException extends RuntimeException {

    /**
     * Callers see this message, which points them to setUser.
     */
    public CacheNotInitialisedException() {
        super("Cache has not been initialised. Did you call setUser?");
    }
}
