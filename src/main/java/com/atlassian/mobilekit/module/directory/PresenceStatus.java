/*
 * Holds one user's presence as read from the directory's answer, and turns its state label into a
 * Presence.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.model.Presence;

/**
 * One user's presence as the directory answers a Presence query: its state ("available",
 * "busy", "focus", "unavailable"), type, message and metadata.
 */
public class PresenceStatus {
    /**
     * There are no setters; these fields are set from the answer and stay null when it leaves them
     * out.
     */
    private String message;
    private String state;
    private String type;
    /**
     * This is an untyped Object, so its shape is whatever the answer carried.
     */
    private Object stateMetadata;

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public Object getStateMetadata() {
        return stateMetadata;
    }

    /**
     * The state as a Presence; a missing or unknown state gives UNKNOWN.
     */
    public Presence toPresence() {
        // Passes the raw state to Presence.valueOfLabel, and that state may be null.
        return Presence.valueOfLabel(state);
    }
}
