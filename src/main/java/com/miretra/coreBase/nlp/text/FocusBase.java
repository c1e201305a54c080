package com.miretra.coreBase.nlp.text;

import java.util.Arrays;
import java.util.Vector;

/**
 * An immutable set of character offsets into an input, held as sorted,
 * disjoint, inclusive ranges.
 */
public class FocusBase {

    /** Start and end offset of each range, in ascending order. */
    private int[] ranges;

    /**
     * The empty focus.
     */
    public FocusBase() {
        ranges = new int[0];
    }

    /**
     * The offsets from low to high, both included (empty when low > high).
     */
    public FocusBase(int low, int high) {
        if (low <= high) {
            ranges = new int[] {low, high};
        } else {
            ranges = new int[0];
        }
    }

    /**
     * A focus of the given start,end pairs (the list is used up), sorted and merged here.
     */
    private FocusBase(Vector pairs) {
        Vector merged = new Vector();
        while (!pairs.isEmpty()) {
            int[] lowest = (int[]) pairs.get(0);
            for (int i = 1; i < pairs.size(); i++) {
                if (((int[]) pairs.get(i))[0] < lowest[0]) {
                    lowest = (int[]) pairs.get(i);
                }
            }
            pairs.remove(lowest);
            int[] last = merged.isEmpty() ? null : (int[]) merged.lastElement();
            if (last != null && lowest[0] <= last[1] + 1) {
                last[1] = Math.max(last[1], lowest[1]);
            } else if (lowest[0] <= lowest[1]) {
                merged.add(new int[] {lowest[0], lowest[1]});
            }
        }
        ranges = new int[merged.size() * 2];
        for (int i = 0; i < merged.size(); i++) {
            ranges[i * 2] = ((int[]) merged.get(i))[0];
            ranges[i * 2 + 1] = ((int[]) merged.get(i))[1];
        }
    }

    /**
     * Returns the start,end pairs of the ranges, in ascending order.
     */
    public int[] getFocusSet() {
        return (int[]) ranges.clone();
    }

    /**
     * Returns the number of ranges.
     */
    public int getSetCount() {
        return ranges.length / 2;
    }

    /**
     * Returns the number of offsets held.
     */
    public int size() {
        int size = 0;
        for (int i = 0; i < ranges.length; i += 2) {
            size += ranges[i + 1] - ranges[i] + 1;
        }
        return size;
    }

    /**
     * Returns the lowest offset, -1 when empty.
     */
    public int getLowestFocus() {
        return ranges.length == 0 ? -1 : ranges[0];
    }

    /**
     * Returns the highest offset, -1 when empty.
     */
    public int getHighestFocus() {
        return ranges.length == 0 ? -1 : ranges[ranges.length - 1];
    }

    /**
     * Returns true when every offset of the other focus is in this one.
     */
    public boolean includes(FocusBase other) {
        return other.subtract(this).size() == 0;
    }

    /**
     * Returns true when the two foci share an offset.
     */
    public boolean overlaps(FocusBase other) {
        return subtract(other).size() < size();
    }

    /**
     * Returns the offsets of this focus or the other.
     */
    public FocusBase union(FocusBase other) {
        Vector pairs = new Vector();
        addPairs(pairs, ranges);
        addPairs(pairs, other.ranges);
        return new FocusBase(pairs);
    }

    /**
     * Returns the offsets of this focus that are not in the other.
     */
    public FocusBase subtract(FocusBase other) {
        Vector pairs = new Vector();
        for (int i = 0; i < ranges.length; i += 2) {
            int current = ranges[i];
            int end = ranges[i + 1];
            for (int j = 0; j < other.ranges.length && current <= end; j += 2) {
                if (other.ranges[j + 1] < current || other.ranges[j] > end) {
                    continue;
                }
                if (other.ranges[j] > current) {
                    pairs.add(new int[] {current, other.ranges[j] - 1});
                }
                current = other.ranges[j + 1] + 1;
            }
            if (current <= end) {
                pairs.add(new int[] {current, end});
            }
        }
        return new FocusBase(pairs);
    }

    /**
     * Adds the start,end pairs of the ranges to the list.
     */
    private static void addPairs(Vector pairs, int[] ranges) {
        for (int i = 0; i < ranges.length; i += 2) {
            pairs.add(new int[] {ranges[i], ranges[i + 1]});
        }
    }

    /**
     * Returns the text of each range in the input, joined by one space.
     */
    public String toString(String input) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ranges.length && ranges[i] < input.length(); i += 2) {
            if (i > 0) {
                text.append(' ');
            }
            text.append(input.substring(ranges[i], Math.min(ranges[i + 1] + 1, input.length())));
        }
        return text.toString();
    }

    /**
     * Two foci are equal when they hold the same offsets.
     */
    public boolean equals(Object other) {
        return other instanceof FocusBase && Arrays.equals(ranges, ((FocusBase) other).ranges);
    }

    /**
     * Hash code of the offsets held.
     */
    public int hashCode() {
        return Arrays.hashCode(ranges);
    }
}
