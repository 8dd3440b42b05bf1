/*
 * Names the upload to turn into a file, with its file name and MIME type. Values are stored as
 * given, with no checks, and never change after construction.
 */
package com.atlassian.media.model;

/**
 * JSON body that turns a finished upload into a file: {"uploadId": ..., "name": ..., "mimeType": ...}.
 */
public class CreateFileFromUploadBody {
    private final String uploadId;
    private final String name;
    private final String mimeType;

    public CreateFileFromUploadBody(String uploadId, String name, String mimeType) {
        this.uploadId = uploadId;
        this.name = name;
        this.mimeType = mimeType;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }
}
