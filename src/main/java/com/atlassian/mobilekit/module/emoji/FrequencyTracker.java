/*
 * Tracks how often items occur in a bounded window of recent uses. A queue keeps at most size
 * entries, oldest first, with no item present more than occurrenceLimit times, and a count map
 * mirrors the queue. Each track or load enqueues with eviction as needed, then re-sorts the
 * distinct items by count, with ties going to the item whose map entry was added most recently.
 * getAllWithoutSort exposes the raw queue, which DefaultEmojiPreferences saves and later replays
 * through load.
 */
package com.atlassian.mobilekit.module.emoji;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FrequencyTracker<T> {
    /**
     * Queue capacity; when the queue is full, the oldest entry is evicted before adding.
     */
    private final int size;
    private final int occurrenceLimit;
    private final LinkedList<T> queue = new LinkedList();
    /**
     * Maps each item to its number of copies in the queue; the insertion order here is the
     * tie-breaker when sorting.
     */
    private final Map<T, Integer> itemCountMap = new LinkedHashMap();
    private List<T> sortedList;

    public FrequencyTracker(int size, int occurrenceLimit) {
        this.sortedList = Collections.emptyList();
        this.size = size;
        this.occurrenceLimit = occurrenceLimit;
    }

    public FrequencyTracker() {
        // Defaults: a window of 100 uses, with each item counted at most 5 times.
        this(100, 5);
    }

    public void track(T item) {
        this.enqueue(item);
        this.sortByFrequency();
    }

    private void enqueue(T item) {
        if (this.queue.size() == this.size) {
            this.removeFirst();
        }

        Integer occurences = itemCountMap.get(item);
        // An item already at the limit drops its oldest copy before the new one is added, so its
        // count stays at the limit. For example, with limit 2, the uses a, a, a leave the queue as
        // [a, a] with a count of 2.
        if (occurences != null && occurences.intValue() == this.occurrenceLimit) {
            this.queue.removeFirstOccurrence(item);
            this.decrementOccurenceCount(item);
        }

        this.addLast(item);
    }

    private void addLast(T item) {
        Integer occurences = itemCountMap.get(item);
        int count = occurences != null ? occurences.intValue() + 1 : 1;
        this.itemCountMap.put(item, count);
        this.queue.add(item);
    }

    private void removeFirst() {
        T head = this.queue.removeFirst();
        // The head is in the map, because every queued copy is counted; an item whose count falls
        // to 0 leaves the map.
        Integer count = this.itemCountMap.get(head).intValue() - 1;
        if ((count).intValue() == 0) {
            this.itemCountMap.remove(head);
        } else {
            this.itemCountMap.put(head, count);
        }

    }

    private void decrementOccurenceCount(T item) {
        Integer count = this.itemCountMap.get(item);
        if (count != null) {
            // Removing and re-adding moves the entry to the end of the map's order, so an item
            // that hit its limit ranks ahead of older items with the same count.
            this.itemCountMap.remove(item);
            Integer newCount = count.intValue() - 1;
            if ((newCount).intValue() > 0) {
                this.itemCountMap.put(item, newCount);
            }

        }
    }

    private void sortByFrequency() {
        List<Pair<Map.Entry<T, Integer>, Integer>> frequencies = new ArrayList();
        int key = 0;

        // Pairs each entry with its position in the map's order. With the comparator, the map
        // {a:2, b:1, c:2} sorts to c, a, b.
        for (Map.Entry<T, Integer> entry : this.itemCountMap.entrySet()) {
            frequencies.add(new Pair(entry, key));
            ++key;
        }

        Collections.sort(frequencies, new FrequencyTracker.FrequencyComparator());

        final List<T> result = new ArrayList(frequencies.size());

        for (Object frequency : frequencies) {
            result.add(((Map.Entry<T, Integer>) ((Pair) frequency).first).getKey());
        }

        // Replaced wholesale with an unmodifiable list of the distinct items.
        this.sortedList = Collections.unmodifiableList(result);
    }

    public void load(T[] items) {
        // Each item goes through enqueue under the same size and limit rules, and sorting runs
        // once at the end rather than per item.
        for (T item : items) {
            this.enqueue(item);
        }

        this.sortByFrequency();
    }

    // Orders by descending count, then by descending insertion index
    private static class FrequencyComparator<T> implements Comparator<Pair<Map.Entry<T, Integer>, Integer>> {
        FrequencyComparator() {
        }

        @Override
        public int compare(Pair<Map.Entry<T, Integer>, Integer> lhs, Pair<Map.Entry<T, Integer>, Integer> rhs) {
            int numericCompare = rhs.first.getValue().intValue()
                - lhs.first.getValue().intValue();
            return numericCompare == 0 ? rhs.second.intValue()
                - lhs.second.intValue() : numericCompare;
        }
    }

    public List<T> getAllWithoutSort() {
        // A read-only live view of the queue, oldest first and unsorted; later tracking changes
        // what it shows.
        return Collections.unmodifiableList(this.queue);
    }
}
