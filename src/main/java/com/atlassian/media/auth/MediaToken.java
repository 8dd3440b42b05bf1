package com.atlassian.media.auth;

import com.atlassian.media.codegen.ClientAuthorization;
import com.atlassian.media.common.Etag;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.HmacKey;
import org.jose4j.lang.JoseException;

/**
 * Signed JWT credential for the media API. The token and client id are offered both as headers and
 * as query parameters, and both maps are built once at construction.
 */
public class MediaToken implements ClientAuthorization {

    /**
     * Expiration bounds in minutes, checked inclusively by build; the build overload without an
     * expiration uses MAX_EXPIRATION.
     */
    public static int MAX_EXPIRATION = 59;
    public static int MIN_EXPIRATION = 1;

    private final UUID clientId;
    private final String token;
    private final Map<String, List<String>> authHeaders;
    private final Map<String, List<String>> queryParams;

    private MediaToken(final UUID clientId, final String token) {
        this.clientId = clientId;
        this.token = token;
        // Both maps are derived from token and clientId, so they must be built after those fields
        // are assigned.
        this.authHeaders = generateAuthHeaders();
        this.queryParams = generateQueryParams();
    }

    public UUID getClientId() {
        return clientId;
    }

    public String getToken() {
        return token;
    }

    private Map<String, List<String>> generateAuthHeaders() {
        Map<String, List<String>> headers = new HashMap<String, List<String>>();
        headers.put("Authorization", Collections.singletonList("Bearer " + token));
        headers.put("X-Client-Id", Collections.singletonList(clientId.toString()));
        return headers;
    }

    private Map<String, List<String>> generateQueryParams() {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        params.put("token", Collections.singletonList(token));
        params.put("client", Collections.singletonList(clientId.toString()));
        return params;
    }

    @Override
    public Map<String, List<String>> getAuthorizationHeaders() {
        return authHeaders;
    }

    @Override
    public Map<String, List<String>> getAuthorizationQueryParameters() {
        return queryParams;
    }

    /**
     * Signed URLs reuse the same token and client query parameters as plain query authorization.
     */
    @Override
    public Map<String, List<String>> getUrlSigningQueryParameters() {
        return queryParams;
    }

    public static class Builder {

        /**
         * Keyed by permission URN, and each URN maps to the set of operations granted on it, so a
         * repeated grant is stored once.
         */
        private final Map<String, Set<MediaTokenPermission>> permissionMap;

        public Builder() {
            this.permissionMap = new HashMap<String, Set<MediaTokenPermission>>(2);
        }

        /**
         * <p>Grants permission to perform the <b>MediaTokenPermission</b> operation on all the resources
         * represented by <b>MediaResource</b>.
         *
         * @param permission A MediaTokenPermission operation
         * @param resource   The resource type that the operation will be applied to
         * @return an instance of the Builder for chaining other permissions
         */
        public Builder withPermissionTo(final MediaTokenPermission permission, final MediaResource resource) {
            // The cast selects the UUID overload; a null id makes buildUrn produce a wildcard or
            // bare type URN.
            return withPermissionTo(permission, resource, (UUID) null);
        }

        /**
         * <p>Grants permission to perform the <b>MediaTokenPermission</b> operation on the resource specified
         * by the <b>fileId</b>.
         *
         * @param permission A MediaTokenPermission operation
         * @param resource   The resource type that the operation will be applied on
         * @param fileId     The id of the resource that the operation will be applied on
         * @return an instance of the Builder for chaining other permissions
         */
        public Builder withPermissionTo(final MediaTokenPermission permission, final MediaResource resource, final UUID fileId) {
            addNewPermission(permission, resource, fileId != null ? fileId.toString() : null);
            return this;
        }

        /**
         * <p>Grants permission to perform the <b>MediaTokenPermission</b> operation on the collection resources specified
         * by the <b>collectionName</b>. Should be used only for collection resources.
         *
         * @param permission     A MediaTokenPermission operation
         * @param resource       The resource type that the operation will be applied on
         * @param collectionName The name of the collection that the operation will be applied on
         * @return an instance of the Builder for chaining other permissions
         */
        public Builder withPermissionTo(final MediaTokenPermission permission, final MediaResource resource, final String collectionName) {

            // Only COLLECTION accepts a name; a null name gives the type-level URN.
            if (resource != MediaResource.COLLECTION) {
                throw new RuntimeException("Collection names can only be used with the 'MediaResource.COLLECTION' resource");
            }

            addNewPermission(permission, resource, collectionName == null ? null : collectionName);
            return this;
        }

