/*
 * Converts between a page id and its short link in both directions. The one-argument constructor
 * parses a link into a base URL and an id, the two-argument one takes them directly, and
 * getTinyUrl rebuilds the link.
 */
package com.atlassian.android.confluence.core.model.model.content.link;

/**
 * The short link of a page: {@code <base URL>x/<token>}, where the token is the page id written
 * in base 36 (e.g. page 123456 gives {@code x/2n9c}). The site answers the link by redirecting to
 * the page.
 */
public class TinyUrl {

    private static final String PREFIX = "x/";
    private static final int RADIX = 36;

    private final String baseUrl;
    private final Long contentId;

    /**
     * Reads the page id from a short link.
     *
     * @throws IllegalArgumentException if the link has no {@code x/} part or its token is not a
     *                                  valid id
     */
    public TinyUrl(String link) {
        if (link == null) {
            throw new IllegalArgumentException("link is null");
        }
        // The last "/x/" wins, so an earlier "/x/" inside the base URL stays part of the base URL.
        int start = link.lastIndexOf("/" + PREFIX);
        int tokenStart = start + 1 + PREFIX.length();
        if (start < 0) {
            if (!link.startsWith(PREFIX)) {
                throw new IllegalArgumentException("Not a short link: " + link);
            }
            // A bare "x/TOKEN" link has an empty base URL, because start -1 makes the substring
            // below end at index 0.
            start = -1;
            tokenStart = PREFIX.length();
        }
        String token = link.substring(tokenStart);
        // A query or fragment after the token is not part of it.
        token = token.split("[?#/]", 2)[0];
        if (token.isEmpty()) {
            throw new IllegalArgumentException("Short link without a token: " + link);
        }
        // parseLong throws NumberFormatException, which is an IllegalArgumentException, for
        // characters outside 0-9 and a-z. Upper case is accepted, so "x/2N9C" yields the same id
        // and is printed back in lower case.
        this.contentId = Long.parseLong(token, RADIX);
        this.baseUrl = link.substring(0, start + 1);
    }

    public TinyUrl(String baseUrl, Long contentId) {
        if (contentId == null) {
            throw new IllegalArgumentException("contentId is null");
        }
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        this.contentId = contentId;
    }

    public Long getContentId() {
        return contentId;
    }

    public String getTinyUrl() {
        return baseUrl + PREFIX + Long.toString(contentId, RADIX);
    }

    @Override
    public String toString() {
        return getTinyUrl();
    }
}
