package com.atlassian.android.confluence.core.model.provider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * To be used with any Observable &lt;List&lt;T&gt;&gt;s.
 * Will filter overlapping data from each result set, dropping items already returned
 * by earlier calls.
 */
public class OverlapFilter<T> {
    /**
     * Every item returned since the last clear. Matching relies on T's equals and hashCode.
     */
    Set<T> previousResults = new HashSet<>();

    /**
     * @param remainingResults the set of a new items to be filtered.
     * @param clear should only be true when a new list is being emitted
     * @return the final filtered result that can be emitted
     */
    public List<T> filter(final List<T> remainingResults, boolean clear) {
        final ArrayList<T> filtered = new ArrayList<>(remainingResults);
        if (clear) {
            previousResults.clear();
        }
        // Example: [a, b] then [b, c] returns [c]. Duplicates within one call are not removed, so
        // [a, a] on a fresh filter returns [a, a].
        filtered.removeAll(previousResults);
        previousResults.addAll(filtered);
        return filtered;
    }
}
