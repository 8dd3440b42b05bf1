package com.atlassian.android.confluence.core.util;

public class StringUtils {

    // Trims the text to at most 23 characters
    public static String trimTag(String text) {
        // Null text throws. A 30-character string gives back its first 23 characters.
        if (text.length() <= 23) {
            return text;
        }
        return text.substring(0, 23);
    }

}
