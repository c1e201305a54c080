package com.miretra.liveInterpretation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

/**
 * Looks up stored field values, held in memory, that start with what the user typed.
 */
public class LiveInterpretationMatcher {

    /**
     * The stored records (Map of field to value), in the order added.
     */
    private Vector records = new Vector();

    /**
     * The table definitions.
     */
    private LiveInterpretationDefinitionStore definitionStore = new LiveInterpretationDefinitionStore();

    /**
     * Store a record (a Map of field name to value).
     */
    public void addRecord(Map record) {
        records.add(record);
    }

    /**
     * Return the table definitions.
     */
    public LiveInterpretationDefinitionStore getLiveInterpretationDefintionStore() {
        return definitionStore;
    }

    /**
     * Return the distinct values of the field that start with the input, ignoring
     * case, each in a row holding only that field, at most maxResults of them.
     *
     * @return the rows, or null when the input is shorter than minimumInputLength
     */
    public LiveInterpretationResults performQuery(String input, String field,
                                                  int minimumInputLength, int maxResults) {
        if (input == null || input.length() < minimumInputLength) {
            return null;
        }
        LiveInterpretationResults results = new LiveInterpretationResults();
        HashSet seen = new HashSet();
        String prefix = input.toLowerCase();
        for (int i = 0; i < records.size() && results.size() < maxResults; i++) {
            Object value = ((Map) records.get(i)).get(field);
            if (value != null && value.toString().toLowerCase().startsWith(prefix)
                && seen.add(value.toString())) {
                HashMap row = new HashMap();
                row.put(field, value);
                results.add(row);
            }
        }
        return results;
    }
}
