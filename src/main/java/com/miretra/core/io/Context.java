package com.miretra.core.io;

import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;

/**
 * The state of one conversation: what the network answered last.
 */
public class Context {

    /**
     * The last actuation given on this conversation, null at first.
     */
    private ActuationBaseInterface previousActuation;

    /**
     * Return the last actuation given on this conversation, or null.
     */
    public ActuationBaseInterface getPreviousActuation() {
        return previousActuation;
    }

    /**
     * Record the last actuation given on this conversation.
     */
    public void setPreviousActuation(ActuationBaseInterface previousActuation) {
        this.previousActuation = previousActuation;
    }
}
