/*
 * Immutable value that names a media API collection. Equality and hash depend on the name alone,
 * null included, so instances can serve as map keys or set entries.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

import java.io.Serializable;

/**
 * A media API collection, named; files are uploaded into it and read through it.
 */
public class MediaCollection implements Serializable {
    private final String name;

    public MediaCollection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaCollection)) {
            return false;
        }
        String otherName = ((MediaCollection) o).name;
        // Two collections with null names are equal, while a null name and "a" are not; the
        // subclass instanceof check also lets a subclass equal a MediaCollection.
        return name == null ? otherName == null : name.equals(otherName);
    }

    @Override
    public int hashCode() {
        // Hash 0 for a null name matches equals treating two null names as equal.
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return "MediaCollection(" + name + ")";
    }
}
