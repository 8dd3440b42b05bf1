/*
 * @SerializedName lets Gson map the directory's lowercase words straight onto constants, while
 * valueOfLabel does the same lookup for labels that arrive as plain strings.
 */
package com.atlassian.mobilekit.module.directory.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's presence as the directory reports it; {@link #getLabel()} is the directory's name for
 * it.
 */
public enum Presence {
    @SerializedName("available")
    AVAILABLE("available"),
    @SerializedName("busy")
    BUSY("busy"),
    @SerializedName("focus")
    FOCUS("focus"),
    @SerializedName("unavailable")
    UNAVAILABLE("unavailable"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    private final String label;

    Presence(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The presence with this label, ignoring case; null or an unknown label gives UNKNOWN.
     */
    public static Presence valueOfLabel(String label) {
        if (label != null) {
            // A linear scan over the constants: "BUSY" and "Busy" both match BUSY. Because UNKNOWN
            // is also the fallback, "unknown" and "offline" give the same answer.
            for (Presence presence : values()) {
                if (presence.label.equalsIgnoreCase(label)) {
                    return presence;
                }
            }
        }
        return UNKNOWN;
    }
}
