/*
 * Unchecked error with a fixed message, so it needs no throws clause.
 */
package com.atlassian.android.confluence.core.model.error;

/**
 * Raised when a space has no homepage to open.
 */
public class NoHomepageError extends RuntimeException {

    public NoHomepageError() {
        super("The space has no homepage");
    }
}
