package com.miretra.core.serviceProviders;

/**
 * One reading of an ambiguous entity: the field it would fill, and the text of the choice shown
 * for it.
 */
public class AmbiguousItem {

    private MissingField entityDefinition;
    private String displayString;

    /**
     * A reading that fills this field.
     */
    public AmbiguousItem(MissingField entityDefinition) {
        this.entityDefinition = entityDefinition;
    }

    /**
     * The field this reading fills.
     */
    public MissingField getEntityDefinition() {
        return entityDefinition;
    }

    /**
     * The text of the choice shown for this reading, or null.
     */
    public String getDisplayString() {
        return displayString;
    }

    /**
     * Sets the text of the choice shown for this reading.
     */
    public void setDisplayString(String displayString) {
        this.displayString = displayString;
    }
}
