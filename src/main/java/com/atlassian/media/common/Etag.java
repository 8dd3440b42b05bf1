/*
 * Builds content addresses of chunk bytes: of hashes a byte range with SHA-1 and appends the
 * length. Equality rests only on that string, so etags work as map keys.
 */
package com.atlassian.media.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content address of a chunk: the SHA-1 of its bytes in lower-case hex, a dash, and its length,
 * e.g. "a9993e364706816aba3e25717850c26c9cd0d89d-3". Equal bytes give equal etags, which lets the
 * server say which chunks it already holds.
 */
public final class Etag {
    private final String value;

    public Etag(final String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Empty etag");
        }
        this.value = value;
    }

    /**
     * The etag of the first length bytes of data.
     */
    public static Etag of(final byte[] data, final int length) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Only the first length bytes are hashed, so a reused buffer that holds a shorter last
            // chunk yields the etag of that chunk alone.
            digest.update(data, 0, length);
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns the signed byte into 0..255, so a byte of -1 prints as ff; the 20
                // digest bytes give 40 hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return new Etag(hex.append('-').append(length).toString());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Etag && ((Etag) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
