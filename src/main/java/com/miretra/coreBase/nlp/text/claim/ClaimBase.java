package com.miretra.coreBase.nlp.text.claim;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.FocusBase;

/**
 * A claim on part of an input: the input and the offsets claimed.
 */
public class ClaimBase {

    /** The input claimed. */
    private TextInput input;

    /** The offsets claimed. */
    private FocusBase focus;

    /**
     * A claim on the given offsets of the input.
     */
    public ClaimBase(TextInput input, FocusBase focus) {
        this.input = input;
        this.focus = focus;
    }

    /**
     * Returns the offsets claimed.
     */
    public FocusBase getFocus() {
        return focus;
    }

    /**
     * Returns the input claimed.
     */
    public TextInput getInputBase() {
        return input;
    }
}
