/*
 * Holds the created sessions. getPayload declares UploadModel, so the client parses the body into
 * it; the implicit public constructor meets the base class rule.
 */
package com.atlassian.media.response;

import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.codegen.ResponseWithPayload;
import com.atlassian.media.model.UploadModel;

/**
 * Response of POST /upload: the upload sessions created.
 */
public class CreateUploadResponse extends CodegenResponse implements ResponseWithPayload<UploadModel> {
    private UploadModel payload;

    @Override
    public UploadModel getPayload() {
        return payload;
    }

    @Override
    public void setPayload(UploadModel payload) {
        this.payload = payload;
    }
}
