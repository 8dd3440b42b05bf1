/*
 * Drives a resumable chunked upload through the inherited media API client and auth.
 * uploadToUploadEndpoint runs its steps in a fixed order: chunk list, probe, missing chunks,
 * create upload, append. Every request goes through execute, which stops the run once the
 * inherited cancelled flag is set. The listener receives chunk lists, the upload id and progress
 * along the way, and the run ends with onSuccess or onFailed. finalizeFileForUploadEndpoint is a
 * separate, throwing call made afterwards with the upload id the listener got.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.fetcher;

import com.atlassian.media.codegen.ClientResponseStatus;
import com.atlassian.media.codegen.CodegenRequest;
import com.atlassian.media.codegen.CodegenResponse;
import com.atlassian.media.common.Etag;
import com.atlassian.media.model.UploadModel;
import com.atlassian.media.response.CreateFileUploadResponse;
import com.atlassian.media.response.CreateUploadResponse;
import com.atlassian.media.response.ProbeChunksResponse;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader.UploaderProgress;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.Chunk;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.apiclient.upload.FileChunker;
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Uploads a file's content to a media API upload session, chunk by chunk: it works out the chunks
 * (or reuses those of an earlier attempt), asks which the server already holds, sends the others,
 * opens an upload session and appends every chunk to it. Each step is reported to the listener;
 * failures arrive through onFailed rather than as exceptions.
 */
public class ChunkUploader extends ApiClientBase {
    private static final String TAG = ChunkUploader.class.getSimpleName();

    /**
     * Receives every outcome, called on the thread that runs uploadToUploadEndpoint.
     */
    private final ChunkUploaderListener listener;
    private final FileChunker fileChunker = new FileChunker();

    /**
     * Callbacks for one upload run; onUpdateChunks and the later setUploaded calls act on the same
     * Chunk objects, so a listener holding them sees which chunks got through.
     */
    public interface ChunkUploaderListener {
        void onUploadIdFetched(UUID uploadId);

        void onUpdateChunks(List<Chunk> chunks);

        void onSuccess();

        void onProgress(UploaderProgress uploaderProgress);

        void onFailed(MediaServicesError mediaServicesError);
    }

    /**
     * What to upload: the chunks already worked out (null for none), the content, and its size.
     */
    public interface UploadConfiguration {
        List<Chunk> getChunks();

        /**
         * Called up to twice per run, once to describe chunks and once to send them. Each call
         * must return a new stream from the start of the content, since each is closed after use.
         * A null stream ends the run with CLIENT_ERROR.
         */
        InputStream getInputStream();

        long getSize();
    }

    public ChunkUploader(MediaServicesAuth mediaServicesAuth, String baseUrl, MediaApiClientConfiguration mediaApiClientConfiguration, ChunkUploaderListener listener) {
        super(mediaServicesAuth, baseUrl, mediaApiClientConfiguration);
        this.listener = listener;
    }

    public void uploadToUploadEndpoint(UploadConfiguration configuration) {
        try {
            final long totalBytes = configuration.getSize();
            List<Chunk> chunks = configuration.getChunks();
            // An empty chunk list is treated like none and worked out again from the content.
            if (chunks == null || chunks.isEmpty()) {
                chunks = describe(configuration);
                if (chunks == null) {
                    fail(MediaServicesError.CLIENT_ERROR, null, 0);
                    return;
                }
                listener.onUpdateChunks(chunks);
            }
            // Progress starts from chunks already marked uploaded: with chunk sizes 100, 100 and
            // 50 and the first one marked, it reports 100 of the total.
            listener.onProgress(new UploaderProgress(MediaStatus.UPLOADING, uploadedBytes(chunks), totalBytes));

            final ProbeChunksResponse probe = execute(mediaApiClient.probeChunks(mediaServicesAuth, etags(chunks)));
            if (!succeeded(probe)) {
                return;
            }
            for (Chunk chunk : chunks) {
                // The probe's answer replaces every earlier flag, so a chunk marked uploaded
                // before but not held by the server is sent again; with no payload every chunk is
                // sent.
                chunk.setUploaded(probe.getPayload() != null && probe.getPayload().exists(chunk.getEtag()));
            }

            if (!uploadMissingChunks(configuration, chunks, totalBytes)) {
                return;
            }

            final CreateUploadResponse upload = execute(mediaApiClient.createUpload(mediaServicesAuth, 1));
            if (!succeeded(upload)) {
                return;
            }
            // A successful answer without any upload id is still a failure, reported with that
            // answer's status code.
            final UUID uploadId = firstUploadId(upload);
            if (uploadId == null) {
                fail(MediaServicesError.API_ERROR, null, upload.getOutcome().getStatusCode());
                return;
            }
            listener.onUploadIdFetched(uploadId);

            // Every chunk, including those the server already held, is appended to the new upload
            // in list order.
            if (!succeeded(execute(mediaApiClient.appendChunksToUpload(mediaServicesAuth, uploadId, etags(chunks), 0)))) {
                return;
            }
            listener.onProgress(new UploaderProgress(MediaStatus.FINALIZING, totalBytes, totalBytes));
            listener.onSuccess();
        } catch (RuntimeException e) {
            Sawyer.safe.e(TAG, e, "chunk upload failed");
            fail(cancelled ? MediaServicesError.USER_CANCELLED : MediaServicesError.NETWORK_ERROR, e, 0);
        }
    }

