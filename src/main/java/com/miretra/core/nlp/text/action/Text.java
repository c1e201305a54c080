package com.miretra.core.nlp.text.action;

/**
 * A text node: a child of an XmlActuation holding a value. Immutable; equal by value.
 */
public class Text {

    private final String value;

    /**
     * Makes a text node.
     */
    public Text(String value) {
        this.value = value;
    }

    /**
     * The text.
     */
    public String getValue() {
        return value;
    }

    /**
     * Equal when the values are equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof Text && Attribute.same(value, ((Text) obj).value);
    }

    /**
     * Hash of the value.
     */
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * The value.
     */
    public String toString() {
        return value;
    }
}
