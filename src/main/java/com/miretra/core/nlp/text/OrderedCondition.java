package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

/**
 * A match of one condition, then a match of another anywhere after it; the
 * claim covers both (not the tokens between them).
 */
public class OrderedCondition extends AdjacentCondition {

    /**
     * The first condition followed, anywhere later, by the second.
     */
    public OrderedCondition(NLTPConditionBase first, NLTPConditionBase second) {
        super(first, second);
    }

    /**
     * Returns the last token the second condition may start at: any token up
     * to the end of the input.
     */
    protected int lastSecondStart(TextInput input, int after) {
        return input.getTokens().length;
    }
}