    /**
     * Makes a file of the upload session, in the named collection (null for none).
     */
    public CreateFileUploadResponse finalizeFileForUploadEndpoint(UUID uploadId, String mimeType, String name, String collectionName) throws Exception {
        return execute(mediaApiClient.createFileFromUpload(mediaServicesAuth, uploadId, name, mimeType, collectionName));
    }

    /**
     * Works out the chunk list from a fresh stream and always closes it; null when there is no
     * stream.
     */
    private List<Chunk> describe(UploadConfiguration configuration) {
        final InputStream inputStream = configuration.getInputStream();
        if (inputStream == null) {
            return null;
        }
        try {
            return fileChunker.describe(inputStream);
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Sends the chunks not yet stored, reading the content again from the start.
     */
    private boolean uploadMissingChunks(UploadConfiguration configuration, List<Chunk> chunks, long totalBytes) {
        // Nothing is read when the probe found every chunk, and an empty list counts as all
        // uploaded.
        if (allUploaded(chunks)) {
            return true;
        }
        long uploaded = uploadedBytes(chunks);
        final InputStream inputStream = configuration.getInputStream();
        if (inputStream == null) {
            fail(MediaServicesError.CLIENT_ERROR, null, 0);
            return false;
        }
        try {
            // Chunks are read in step with the list, so the nth piece of content is checked
            // against the nth chunk; uploaded chunks are still read past to keep that pairing.
            final Iterator<FileChunker.ChunkData> data = fileChunker.chunks(inputStream, FileChunker.CHUNK_SIZE).iterator();
            for (Chunk chunk : chunks) {
                // Content shorter than the chunk list no longer matches it, so the run fails with
                // CLIENT_ERROR.
                if (!data.hasNext()) {
                    fail(MediaServicesError.CLIENT_ERROR, null, 0);
                    return false;
                }
                final FileChunker.ChunkData chunkData = data.next();
                if (chunk.isUploaded()) {
                    continue;
                }
                if (!chunkData.getChunk().getEtag().equals(chunk.getEtag())) {
                    // The content changed since its chunks were worked out.
                    fail(MediaServicesError.CLIENT_ERROR, null, 0);
                    return false;
                }
                if (!succeeded(execute(mediaApiClient.uploadChunk(mediaServicesAuth, new Etag(chunk.getEtag()), new ByteArrayInputStream(chunkData.getBytes()))))) {
                    return false;
                }
                chunk.setUploaded(true);
                uploaded += chunk.getSize();
                listener.onProgress(new UploaderProgress(MediaStatus.UPLOADING, uploaded, totalBytes));
            }
            return true;
        } finally {
            FileUtils.closeQuietly(inputStream);
        }
    }

    private <T> T execute(CodegenRequest<T> codegenRequest) {
        // Checked before each request, so cancellation takes effect at the next step; the
        // exception is caught in uploadToUploadEndpoint and reported as USER_CANCELLED.
        if (cancelled) {
            throw new IllegalStateException("Upload cancelled");
        }
        request = codegenRequest;
        return codegenRequest.execute();
    }

    /**
     * Reports a failed status: 401 and 403 as AUTHENTICATION_ERROR, others as API_ERROR.
     */
    private boolean succeeded(CodegenResponse response) {
        // A missing response, or one with no outcome, counts as a network failure with code 0.
        final ClientResponseStatus outcome = response == null ? null : response.getOutcome();
        if (outcome == null) {
            fail(MediaServicesError.NETWORK_ERROR, null, 0);
            return false;
        }
        if (outcome.isSuccess()) {
            return true;
        }
        final int code = outcome.getStatusCode();
        fail(code == 401 || code == 403 ? MediaServicesError.AUTHENTICATION_ERROR : MediaServicesError.API_ERROR, null, code);
        return false;
    }

    private void fail(MediaServicesError error, Exception exception, int code) {
        error.setException(exception);
        error.setErrorCode(code);
        listener.onFailed(error);
    }

    /**
     * Only the first entry of the answer's data is used; null when the payload or its data is
     * missing or empty.
     */
    private static UUID firstUploadId(CreateUploadResponse response) {
        final UploadModel payload = response.getPayload();
        if (payload == null || payload.getData() == null || payload.getData().isEmpty()) {
            return null;
        }
        return payload.getData().get(0).getId();
    }

    private static List<Etag> etags(List<Chunk> chunks) {
        final List<Etag> etags = new ArrayList<>(chunks.size());
        for (Chunk chunk : chunks) {
            etags.add(new Etag(chunk.getEtag()));
        }
        return etags;
    }

    /**
     * Sums the listed sizes of chunks marked uploaded; 0 for an empty list.
     */
    private static long uploadedBytes(List<Chunk> chunks) {
        long bytes = 0;
        for (Chunk chunk : chunks) {
            if (chunk.isUploaded()) {
                bytes += chunk.getSize();
            }
        }
        return bytes;
    }

    private static boolean allUploaded(List<Chunk> chunks) {
        for (Chunk chunk : chunks) {
            if (!chunk.isUploaded()) {
                return false;
            }
        }
        return true;
    }
}
