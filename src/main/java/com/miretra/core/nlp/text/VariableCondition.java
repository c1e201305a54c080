package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;

import java.util.Vector;

/**
 * A value between a start and an end condition (e.g. a quoted value "10"):
 * the start, then min to max value tokens, then the end at its first match
 * after the start. The claim covers all three.
 */
public class VariableCondition extends NLTPConditionBase {

    /** The condition before the value. */
    private NLTPConditionBase start;

    /** The condition after the value. */
    private NLTPConditionBase end;

    /** The name of the variable. */
    private String name;

    /** The least number of value tokens. */
    private int min;

    /** The most value tokens. */
    private int max;

    /** The condition the value tokens must match exactly, may be null. */
    private NLTPConditionBase valueCondition;

    /**
     * A variable of the given name holding min to max tokens between the
     * start and end conditions; valueCondition (may be null) must match the
     * value tokens exactly.
     */
    public VariableCondition(NLTPConditionBase start, NLTPConditionBase end, String name,
                             int min, int max, NLTPConditionBase valueCondition) {
        this.start = start;
        this.end = end;
        this.name = name;
        this.min = min;
        this.max = max;
        this.valueCondition = valueCondition;
    }

    /**
     * Returns the focus of each start match from the token on with its value
     * and the first end match after it.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector();
        TextToken[] tokens = input.getTokens();
        Vector startFoci = start.matchAt(input, token);
        for (int i = 0; i < startFoci.size(); i++) {
            FocusBase startFocus = (FocusBase) startFoci.get(i);
            int valueStart = tokenAfter(input, token, startFocus);
            FocusBase value = new FocusBase();
            for (int count = 0; count <= max && valueStart + count <= tokens.length; count++) {
                Vector endFoci = nonEmpty(end.matchAt(input, valueStart + count));
                if (endFoci.size() > 0) {
                    if (count >= min && valueMatches(input, valueStart, value)) {
                        for (int j = 0; j < endFoci.size(); j++) {
                            addFocus(foci, startFocus.union(value).union((FocusBase) endFoci.get(j)));
                        }
                    }
                    break;
                }
                if (valueStart + count < tokens.length) {
                    value = value.union(tokens[valueStart + count].getFocusLite());
                }
            }
        }
        return foci;
    }

    /**
     * Returns the non-empty foci of the list.
     */
    private static Vector nonEmpty(Vector foci) {
        Vector result = new Vector();
        for (int i = 0; i < foci.size(); i++) {
            if (((FocusBase) foci.get(i)).size() > 0) {
                result.add(foci.get(i));
            }
        }
        return result;
    }

    /**
     * Returns true when there is no value condition or it has a match from
     * valueStart on that covers exactly the value's offsets.
     */
    private boolean valueMatches(TextInput input, int valueStart, FocusBase value) {
        return valueCondition == null || valueCondition.matchAt(input, valueStart).contains(value);
    }
}
