package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * An entity of an interpretation: a command, an object or a field. A field is an
 * EntityActuation whose tag is the field name and whose Text child is the value.
 */
public class EntityActuation extends XmlActuation {

    /**
     * A new Vector of the EntityActuation children.
     */
    public Vector getEntityActuations() {
        Vector entities = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof EntityActuation) {
                entities.add(get(i));
            }
        }
        return entities;
    }

    /**
     * True when the children are OR alternatives (OR_ATTRIBUTE).
     */
    public boolean isOR() {
        return getAttributes().includesAttribute(OR_ATTRIBUTE);
    }

    /**
     * The text to show for this entity in an explanation ("explanationValue"), or null.
     */
    public String getExplanationValue() {
        Attribute attribute = getAttributes().getAttribute(EXPLANATION_VALUE_ATT_NAME);
        return attribute == null ? null : attribute.getValue();
    }

    /**
     * The operator code of this entity ("operator" attribute), else the incoming one.
     */
    public int getNewOperator(int incoming) {
        Attribute attribute = getAttributes().getAttribute(OPERATOR_ATT_NAME);
        if (attribute != null && attribute.getValue() != null) {
            try {
                return Integer.parseInt(attribute.getValue().trim());
            } catch (NumberFormatException e) {
                return incoming;
            }
        }
        return incoming;
    }

    /**
     * The first Text child, or null.
     */
    public Text getText() {
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof Text) {
                return (Text) get(i);
            }
        }
        return null;
    }
}
