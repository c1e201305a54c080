package com.miretra.core.nlp.text;

import java.util.Vector;

/**
 * A phrase to look for, split into tokens like a TextInput and also at "_"
 * (a keyword "unit_price" is typed "unit price").
 */
public class TokenizedText {

    /** The phrase. */
    private String phrase;

    /** The phrase's tokens. */
    private String[] tokens;

    /**
     * Splits the given phrase into tokens.
     */
    public TokenizedText(String phrase) {
        this.phrase = phrase;
        Vector bounds = TextInput.split(phrase, true);
        tokens = new String[bounds.size()];
        for (int i = 0; i < tokens.length; i++) {
            int[] range = (int[]) bounds.get(i);
            tokens[i] = phrase.substring(range[0], range[1] + 1);
        }
    }

    /**
     * Returns the phrase's tokens.
     */
    public String[] getTokens() {
        return tokens;
    }

    /**
     * Returns the phrase.
     */
    public String toString() {
        return phrase;
    }
}
