package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

/**
 * A condition, or nothing. Its matchAt adds the empty focus to the matches of
 * the condition, so in a composed condition the other parts then stand alone;
 * on its own it claims only what the condition claims.
 */
public class OptionalCondition extends NLTPConditionBase {

    /** The optional condition. */
    private NLTPConditionBase condition;

    /**
     * The given condition, made optional.
     */
    public OptionalCondition(NLTPConditionBase condition) {
        this.condition = condition;
    }

    /**
     * Returns the matches of the condition from the token on, and the empty focus.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector(condition.matchAt(input, token));
        addFocus(foci, new FocusBase());
        return foci;
    }
}
