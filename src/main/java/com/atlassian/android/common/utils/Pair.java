/*
 * Holds two values as one immutable unit that can be returned from a method or used as a map key.
 * Both slots are compared in order, and two nulls in the same slot count as equal.
 */
package com.atlassian.android.common.utils;

/**
 * An immutable pair of values, either of which may be null. Equal when both values are equal.
 */
public final class Pair<F, S> {

    private final F first;
    private final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F first() {
        return first;
    }

    public S second() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Pair<?, ?> that = (Pair<?, ?>) o;
        return (first != null ? first.equals(that.first) : that.first == null)
                && (second != null ? second.equals(that.second) : that.second == null);
    }

    @Override
    public int hashCode() {
        // Example: a first value hashing to 1 and a second hashing to 2 give 31*1+2 = 33. A null
        // slot counts as 0, so Pair(null, null) hashes to 0.
        int result = first != null ? first.hashCode() : 0;
        return 31 * result + (second != null ? second.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Pair{" + first + ", " + second + "}";
    }
}
