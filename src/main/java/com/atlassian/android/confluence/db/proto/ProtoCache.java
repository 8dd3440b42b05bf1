package com.atlassian.android.confluence.db.proto;

import java.io.InputStream;

import rx.Observable;
import rx.functions.Func1;

/**
 * A per-user store of serialized protobuf messages on disk, keyed by a string.
 */
public interface ProtoCache {

    /**
     * Selects whose entries get and put work on. Until it is called both fail with
     * {@link CacheNotInitialisedException}.
     */
    void setUser(String uniqueUserId);

    /**
     * Emits the stored entry parsed by reader, or completes empty when there is no entry for key.
     */
    <T> Observable<T> get(String key, Func1<InputStream, T> reader);

    /**
     * Stores data under key, replacing any earlier entry, and emits true once it is written.
     */
    Observable<Boolean> put(String key, byte[] data);
}
