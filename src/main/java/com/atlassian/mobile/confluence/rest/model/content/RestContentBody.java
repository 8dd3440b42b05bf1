/*
 * Nests a body as {"storage": {"value": ..., "representation": ...}}; SerializedName maps the
 * field to the storage key.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.google.gson.annotations.SerializedName;

/**
 * A body in the server's storage format.
 */
public class RestContentBody {

    @SerializedName("storage")
    private Storage restContentStorage;

    public RestContentBody(Storage restContentStorage) {
        this.restContentStorage = restContentStorage;
    }

    public Storage getRestContentStorage() {
        return restContentStorage;
    }

    /**
     * The body text and its format name.
     */
    public static class Storage {

        private String value;

        private String representation;

    public Storage(String value) {
        this.value = value;
        // Bodies built in code are always tagged storage. Bodies that Gson reads keep whatever
        // representation the JSON had, because Gson does not run this constructor.
        this.representation = "storage";
    }

        public String getValue() {
            return value;
        }

        public String getRepresentation() {
            return representation;
        }
    }
}
