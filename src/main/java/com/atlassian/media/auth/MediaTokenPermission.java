/*
 * Permission levels for media tokens, with lower-case wire names.
 */
package com.atlassian.media.auth;

/**
 * Operations a media token can grant on a resource. The name is what goes into the token's access
 * claim, so it is serialized as the lower-case operation.
 */
public enum MediaTokenPermission {
    READ("read"),
    CREATE("create"),
    UPDATE("update"),
    DELETE("delete");

    private final String name;

    MediaTokenPermission(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Only toString is lower-case: READ.toString() is "read", but name() stays "READ", and
        // valueOf accepts only the upper-case form.
        return name;
    }
}
