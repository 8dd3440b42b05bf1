/*
 * The uploader reports FETCHING_COLLECTION through FINALIZING as it works; the last three values
 * can also come from the server's processing status.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

/**
 * Where an upload, or the server's processing of a file or artifact, stands.
 */
public enum MediaStatus {
    NOT_STARTED,
    FETCHING_COLLECTION,
    FETCHING_JWT,
    UPLOADING,
    FINALIZING,
    /** Stored; the server is still making its artifacts. */
    PROCESSING,
    SUCCEEDED,
    FAILED;

    /**
     * The status for the media API's processing status name ("pending", "succeeded", "failed");
     * an unknown or missing name counts as still processing.
     */
    public static MediaStatus fromProcessingStatus(String processingStatus) {
        // Matching is exact and case-sensitive, so null, "pending" and "Succeeded" all give
        // PROCESSING.
        if ("succeeded".equals(processingStatus)) {
            return SUCCEEDED;
        }
        if ("failed".equals(processingStatus)) {
            return FAILED;
        }
        return PROCESSING;
    }
}
