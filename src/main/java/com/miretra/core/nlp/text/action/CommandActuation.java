package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * A command; made with the command type attribute. Its objects are its ObjectActuation children.
 */
public class CommandActuation extends EntityActuation {

    /**
     * A command element (type="command").
     */
    public CommandActuation() {
        addAttribute(COMMAND_TYPE_ATTRIBUTE);
    }

    /**
     * A new Vector of the ObjectActuation children.
     */
    public Vector getObjectActuations() {
        Vector objects = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof ObjectActuation) {
                objects.add(get(i));
            }
        }
        return objects;
    }

    /**
     * The i-th ObjectActuation child, or null.
     */
    public ObjectActuation getObject(int i) {
        Vector objects = getObjectActuations();
        return i >= 0 && i < objects.size() ? (ObjectActuation) objects.get(i) : null;
    }
}
