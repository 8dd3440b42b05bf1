/*
 * Serializable record of one upload chunk. Etag, offset and size are fixed at construction, and
 * only the uploaded flag, which starts false, changes afterwards.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

import java.io.Serializable;

/**
 * One piece of an upload: where it starts in the file, how long it is, its etag, and whether the
 * server already holds it. An item keeps its chunks, so a retry only sends what is missing.
 */
public class Chunk implements Serializable {
    private final String etag;
    private final long offset;
    /**
     * The size is an int, so one chunk holds at most Integer.MAX_VALUE bytes, while the long
     * offset reaches positions past 2 GiB in the file.
     */
    private final int size;
    private boolean uploaded;

    public Chunk(String etag, long offset, int size) {
        this.etag = etag;
        this.offset = offset;
        this.size = size;
    }

    public String getEtag() {
        return etag;
    }

    public long getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
