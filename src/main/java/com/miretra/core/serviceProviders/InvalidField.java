package com.miretra.core.serviceProviders;

/**
 * A field whose given value was rejected.
 */
public class InvalidField extends MissingField {

    private String invalidValue;

    /**
     * An invalid field at this path, with a hint (null for none) and the rejected value.
     */
    public InvalidField(String path, String hint, String invalidValue) {
        super(path, hint);
        this.invalidValue = invalidValue;
    }

    /**
     * The rejected value.
     */
    public String getInvalidValue() {
        return invalidValue;
    }
}
