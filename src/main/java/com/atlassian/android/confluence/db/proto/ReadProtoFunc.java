/*
 * Adapts a stream-parsing method that may throw IOException into an Rx Func1, rethrowing any
 * IOException wrapped in an unchecked RuntimeException.
 */
package com.atlassian.android.confluence.db.proto;

import java.io.IOException;
import java.io.InputStream;

import rx.functions.Func1;

public abstract class ReadProtoFunc<T> implements Func1<InputStream, T> {

    @Override
    public T call(InputStream inputStream) {
        try {
            return convert(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract T convert(InputStream inputStream) throws IOException;
}
