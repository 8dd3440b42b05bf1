/*
 * Measures elapsed wall-clock milliseconds between start() and stop(), and can be passed between
 * Android components as a Parcelable. A start timestamp of zero means the timer was never started,
 * so stop() and getDuration() both return 0 in that case. Until stop() records an end time,
 * getDuration() returns the live elapsed time.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.os.Parcel;
import android.os.Parcelable;

public class EventTiming implements Parcelable {
    private long startTimestamp;
    private long endTimestamp;

    public EventTiming() {
        this.startTimestamp = 0;
        this.endTimestamp = 0;
    }

    public EventTiming start() {
        startTimestamp = System.currentTimeMillis();
        return this;
    }

    public long stop() {
        endTimestamp = System.currentTimeMillis();
        if (startTimestamp == 0) {
            return 0;
        }
        // For example, a start at 1000 and a stop at 1250 give 250.
        return (endTimestamp - startTimestamp);
    }

    public long getDuration() {
        if (startTimestamp == 0) {
            return 0;
        }
        if (endTimestamp != 0) {
            return endTimestamp - startTimestamp;
        }
        return System.currentTimeMillis() - startTimestamp;
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; changing one order
     * without the other would swap start and end.
     */
    protected EventTiming(Parcel in) {
        startTimestamp = in.readLong();
        endTimestamp = in.readLong();
    }

    public static final Creator<EventTiming> CREATOR = new Creator<EventTiming>() {
        @Override
        public EventTiming createFromParcel(Parcel in) {
            return new EventTiming(in);
        }

        @Override
        public EventTiming[] newArray(int size) {
            return new EventTiming[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(startTimestamp);
        parcel.writeLong(endTimestamp);
    }
}
