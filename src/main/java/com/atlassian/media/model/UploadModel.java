/*
 * Maps the JSON of the created upload sessions, set only by the JSON reader; data is a list, so
 * callers take the session out of it.
 */
package com.atlassian.media.model;

import java.util.List;
import java.util.UUID;

/**
 * JSON payload of a created upload session list: {"data": [{"id": ..., "created": ..., "expires": ...}]}.
 */
public class UploadModel {
    private List<DataModel> data;

    public List<DataModel> getData() {
        return data;
    }

    /**
     * One upload session; chunks are appended to it by id, times are epoch milliseconds.
     */
    public static class DataModel {
        private UUID id;
        private long created;
        /**
         * Expires minus created gives the lifetime: 1000 and 61000 give 60000 ms.
         */
        private long expires;

        public UUID getId() {
            return id;
        }

        public long getCreated() {
            return created;
        }

        public long getExpires() {
            return expires;
        }
    }
}
