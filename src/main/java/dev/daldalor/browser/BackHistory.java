/*
 * Keeps a Back stack where push adds at the head and back() polls the newest entry, giving empty
 * once none remain.
 */
package dev.daldalor.browser;

import java.util.ArrayDeque;
import java.util.Optional;

/** Bounded Back stack: the oldest entries fall off once capacity is reached. */
public final class BackHistory<T> {
    private final int capacity;
    private final ArrayDeque<T> entries = new ArrayDeque<>();

    public BackHistory(int capacity) {
        this.capacity = capacity;
    }

    public void push(T entry) {
        entries.push(entry);
        // With capacity 3, a fourth push drops the oldest entry from the tail.
        if (entries.size() > capacity) entries.removeLast();
    }

    public Optional<T> back() {
        return Optional.ofNullable(entries.poll());
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
