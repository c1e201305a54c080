package com.miretra.core.nlp.text;

/**
 * A synonym: another phrase for a keyword.
 */
public class Synonym {

    /** The synonym's phrase. */
    private String value;

    /**
     * A synonym of the given phrase.
     */
    public Synonym(String value) {
        this.value = value;
    }

    /**
     * Returns the synonym's phrase.
     */
    public String getValue() {
        return value;
    }
}
