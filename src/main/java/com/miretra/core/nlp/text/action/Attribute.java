package com.miretra.core.nlp.text.action;

/**
 * A name and value pair on an XmlActuation. Immutable; equal by name and value.
 */
public class Attribute {

    private final String name;
    private final String value;

    /**
     * Makes an attribute.
     */
    public Attribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The attribute name.
     */
    public String getName() {
        return name;
    }

    /**
     * The attribute value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Equal when the name and the value are equal.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Attribute)) {
            return false;
        }
        Attribute other = (Attribute) obj;
        return same(name, other.name) && same(value, other.value);
    }

    /**
     * Hash of the name and value.
     */
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    /**
     * name="value".
     */
    public String toString() {
        return name + "=\"" + value + "\"";
    }

    static boolean same(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
