package com.miretra.platform.ioComponents;

import com.miretra.coreBase.nlp.text.action.ActuationBase;

import java.util.HashMap;
import java.util.Vector;

/**
 * Keeps the history of actuations of a conversation, by purpose (e.g. "input").
 */
public class AnswersAnywhereIOMode {

    private HashMap histories = new HashMap();

    /**
     * A new Vector of the actuations recorded under the purpose, oldest first; null when none.
     */
    public Vector getHistory(String purpose) {
        Vector history = (Vector) histories.get(purpose);
        return history == null ? null : new Vector(history);
    }

    /**
     * Records an actuation under the purpose, after the earlier ones.
     */
    public void addToHistory(String purpose, ActuationBase actuation) {
        Vector history = (Vector) histories.get(purpose);
        if (history == null) {
            history = new Vector();
            histories.put(purpose, history);
        }
        history.add(actuation);
    }
}
