package com.miretra.core.nlp.text.action;

/**
 * An object of a command; made with the object type attribute.
 */
public class ObjectActuation extends EntityActuation {

    /**
     * An object element (type="object").
     */
    public ObjectActuation() {
        addAttribute(OBJECT_TYPE_ATTRIBUTE);
    }

    /**
     * True when the command's tag is listed in this object's "unservicedCommands" attribute.
     */
    public boolean isUnservicedCommand(CommandActuation command) {
        Attribute attribute = getAttributes().getAttribute(UNSERVICED_COMMANDS_ATT_NAME);
        if (attribute == null || attribute.getValue() == null || command == null) {
            return false;
        }
        String[] tags = attribute.getValue().split(",");
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].trim().equals(command.getTag())) {
                return true;
            }
        }
        return false;
    }
}
