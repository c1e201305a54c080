package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

/**
 * A match of one condition followed by a match of another starting at the
 * next token; the claim covers both.
 */
public class AdjacentCondition extends NLTPConditionBase {

    /** The first condition. */
    private NLTPConditionBase first;

    /** The condition after it. */
    private NLTPConditionBase second;

    /**
     * The first condition directly followed by the second.
     */
    public AdjacentCondition(NLTPConditionBase first, NLTPConditionBase second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Returns the union of each first match from the token on with each
     * second match starting where lastSecondStart allows.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector();
        Vector firstFoci = first.matchAt(input, token);
        for (int i = 0; i < firstFoci.size(); i++) {
            FocusBase firstFocus = (FocusBase) firstFoci.get(i);
            int after = tokenAfter(input, token, firstFocus);
            for (int next = after; next <= lastSecondStart(input, after); next++) {
                Vector secondFoci = second.matchAt(input, next);
                for (int j = 0; j < secondFoci.size(); j++) {
                    addFocus(foci, firstFocus.union((FocusBase) secondFoci.get(j)));
                }
            }
        }
        return foci;
    }

    /**
     * Returns the last token the second condition may start at: here the one
     * right after the first match.
     */
    protected int lastSecondStart(TextInput input, int after) {
        return after;
    }
}
