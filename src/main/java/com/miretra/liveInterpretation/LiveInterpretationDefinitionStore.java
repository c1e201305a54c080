package com.miretra.liveInterpretation;

import java.util.HashMap;

/**
 * Says which field is searched for each live-interpretation table id.
 */
public class LiveInterpretationDefinitionStore {

    /**
     * Searched field by table id.
     */
    private HashMap searchFields = new HashMap();

    /**
     * Define a table id and the field searched for it.
     */
    public void addTable(String tableId, String searchField) {
        searchFields.put(tableId, searchField);
    }

    /**
     * Return the field searched for the table id, null when the id is unknown.
     */
    public String getSearchField(String tableId) {
        return (String) searchFields.get(tableId);
    }
}
