/*
 * Maps the JSON of a created file; the JSON reader sets every field, because the class has no
 * setters and no constructor with arguments.
 */
package com.atlassian.media.model;

import java.util.UUID;

/**
 * JSON payload describing one file, as returned when a file is created: {"data": {...}}.
 */
public class FileModel {
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    /**
     * The file's fields; the id is the file id the server gave it.
     */
    public static class DataModel {
        private UUID id;
        private String name;
        private String mimeType;
        /**
         * A primitive, so a body without a size reads as 0 rather than null.
         */
        private long size;

        public UUID getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMimeType() {
            return mimeType;
        }

        public long getSize() {
            return size;
        }
    }
}
