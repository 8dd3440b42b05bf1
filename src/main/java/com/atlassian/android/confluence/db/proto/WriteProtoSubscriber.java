/*
 * Subscriber for a cache write that only logs: completion is logged at verbose level and an error
 * at error level, both with the stored object. The emitted Boolean is ignored, so its value never
 * changes what is logged.
 */
package com.atlassian.android.confluence.db.proto;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Subscriber;

public class WriteProtoSubscriber extends Subscriber<Boolean> {
    private static final String TAG = WriteProtoSubscriber.class.getSimpleName();
    private final Object data;

    public WriteProtoSubscriber(Object data) {
        StateUtils.checkNotNull(data, "WriteProtoSubscriber::WriteProtoSubscriber() data cannot be null");

        this.data = data;
    }

    @Override
    public void onCompleted() {
        Sawyer.unsafe.v(TAG, "Storing [%s] in cache succeeded", data);
    }

    @Override
    public void onError(Throwable e) {
        Sawyer.unsafe.e(TAG, e, "Storing [%s] in cache failed", data);
    }

    @Override
    public void onNext(Boolean success) {

    }
}
