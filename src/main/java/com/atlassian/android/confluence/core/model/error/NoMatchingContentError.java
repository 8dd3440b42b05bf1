/*
 * Unchecked error with a fixed message for a content lookup that finds nothing.
 */
package com.atlassian.android.confluence.core.model.error;

/**
 * Raised when no content matches a lookup, such as a space key and title.
 */
public class NoMatchingContentError extends RuntimeException {

    public NoMatchingContentError() {
        super("No content matches the request");
    }
}
