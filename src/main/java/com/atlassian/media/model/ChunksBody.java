/*
 * Carries the etags to probe or append, in order. The offset is nullable so that a probe can leave
 * it out; an append after 4 stored chunks sends 4.
 */
package com.atlassian.media.model;

import java.util.List;

/**
 * JSON body that names chunks by etag: {"chunks": [...]} for a probe, plus "offset" (the number
 * of chunks already in the upload) when chunks are appended to an upload.
 */
public class ChunksBody {
    private final List<String> chunks;
    private final Long offset;

    public ChunksBody(List<String> chunks, Long offset) {
        this.chunks = chunks;
        this.offset = offset;
    }

    public List<String> getChunks() {
        return chunks;
    }

    public Long getOffset() {
        return offset;
    }
}
