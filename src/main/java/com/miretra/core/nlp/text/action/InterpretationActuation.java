package com.miretra.core.nlp.text.action;

/**
 * An interpretation of an input (tag "Interpretation", type="interpretation"): a
 * CommandsActuation child, maybe a SynonymsActuation child, and its hints, which are kept apart
 * from the children so that searches never reach them.
 */
public class InterpretationActuation extends XmlActuation {

    private HintsActuation hints;

    /**
     * An empty interpretation.
     */
    public InterpretationActuation() {
        setTag("Interpretation");
        addAttribute(INTERPRETATION_TYPE_ATTRIBUTE);
    }

    /**
     * The hints, or null.
     */
    public HintsActuation getHints() {
        return hints;
    }

    /**
     * Sets the hints (null clears them).
     */
    public void setHints(HintsActuation hints) {
        this.hints = hints;
    }

    /**
     * True when this or any element below it is ambiguous.
     */
    public boolean includesAmbiguity() {
        return findXmlElement(null, null, AMBIGUOUS_ATTRIBUTE).size() > 0;
    }

    /**
     * True when marked unableToInterpret="true".
     */
    public boolean unableToInterpret() {
        return getAttributes().includesAttribute(UNABLE_TO_INTERPRET_ATTRIBUTE);
    }

    /**
     * True when marked reset="true" (the user reset the context).
     */
    public boolean explicitReset() {
        return getAttributes().includesAttribute(EXPLICIT_RESET_ATTRIBUTE);
    }

    /**
     * The CommandsActuation child, or a new empty one.
     */
    public CommandsActuation getCommands() {
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof CommandsActuation) {
                return (CommandsActuation) get(i);
            }
        }
        return new CommandsActuation();
    }

    /**
     * The SynonymsActuation child, or null.
     */
    public SynonymsActuation getSynonymInfo() {
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof SynonymsActuation) {
                return (SynonymsActuation) get(i);
            }
        }
        return null;
    }

    /**
     * The number of records found for the object of the command (its "records" attribute);
     * 0 when unset or not a number.
     */
    public int getTotalNumberOfRecords(CommandActuation command, ObjectActuation object) {
        Attribute attribute = object == null ? null : object.getAttributes().getAttribute(RECORDS_ATT_NAME);
        if (attribute == null || attribute.getValue() == null) {
            return 0;
        }
        try {
            return Integer.parseInt(attribute.getValue().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
