package com.miretra.core.serviceProviders;

import java.util.Vector;

/**
 * Input that can be read several ways: its readings, each with the input text it claimed.
 */
public class AmbiguousEntity {

    private Vector items = new Vector();
    private Vector claimedInputs = new Vector();

    /**
     * Adds a reading and the input text it claimed.
     */
    public void addAmbiguousItem(AmbiguousItem item, String claimedInput) {
        items.add(item);
        claimedInputs.add(claimedInput);
    }

    /**
     * The number of readings.
     */
    public int getAmbiguousItemsSize() {
        return items.size();
    }

    /**
     * The i-th reading.
     */
    public AmbiguousItem getAmbiguousItem(int i) {
        return (AmbiguousItem) items.get(i);
    }

    /**
     * The input text claimed by the i-th reading.
     */
    public String getInputClaimedByItem(int i) {
        return (String) claimedInputs.get(i);
    }
}
