/*
 * Lets media components treat existing items and uploads alike, telling them apart only by their
 * Type.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

/**
 * Something the media components show: an existing item or an upload.
 */
public interface MediaData {

    /**
     * The kind of media; the value is the type name documents use for it.
     */
    enum Type {
        FILE("file"),
        UNKNOWN("unknown");

        private final String value;

        Type(String value) {
            this.value = value;
        }

        /**
         * Gives the lowercase string, for example "file" for FILE, whereas name() would give
         * "FILE".
         */
        public String getValue() {
            return value;
        }
    }

    Type getType();
}
