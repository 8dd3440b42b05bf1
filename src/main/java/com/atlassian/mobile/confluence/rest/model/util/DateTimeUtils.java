/*
 * Hashes a Joda DateTime from its epoch millis alone, folding the 64-bit value into an int, so the
 * same instant in different zones hashes equally.
 */
package com.atlassian.mobile.confluence.rest.model.util;

import org.joda.time.DateTime;

public class DateTimeUtils {

    public static int hashCode(DateTime dateTime) {
        return (int) (dateTime.getMillis() ^ (dateTime.getMillis() >>> 32));
    }
}
