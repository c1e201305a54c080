package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;

/**
 * A token of a TextInput: its text and where it lies in the input.
 */
public class TextToken {

    /** The token's text. */
    private String text;

    /** The token's offsets in the input. */
    private FocusBase focus;

    /**
     * A token of the given text starting at the given offset.
     */
    TextToken(String text, int start) {
        this.text = text;
        this.focus = new FocusBase(start, start + text.length() - 1);
    }

    /**
     * Returns the token's text.
     */
    public String toString() {
        return text;
    }

    /**
     * Returns the token's offsets in the input.
     */
    public FocusBase getFocusLite() {
        return focus;
    }
}
