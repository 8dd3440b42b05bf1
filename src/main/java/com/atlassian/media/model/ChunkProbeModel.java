/*
 * Answers per etag, from the probe's parsed JSON, whether the server already holds a chunk; a
 * missing level at any depth reads as not stored.
 */
package com.atlassian.media.model;

import java.util.Map;

/**
 * JSON payload of a chunk probe: {"data": {"results": {"<etag>": {"exists": true}}}}.
 */
public class ChunkProbeModel {
    private DataModel data;

    public DataModel getData() {
        return data;
    }

    /**
     * Whether the chunk with the given etag is already stored; unknown etags count as missing.
     */
    public boolean exists(String etag) {
        // With no data or no results, every chunk counts as missing and is sent again.
        if (data == null || data.results == null) {
            return false;
        }
        final ResultModel result = data.results.get(etag);
        return result != null && result.exists;
    }

    public static class DataModel {
        private Map<String, ResultModel> results;

        public Map<String, ResultModel> getResults() {
            return results;
        }
    }

    public static class ResultModel {
        private boolean exists;

        public boolean getExists() {
            return exists;
        }
    }
}
