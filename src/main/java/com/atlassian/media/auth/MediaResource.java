package com.atlassian.media.auth;

/**
 * Permission resources that can be delegated to the client application.
 *
 * <ul>
 * <li>FILE: A file resource.</li>
 * <li>CHUNK: A chunk resource within a file. </li>
 * <li>GRANT: A grant resource that uses a root Etag to generate derivative chunks</li>
 * <li>UPLOAD: An Upload resource to monitor the progress of an upload request</li>
 * <li>COLLECTION: An file collection resource</li>
 * </ul>
 *
 */
public enum MediaResource {

    FILE("file"),
    CHUNK("chunk"),
    GRANT("grant"),
    UPLOAD("upload"),
    COLLECTION("collection");

    /**
     * The name is what toString returns, and MediaToken builds permission URNs from it, so
     * changing a name changes the URNs in issued tokens.
     */
    private final String name;

    MediaResource(final String name) {
        this.name = name;
    }

    /**
     * @return returns the name of the resource
     */
    @Override
    public String toString() {
        return name;
    }
}
