/*
 * Merges a disk source and a network source into one stream of view models. ResultSource chooses
 * which sources are read and whether stale results pass. Subclasses convert each model type and
 * store network results; wrap stores each network result under the key before converting it.
 * Freshness is the model's own expiredAt, checked against the current time in epoch seconds.
 */
package com.atlassian.android.common.model.utils;

import com.atlassian.android.common.utils.TimeUtilsKt;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import org.joda.time.DateTime;

import rx.Observable;

public abstract class PersistenceWrapper<Key, DiskModel, RestModel, ViewModel extends Expirable> {
    private static final String TAG = PersistenceWrapper.class.getSimpleName();

    public Observable<ViewModel> wrap(final Key key, Observable<DiskModel> fromDisk, Observable<RestModel> fromRest, final ResultSource source) {
        final Observable<ViewModel> fetch;
        final Observable<ViewModel> cache = fromDisk.map(this::convertDisk);
        fetch = fromRest.doOnNext(networkResult -> store(key, networkResult)).map(this::convertRest);

        switch (source) {
            case CACHE_IF_EXISTS:
                return useDiskAsSourceOfTruth(cache, fetch);
            case CACHE_THEN_NETWORK_IF_EXPIRED:
                return useCaches(cache, fetch);
            case CACHE_BUT_NETWORK_IF_EXPIRED:
                return useCachesNoExpired(cache, fetch);
        }

        // Any source not matched by the switch reads only the network.
        return useNetworkOnly(cache, fetch);
    }

    protected abstract ViewModel convertDisk(final DiskModel contact);

    protected abstract ViewModel convertRest(final RestModel contact);

    protected abstract void store(final Key key, final RestModel returnContacts);

    protected boolean isFresh(final ViewModel model) {
        return !model.expiredAt(TimeUtilsKt.getEpochSeconds(DateTime.now()));
    }

    protected Observable<ViewModel> useDiskAsSourceOfTruth(final Observable<ViewModel> cache, final Observable<ViewModel> fetch) {
        return cache.switchIfEmpty(fetch);
    }

    protected Observable<ViewModel> useNetworkOnly(final Observable<ViewModel> cache, final Observable<ViewModel> fetch) {
        return fetch;
    }

    /**
     * Same order as useCaches, but stale items are dropped, so only fresh results reach the caller
     * and the stream may end empty.
     */
    protected Observable<ViewModel> useCachesNoExpired(final Observable<ViewModel> cache, final Observable<ViewModel> fetch) {
        return useCaches(cache, fetch)
                .filter(this::isFresh);
    }

    /**
     * Disk items come first, and the first fresh item ends the stream before the network is
     * subscribed. A stale item is emitted and then followed by the network result. On error the
     * disk source is read again, and if nothing at all was emitted the network is tried.
     */
    protected Observable<ViewModel> useCaches(final Observable<ViewModel> cache, final Observable<ViewModel> fetch) {
        return cache.concatWith(fetch)
                .doOnError(e -> Sawyer.unsafe.e(TAG, e, "Receiving error, switching to Disk to check if there is a fallback"))
                .onErrorResumeNext(cache)
                .switchIfEmpty(fetch)
                .takeUntil(model -> isFresh(model));
    }

}
