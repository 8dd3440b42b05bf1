/*
 * Builds media API upload requests and wraps each one in a deferred CodegenRequest. Every public
 * method creates and fills a ClientHttpRequest right away. prepare or prepareEmpty then returns a
 * CodegenRequest whose execute passes that request to the CodegenClient under the wrapper's own
 * identifier. cancel hands the wrapper back to the client, which uses that identifier to find the
 * running call.
 */
package com.atlassian.media;

import com.atlassian.media.codegen.ClientAuthorization;
import com.atlassian.media.codegen.ClientHttpMethod;
import com.atlassian.media.codegen.ClientHttpRequest;
import com.atlassian.media.codegen.CodegenClient;
import com.atlassian.media.codegen.CodegenRequest;
import com.atlassian.media.common.Etag;
import com.atlassian.media.model.ChunksBody;
import com.atlassian.media.model.CreateFileFromUploadBody;
import com.atlassian.media.response.CreateFileUploadResponse;
import com.atlassian.media.response.CreateUploadResponse;
import com.atlassian.media.response.EmptyResponse;
import com.atlassian.media.response.ProbeChunksResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The media API's upload calls, on top of a {@link CodegenClient}. Each method prepares a
 * {@link CodegenRequest}; nothing is sent until it is executed, and it can be cancelled through
 * the client by its identifier.
 *
 * <ul>
 * <li>POST upload?createUpTo=n: opens upload sessions</li>
 * <li>POST chunk/probe {"chunks": [etag...]}: which chunks are stored</li>
 * <li>PUT chunk/{etag} (octet-stream): stores one chunk</li>
 * <li>PUT upload/{uploadId}/chunks {"chunks": [etag...], "offset": n}: appends chunks to a session</li>
 * <li>POST file/upload?collection=c {"uploadId", "name", "mimeType"}: makes a file of a session</li>
 * </ul>
 */
public class MediaApiClient {
    /**
     * Stored with the widened request type, so the requests it creates can be passed back to its
     * call method.
     */
    private final CodegenClient<ClientHttpRequest> client;

    @SuppressWarnings("unchecked")
    public MediaApiClient(CodegenClient<? extends ClientHttpRequest> client) {
        // Requests only travel from this client back into the same client, so the request type can
        // be widened.
        this.client = (CodegenClient<ClientHttpRequest>) client;
    }

    public CodegenRequest<CreateUploadResponse> createUpload(final ClientAuthorization auth, final int createUpTo) {
        final ClientHttpRequest request = client.createRequest(ClientHttpMethod.POST, "/upload", auth);
        request.setQueryParameter("createUpTo", createUpTo);
        return prepare(request, CreateUploadResponse.class);
    }

    public CodegenRequest<ProbeChunksResponse> probeChunks(final ClientAuthorization auth, final List<Etag> etags) {
        final ClientHttpRequest request = client.createRequest(ClientHttpMethod.POST, "/chunk/probe", auth);
        // The probe body carries a null offset; only appendChunksToUpload sends one.
        request.setBody(new ChunksBody(toStrings(etags), null));
        return prepare(request, ProbeChunksResponse.class);
    }

    public CodegenRequest<EmptyResponse> uploadChunk(final ClientAuthorization auth, final Etag etag, final InputStream chunk) {
        final ClientHttpRequest request = client.createRequest(ClientHttpMethod.PUT, "/chunk/{etag}", auth);
        request.setPathParameter("etag", etag);
        // The argument's static type is InputStream, so the compiler picks the binary overload of
        // setBody and the chunk is streamed rather than written as JSON.
        request.setBody(chunk);
        return prepareEmpty(request);
    }

    public CodegenRequest<EmptyResponse> appendChunksToUpload(final ClientAuthorization auth, final UUID uploadId,
                                                              final List<Etag> etags, final long offset) {
        final ClientHttpRequest request = client.createRequest(ClientHttpMethod.PUT, "/upload/{uploadId}/chunks", auth);
        request.setPathParameter("uploadId", uploadId);
        // The etags keep their list order in the body, and the offset is sent alongside them as
        // given.
        request.setBody(new ChunksBody(toStrings(etags), offset));
        return prepareEmpty(request);
    }

    /**
     * @param collection the collection the file goes into, or null for none
     */
    public CodegenRequest<CreateFileUploadResponse> createFileFromUpload(final ClientAuthorization auth, final UUID uploadId,
                                                                         final String name, final String mimeType,
                                                                         final String collection) {
        final ClientHttpRequest request = client.createRequest(ClientHttpMethod.POST, "/file/upload", auth);
        request.setQueryParameter("collection", collection);
        // The upload ID goes into the JSON body in its string form, while the collection goes into
        // the query.
        request.setBody(new CreateFileFromUploadBody(uploadId.toString(), name, mimeType));
        return prepare(request, CreateFileUploadResponse.class);
    }

    public void cancel(final CodegenRequest<?> request) {
        client.cancel(request);
    }

    private <T> CodegenRequest<T> prepare(final ClientHttpRequest request, final Class<T> responseClass) {
        // The request is already built at this point; only the call is deferred. Executing the
        // wrapper twice sends the same prepared request twice.
        return new CodegenRequest<T>() {
            @Override
            public T execute() {
                // getRequestIdentifier belongs to this wrapper, which lets cancel(request) match
                // the running call.
                return client.call(getRequestIdentifier(), request, responseClass);
            }
        };
    }

    /**
     * Same as prepare, except that discardPayload runs on the response before it is returned.
     * uploadChunk and appendChunksToUpload use this path.
     */
    private CodegenRequest<EmptyResponse> prepareEmpty(final ClientHttpRequest request) {
        return new CodegenRequest<EmptyResponse>() {
            @Override
            public EmptyResponse execute() {
                final EmptyResponse response = client.call(getRequestIdentifier(), request, EmptyResponse.class);
                response.discardPayload();
                return response;
            }
        };
    }

    private static List<String> toStrings(final List<Etag> etags) {
        // Converts each etag with toString, keeping list order; an empty list gives an empty list,
        // which the body then carries.
        final List<String> result = new ArrayList<String>(etags.size());
        for (Etag etag : etags) {
            result.add(etag.toString());
        }
        return result;
    }
}
