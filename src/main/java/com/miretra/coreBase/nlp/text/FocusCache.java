package com.miretra.coreBase.nlp.text;

/**
 * Hands out shared foci.
 */
public class FocusCache {

    /** The shared empty focus (foci are immutable). */
    private static final FocusBase EMPTY = new FocusBase();

    /**
     * Returns the empty focus.
     */
    public static FocusBase getFocus() {
        return EMPTY;
    }
}
