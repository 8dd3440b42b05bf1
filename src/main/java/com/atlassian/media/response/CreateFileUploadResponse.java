/*
 * Holds the created file. getPayload declares FileModel, so the client parses the body into it,
 * and the implicit public no-argument constructor meets the base class rule.
 */
package com.atlassian.media.response;

import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.codegen.ResponseWithPayload;
import com.atlassian.media.model.FileModel;

/**
 * Response of POST /file/upload: the file made from an upload (201 Created).
 */
public class CreateFileUploadResponse extends CodegenResponse implements ResponseWithPayload<FileModel> {
    private FileModel payload;

    @Override
    public FileModel getPayload() {
        return payload;
    }

    @Override
    public void setPayload(FileModel payload) {
        this.payload = payload;
    }
}
