package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

/**
 * A match of one condition followed by a match of another starting at the
 * next token; the claim covers both.
 */
public class AdjacentCondition extends NLTPConditionBase {

    /** The first condition. */
    private NLTPConditionBase first;

    /** The condition right after it. */
    private NLTPConditionBase second;

    /**
     * The first condition directly followed by the second.
     */
    public AdjacentCondition(NLTPConditionBase first, NLTPConditionBase second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the claims of the two conditions in a row, or null.
     */
    public ClaimListBase match(TextInput input, ClaimManager manager) {
        return matchEverywhere(input, manager);
    }

    /**
     * Returns the union of each first match from the token on with each
     * second match from the token after it.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector();
        Vector firstFoci = first.matchAt(input, token);
        for (int i = 0; i < firstFoci.size(); i++) {
            FocusBase firstFocus = (FocusBase) firstFoci.get(i);
            Vector secondFoci = second.matchAt(input, tokenAfter(input, token, firstFocus));
            for (int j = 0; j < secondFoci.size(); j++) {
                addFocus(foci, firstFocus.union((FocusBase) secondFoci.get(j)));
            }
        }
        return foci;
    }
}
