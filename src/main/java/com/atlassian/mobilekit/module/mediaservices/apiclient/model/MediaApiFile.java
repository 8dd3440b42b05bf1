/*
 * Mutable bean holding the media API's file description, filled through its setters; MediaFile
 * wraps one and reads through it. The artifacts start as an empty LinkedHashMap, which keeps
 * insertion order. setArtifacts can replace that map with null, which is why MediaFile checks for
 * null before reading it.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A file as the media API describes it: id, name, mime type, size, processing status and the
 * artifacts (previews, conversions) made from it, keyed by artifact name.
 */
public class MediaApiFile implements Serializable {
    private String id;
    private String name;
    private String mimeType;
    /**
     * 0 until set, so an unfilled file and an empty file look the same here.
     */
    private long size;
    /**
     * Null until set, for example on a file known only by its id.
     */
    private MediaStatus mediaStatus;
    private Map<String, Artifact> artifacts = new LinkedHashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public void setMediaStatus(MediaStatus mediaStatus) {
        this.mediaStatus = mediaStatus;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this file.
     */
    public Map<String, Artifact> getArtifacts() {
        return artifacts;
    }

    public void setArtifacts(Map<String, Artifact> artifacts) {
        this.artifacts = artifacts;
    }

    /**
     * One artifact: its url on the media API (relative to the API root) and its processing status.
     */
    public static class Artifact implements Serializable {
        /**
         * Both fields are final, so an artifact never changes after construction; a new status
         * means a new Artifact.
         */
        private final String url;
        private final MediaStatus mediaStatus;

        public Artifact(String url, MediaStatus mediaStatus) {
            this.url = url;
            this.mediaStatus = mediaStatus;
        }

        public String getUrl() {
            return url;
        }

        public MediaStatus getMediaStatus() {
            return mediaStatus;
        }
    }
}
