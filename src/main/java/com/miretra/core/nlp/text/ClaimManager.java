package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

/**
 * Makes the claims of one claimer, known by its ranking criteria and address.
 */
public class ClaimManager {

    /** The claimer's ranking criteria. */
    private String criteria;

    /** The claimer's address. */
    private String address;

    /**
     * A manager for the claimer of the given criteria and address.
     */
    public ClaimManager(String criteria, String address) {
        this.criteria = criteria;
        this.address = address;
    }

    /**
     * Returns a claim on the given offsets of the input.
     */
    public ClaimBase makeClaim(TextInput input, FocusBase focus) {
        return new ClaimBase(input, focus);
    }
}
