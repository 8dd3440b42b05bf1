/*
 * Declares an Observable source of push tokens plus a TokenNotAvailable error type.
 */
package com.atlassian.android.confluence.core.model.provider.push;

import rx.Observable;

/**
 * Provides push tokens
 */
public interface TokenProvider {
    Observable<String> getToken();

    class TokenNotAvailable extends RuntimeException {
    }
}
