package com.atlassian.mobilekit.module.emoji.service;

/**
 * Media API access details returned with site emojis. Immutable once built.
 */
public class MediaInfo {
    private final String url;
    private final String clientId;
    private final String jwt;
    private final String collectionName;
    /**
     * Stored as given. Nothing checks that expiresIn and expiresAt agree.
     */
    private final long expiresIn;
    private final long expiresAt;

    public MediaInfo(String url, String clientId, String jwt, String collectionName, long expiresIn, long expiresAt) {
        this.url = url;
        this.clientId = clientId;
        this.jwt = jwt;
        this.collectionName = collectionName;
        this.expiresIn = expiresIn;
        this.expiresAt  = expiresAt;
    }

    /**
     * Returns the Media API URL.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Returns the Client ID
     */
    public String getClientId() {
        return clientId;
    }

    /**
     * Returns the JSON Web Token that can be used on the Media API
     */
    public String getJwt() {
        return jwt;
    }

    /**
     * Returns the Media API collection name
     */
    public String getCollectionName() {
        return collectionName;
    }

    /**
     * Returns the time after issue at which the token expires
     */
    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * Returns the time at which the token will expire
     */
    public long getExpiresAt() {
        return expiresAt;
    }
}
