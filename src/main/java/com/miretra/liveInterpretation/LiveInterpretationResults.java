package com.miretra.liveInterpretation;

import java.util.Map;
import java.util.Vector;

/**
 * The rows a live-interpretation query found, each a Map of field to value.
 */
public class LiveInterpretationResults {

    /**
     * The rows (Map).
     */
    private Vector rows = new Vector();

    /**
     * Add a row.
     */
    void add(Map row) {
        rows.add(row);
    }

    /**
     * Return the number of rows.
     */
    public int size() {
        return rows.size();
    }

    /**
     * Return the i-th row.
     */
    public Map get(int i) {
        return (Map) rows.get(i);
    }
}