        /**
         * <p>Grants permission to perform the <b>MediaTokenPermission</b> operation on the resource specified
         * by the <b>etag</b>. Should be used only for chunk resources.
         *
         * @param permission A MediaTokenPermission operation
         * @param resource   The resource type that the operation will be applied to. In this case, a CHUNK resource
         * @param etag       The etag of the chunk
         * @return an instance of the Builder for chaining other permissions
         */
        public Builder withPermissionTo(final MediaTokenPermission permission, final MediaResource resource, final Etag etag) {

            // Only CHUNK accepts an etag; a null etag gives the chunk wildcard URN.
            if (resource != MediaResource.CHUNK) {
                throw new RuntimeException("Etags can only be used with the 'MediaResource.CHUNK' resource");
            }

            addNewPermission(permission, resource, etag != null ? etag.toString() : null);
            return this;
        }

        /**
         * Adds a permission entry on the internal list of permissions
         *
         * @param permission The permission to add
         * @param resource   The resource type to add
         * @param resourceId The id (when applicable) of the resource type
         */
        private void addNewPermission(final MediaTokenPermission permission, final MediaResource resource, final String resourceId) {
            // The URN is the map key, so permissions on the same URN share one set.
            final String urn = buildUrn(permission, resource, resourceId);

            // If the resource is already in the map
            Set<MediaTokenPermission> permissionSet = permissionMap.get(urn);

            if (permissionSet == null) {
                permissionSet = new HashSet<MediaTokenPermission>(4);
                permissionMap.put(urn, permissionSet);
            }

            permissionSet.add(permission);
        }

        /**
         * Builds the final permission urn
         *
         * @param permission   The permission to add
         * @param resourceType The resource type to add
         * @param resourceId   The id (when applicable) of the resource type
         */
        private String buildUrn(MediaTokenPermission permission, MediaResource resourceType, String resourceId) {
            // Examples: FILE with an id gives urn:filestore:file:<id>; FILE without an id gives
            // urn:filestore:file:* except for CREATE, which gives urn:filestore:file; CHUNK
            // without an id gives urn:filestore:chunk:*; other types without an id stay
            // urn:filestore:<type>.
            final StringBuilder urn = new StringBuilder("urn:filestore:");

            urn.append(resourceType.toString());

            // An explicit id always wins, whatever the permission or type.
            if (resourceId != null) {
                return urn.append(':').append(resourceId).toString();
            }

            switch (resourceType) {
                case FILE:
                    // CREATE on a file has no wildcard, because it applies to the file type rather
                    // than to every existing file.
                    if (permission != MediaTokenPermission.CREATE) {
                        urn.append(":*");
                    }
                    break;
                case CHUNK:
                    urn.append(":*");
                    break;
                default:
            }

            return urn.toString();
        }

        /**
         * Builds a MediaToken with all the permissions currently on the permission list
         *
         * @param clientId Id of the client that is issuing the file operation
         * @param signKey  Signing key
         * @return an instance of the MediaToken
         */
        public MediaToken build(final UUID clientId, final String signKey) {
            return build(clientId, signKey, MAX_EXPIRATION);
        }

        /**
         * Builds a MediaToken with all the permissions currently on the permission list
         *
         * @param clientId          Id of the client that is issuing the file operation
         * @param signKey           Signing key
         * @param expirationMinutes Token expiration in minutes
         * @return an instance of the MediaToken
         */
        public MediaToken build(final UUID clientId, final String signKey, final int expirationMinutes) {

            // The accepted range is 1 to 59 inclusive, so 0 or 60 throws.
            if (expirationMinutes < MIN_EXPIRATION || expirationMinutes > MAX_EXPIRATION) {
                throw new RuntimeException("Token expiration must be between 1 and 59, inclusive");
            }

            final JwtClaims claims = new JwtClaims();
            // The issuer claim carries the client id, so clientId must not be null.
            claims.setIssuer(clientId.toString());
            claims.setExpirationTimeMinutesInTheFuture(expirationMinutes);
            claims.setIssuedAtToNow();
            // Backdating not-before by one minute lets a verifier whose clock runs up to a minute
            // behind still accept the token at once.
            claims.setNotBeforeMinutesInThePast(1);
            // The access claim holds the URN to permissions map as it is when toJson runs, so
            // later builder calls affect only later tokens.
            claims.setClaim("access", permissionMap);

            final JsonWebSignature jws = new JsonWebSignature();
            jws.setPayload(claims.toJson());

            // The HMAC key is the US-ASCII encoding of signKey, so characters outside ASCII are
            // replaced when it is encoded.
            final Key key = new HmacKey(signKey.getBytes(StandardCharsets.US_ASCII));
            jws.setKey(key);
            jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA256);
            jws.setHeader("typ", "JWT");

            try {
                // Compact serialization computes the signature; a JoseException is rethrown
                // unchecked.
                return new MediaToken(clientId, jws.getCompactSerialization());
            } catch (JoseException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
