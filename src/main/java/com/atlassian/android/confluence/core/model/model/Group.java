/*
 * Identifies a group only by its name: equality and hash code use nothing else, so two Group
 * objects with the same name are interchangeable in sets and maps.
 */
package com.atlassian.android.confluence.core.model.model;

/**
 * A user group, known by its name, as it appears in page restrictions.
 */
public class Group {

    private final String name;

    public Group(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Group{name='" + name + "'}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Group group = (Group) o;

        // Two groups with null names are equal, which matches the 0 hash below.
        return name != null ? name.equals(group.name) : group.name == null;
    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
