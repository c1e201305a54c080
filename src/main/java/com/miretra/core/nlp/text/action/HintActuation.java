package com.miretra.core.nlp.text.action;

/**
 * A hint (tag "Hint"): its "purpose" attribute names its kind; "commandIndex" and
 * "objectIndex" place it at a command and object of the interpretation.
 */
public class HintActuation extends XmlActuation {

    /**
     * An empty hint.
     */
    public HintActuation() {
        setTag("Hint");
    }

    /**
     * Sets the "purpose" attribute.
     */
    public void setPurpose(String purpose) {
        addAttribute(PURPOSE_ATT_NAME, purpose);
    }

    /**
     * Sets the "commandIndex" attribute.
     */
    public void setCommandIndex(int index) {
        addAttribute(COMMAND_INDEX_ATT_NAME, String.valueOf(index));
    }

    /**
     * Sets the "objectIndex" attribute.
     */
    public void setObjectIndex(int index) {
        addAttribute(OBJECT_INDEX_ATT_NAME, String.valueOf(index));
    }
}
