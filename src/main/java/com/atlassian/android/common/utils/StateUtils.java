package com.atlassian.android.common.utils;

/**
 * Obsolete utility class with precondition checks.
 */
@Deprecated
public class StateUtils {

    /**
     * Throws a {@link NullPointerException} if the reference is null.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returns the reference so the check can sit inside an assignment.
        return reference;
    }

    /**
     * Throws a {@link NullPointerException} with the given message if the reference is null.
     */
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into the text "null".
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }


    /**
     * Throws an {@link IllegalStateException} if the expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * All members are static; the private constructor blocks instances.
     */
    private StateUtils() {
        // Not supposed to be called
    }
}
