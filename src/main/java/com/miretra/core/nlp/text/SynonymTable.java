package com.miretra.core.nlp.text;

import com.miretra.exceptions.DataSourceException;

import java.util.HashMap;

/**
 * Synonyms by keyword. Keywords are looked up ignoring case, and "_" in a
 * keyword is taken as a space ("unit_price" is "unit price").
 */
public class SynonymTable {

    /** Normalized keyword to its SynonymList. */
    private HashMap lists = new HashMap();

    /**
     * An empty table.
     */
    public SynonymTable() {
    }

    /**
     * Adds a synonym of the keyword.
     */
    public void addSynonym(String keyword, String synonym) {
        SynonymList list = (SynonymList) lists.get(key(keyword));
        if (list == null) {
            list = new SynonymList();
            lists.put(key(keyword), list);
        }
        list.add(new Synonym(synonym));
    }

    /**
     * Returns the synonyms of the keyword, or null when there is none.
     */
    public SynonymList getSynonyms(String keyword) throws DataSourceException {
        return keyword == null ? null : (SynonymList) lists.get(key(keyword));
    }

    /**
     * The table key of a keyword.
     */
    private static String key(String keyword) {
        return keyword.trim().toLowerCase().replace('_', ' ');
    }
}
