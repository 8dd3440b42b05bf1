/*
 * Writes a Joda DateTime into a Parcel as its ISO string and parses it back, keeping null as a
 * null string.
 */
package com.atlassian.android.confluence.core.model.model.content;

import android.os.Parcel;

import org.joda.time.DateTime;
import org.parceler.TypeRangeParcelConverter;

public class DateTimeParcelConverter implements TypeRangeParcelConverter<DateTime, DateTime> {

    @Override
    public void toParcel(DateTime input, Parcel parcel) {
        final String output = input == null ? null : input.toString();
        parcel.writeString(output);
    }

    @Override
    public DateTime fromParcel(Parcel parcel) {
        final String parcelString = parcel.readString();
        // A null string means the written date was null, so no parsing is attempted.
        return parcelString == null ? null : new DateTime(parcelString);
    }
}
