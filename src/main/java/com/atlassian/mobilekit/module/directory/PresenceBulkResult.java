/*
 * Response data for a bulk presence query: Gson fills the PresenceBulk list and getPresence
 * converts each status to a Presence, keeping order and count.
 */
package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.model.Presence;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PresenceBulkResult {
    @SerializedName("PresenceBulk")
    private List<PresenceStatus> presenceStatus;

    /**
     * Assumes the PresenceBulk key was in the response; if absent, the list is null.
     */
    public List<Presence> getPresence() {
        List<Presence> presences = new ArrayList<>(presenceStatus.size());
        for (PresenceStatus status:presenceStatus) {
            presences.add(getPresenceFromStatus(status));
        }
        return presences;
    }

    private static Presence getPresenceFromStatus(final PresenceStatus presenceStatus){
        // A null entry becomes Presence.UNKNOWN, so the output still has one element per entry.
        if (presenceStatus == null) {
            return Presence.UNKNOWN;
        } else {
            return presenceStatus.toPresence();
        }
    }
}
