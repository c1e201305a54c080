package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * The attributes of an XmlActuation: at most one per name. Equal to another holding the same
 * attributes, in any order.
 */
public class Attributes {

    private Vector attributes = new Vector();

    /**
     * The attribute with this name, or null when absent.
     */
    public Attribute getAttribute(String name) {
        for (int i = 0; i < attributes.size(); i++) {
            Attribute attribute = (Attribute) attributes.get(i);
            if (Attribute.same(attribute.getName(), name)) {
                return attribute;
            }
        }
        return null;
    }

    /**
     * True when an attribute of the same name and value is held.
     */
    public boolean includesAttribute(Attribute attribute) {
        return attribute != null && attribute.equals(getAttribute(attribute.getName()));
    }

    /**
     * Adds the attribute, replacing the one of the same name.
     */
    void addAttribute(Attribute attribute) {
        Attribute old = getAttribute(attribute.getName());
        if (old != null) {
            attributes.set(attributes.indexOf(old), attribute);
        } else {
            attributes.add(attribute);
        }
    }

    /**
     * The number of attributes.
     */
    public int size() {
        return attributes.size();
    }

    /**
     * The i-th attribute, in the order first added.
     */
    public Attribute get(int i) {
        return (Attribute) attributes.get(i);
    }

    /**
     * A new collection holding the same attributes.
     */
    Attributes copy() {
        Attributes copy = new Attributes();
        copy.attributes.addAll(attributes);
        return copy;
    }

    /**
     * Equal when both hold the same attributes, in any order.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Attributes) || ((Attributes) obj).size() != size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!((Attributes) obj).includesAttribute(get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Order-independent hash.
     */
    public int hashCode() {
        int hash = 0;
        for (int i = 0; i < size(); i++) {
            hash += get(i).hashCode();
        }
        return hash;
    }
}
