/*
 * Stores and loads page content bodies as protobuf bytes in the proto cache, keyed by the content
 * id written as decimal text. Reads go through getContentBody, which parses the cached stream.
 * Writes serialise the body and fire a cache put on the I/O scheduler without waiting, and
 * WriteProtoSubscriber logs the outcome. setPageWatched and setSpaceWatched combine the two as a
 * read-modify-write that changes one flag on the cached body.
 */
package com.atlassian.android.confluence.db.content;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.ContentBodyMessage.ProtoContentBody;
import com.atlassian.android.confluence.db.proto.ProtoCache;
import com.atlassian.android.confluence.db.proto.ReadProtoFunc;
import com.atlassian.android.confluence.db.proto.WriteProtoSubscriber;

import java.io.IOException;
import java.io.InputStream;

import rx.Completable;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class DbContentBodyClient {
    private final ProtoCache cache;
    private final Scheduler ioScheduler;

    public DbContentBodyClient(ProtoCache cache) {
        this(cache, Schedulers.io());
    }

    /**
     * Lets the caller choose the scheduler that writes run on, while the one-argument form uses
     * Schedulers.io().
     */
    public DbContentBodyClient(ProtoCache cache, Scheduler ioScheduler) {
        StateUtils.checkNotNull(cache, "DbContentBodyClient::DbContentBodyClient() cache cannot be null");
        StateUtils.checkNotNull(ioScheduler, "DbContentBodyClient::DbContentBodyClient() ioScheduler cannot be null");

        this.cache = cache;
        this.ioScheduler = ioScheduler;
    }

    public Observable<ProtoContentBody> getContentBody(Long contentId) {
        StateUtils.checkNotNull(contentId, "DbContentBodyClient::getContentBody() contentId cannot be null");
        // Id 42 becomes the key "42", the same key writeContentBody derives from getId(). Bytes
        // that fail to parse surface as a RuntimeException from ReadProtoFunc.
        return cache.get(String.valueOf(contentId), new ReadProtoFunc<ProtoContentBody>() {
            @Override
            protected ProtoContentBody convert(InputStream inputStream) throws IOException {
                return ProtoContentBody.parseFrom(inputStream);
            }
        });
    }

    public void writeContentBody(ProtoContentBody contentBody) {
        StateUtils.checkNotNull(contentBody, "DbContentBodyClient::writeContentBody() contentBody cannot be null");
        WriteProtoSubscriber subscriber = new WriteProtoSubscriber(contentBody);
        // Nothing is returned, so callers cannot wait for or observe this write, and its success
        // or failure reaches only the log.
        cache.put(String.valueOf(contentBody.getId()), contentBody.toByteArray())
                .observeOn(ioScheduler)
                .subscribeOn(ioScheduler)
                .subscribe(subscriber);
    }

    public Completable setPageWatched(Long pageId, boolean watched) {
        StateUtils.checkNotNull(pageId, "DbContentBodyClient::setPageWatched() pageId cannot be null");

        // toCompletable drops the emitted body. The write inside doOnNext is itself asynchronous,
        // so completion means the update was scheduled, not that it is stored.
        return getContentBody(pageId)
                .doOnNext(body -> writeContentBody(body.toBuilder().setPageWatched(watched).build()))
                .toCompletable();
    }

    public Completable setSpaceWatched(Long pageId, boolean watched) {
        StateUtils.checkNotNull(pageId, "DbContentBodyClient::setPageWatched() pageId cannot be null");

        return getContentBody(pageId)
                .doOnNext(body -> writeContentBody(body.toBuilder().setSpaceWatched(watched).build()))
                .toCompletable();
    }
}
