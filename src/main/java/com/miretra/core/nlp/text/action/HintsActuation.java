package com.miretra.core.nlp.text.action;

/**
 * The hints of an interpretation (tag "Hints"), its children being HintActuations.
 */
public class HintsActuation extends XmlActuation {

    /**
     * An empty list of hints.
     */
    public HintsActuation() {
        setTag("Hints");
    }
}
