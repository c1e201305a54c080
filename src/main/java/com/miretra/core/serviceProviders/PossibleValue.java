package com.miretra.core.serviceProviders;

/**
 * A value a field may take, as shown to the user.
 */
public class PossibleValue {

    private String displayValue;

    /**
     * A possible value shown as this text.
     */
    public PossibleValue(String displayValue) {
        this.displayValue = displayValue;
    }

    /**
     * The text shown to the user.
     */
    public String getDisplayValue() {
        return displayValue;
    }
}
