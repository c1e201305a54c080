package com.miretra.core.serviceProviders;

import java.util.List;
import java.util.Vector;

/**
 * A field a request still needs: its path, a hint for the user and some possible values.
 */
public class MissingField {

    private String path;
    private String hint;
    private List possibleValues = new Vector();
    private boolean includesAllPossibleValues;

    /**
     * A missing field at this path (e.g. "Movie/Title"), with a hint (null for none).
     */
    public MissingField(String path, String hint) {
        this.path = path;
        this.hint = hint;
    }

    /**
     * The path of the field.
     */
    public String getPath() {
        return path;
    }

    /**
     * The hint for the user; "" when none, never null.
     */
    public String getHint() {
        return hint == null ? "" : hint;
    }

    /**
     * The possible values (PossibleValue), maybe empty.
     */
    public List getPossibleValues() {
        return possibleValues;
    }

    /**
     * Adds a possible value.
     */
    public void addPossibleValue(PossibleValue value) {
        possibleValues.add(value);
    }

    /**
     * True when the possible values are all of them, false when only examples.
     */
    public boolean getIncludesAllPossibleValues() {
        return includesAllPossibleValues;
    }

    /**
     * Sets whether the possible values are all of them.
     */
    public void setIncludesAllPossibleValues(boolean includesAllPossibleValues) {
        this.includesAllPossibleValues = includesAllPossibleValues;
    }
}
