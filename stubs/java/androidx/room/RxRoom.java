/*
 * Replacement for room-rxjava2's RxRoom (room-rxjava2 is not served here): runs a generated
 * query as an RxJava 2 Single; what the query throws, EmptyResultSetException among it, becomes
 * the Single's error.
 */
package androidx.room;

import io.reactivex.Single;
import java.util.concurrent.Callable;

public class RxRoom {
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
