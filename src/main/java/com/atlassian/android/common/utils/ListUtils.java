package com.atlassian.android.common.utils;

import java.util.Arrays;

/**
 * Obsolete utility class for joining strings.
 */
@Deprecated
public class ListUtils {
    public static String join(String separator, String... values) {
        StateUtils.checkNotNull(separator, values);
        return join(separator, Arrays.asList(values));
    }

    /**
     * Joins the strings with the separator. Returns null when the result would be empty.
     */
    public static String join(String separator, Iterable<String> strings) {
        StateUtils.checkNotNull(separator, strings);
        StringBuilder builder = new StringBuilder();
        for (String s : strings) {
            builder.append(s);
            builder.append(separator);
        }

        // Example: separator ", " with "a", "b" builds "a, b, ", and dropping two trailing
        // characters gives "a, b". Empty input returns null, not "".
        if (builder.length() > 0) {
            for (int i = 0; i < separator.length(); i++) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }

        return (builder.length() > 0) ? builder.toString() : null;
    }

    private ListUtils() {
        // Unused
    }
}
