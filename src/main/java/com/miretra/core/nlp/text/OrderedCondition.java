package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

/**
 * A match of one condition, then a match of another anywhere after it; the
 * claim covers both (not the tokens between them).
 */
public class OrderedCondition extends NLTPConditionBase {

    /** The first condition. */
    private NLTPConditionBase first;

    /** The condition somewhere after it. */
    private NLTPConditionBase second;

    /**
     * The first condition followed, anywhere later, by the second.
     */
    public OrderedCondition(NLTPConditionBase first, NLTPConditionBase second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the claims of the two conditions in order, or null.
     */
    public ClaimListBase match(TextInput input, ClaimManager manager) {
        return matchEverywhere(input, manager);
    }

    /**
     * Returns the union of each first match from the token on with each
     * second match from any later token.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector();
        Vector firstFoci = first.matchAt(input, token);
        for (int i = 0; i < firstFoci.size(); i++) {
            FocusBase firstFocus = (FocusBase) firstFoci.get(i);
            int after = tokenAfter(input, token, firstFocus);
            for (int next = after; next <= input.getTokens().length; next++) {
                Vector secondFoci = second.matchAt(input, next);
                for (int j = 0; j < secondFoci.size(); j++) {
                    addFocus(foci, firstFocus.union((FocusBase) secondFoci.get(j)));
                }
            }
        }
        return foci;
    }
}
