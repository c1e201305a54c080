package com.miretra.core.nlp.text;

import java.util.Vector;

/**
 * The synonyms of one keyword.
 */
public class SynonymList {

    /** The synonyms, in the order added. */
    private Vector synonyms = new Vector();

    /**
     * Adds a synonym.
     */
    void add(Synonym synonym) {
        synonyms.add(synonym);
    }

    /**
     * Returns the synonyms.
     */
    public Synonym[] getSynonyms() {
        return (Synonym[]) synonyms.toArray(new Synonym[synonyms.size()]);
    }
}
