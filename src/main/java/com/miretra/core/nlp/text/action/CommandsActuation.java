package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * The commands of an interpretation (tag "Commands"): CommandActuation children, and ambiguous
 * containers whose children are the alternative commands.
 */
public class CommandsActuation extends XmlActuation {

    /**
     * An empty list of commands.
     */
    public CommandsActuation() {
        setTag("Commands");
    }

    /**
     * The i-th CommandActuation child, or null past the end.
     */
    public CommandActuation getCommand(int i) {
        Vector commands = getCommandActuations();
        return i >= 0 && i < commands.size() ? (CommandActuation) commands.get(i) : null;
    }

    /**
     * A new Vector of the CommandActuation children.
     */
    public Vector getCommandActuations() {
        Vector commands = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof CommandActuation) {
                commands.add(get(i));
            }
        }
        return commands;
    }
}
