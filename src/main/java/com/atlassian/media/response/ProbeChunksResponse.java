/*
 * Holds the probe answer. getPayload declares ChunkProbeModel, so the client parses the body into
 * it; the implicit public no-argument constructor meets the base class rule.
 */
package com.atlassian.media.response;

import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.codegen.ResponseWithPayload;
import com.atlassian.media.model.ChunkProbeModel;

/**
 * Response of POST /chunk/probe: which chunks the server already holds.
 */
public class ProbeChunksResponse extends CodegenResponse implements ResponseWithPayload<ChunkProbeModel> {
    private ChunkProbeModel payload;

    @Override
    public ChunkProbeModel getPayload() {
        return payload;
    }

    @Override
    public void setPayload(ChunkProbeModel payload) {
        this.payload = payload;
    }
}
