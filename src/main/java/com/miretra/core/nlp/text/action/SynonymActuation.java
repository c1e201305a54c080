package com.miretra.core.nlp.text.action;

/**
 * A synonym: the user's word ("source" attribute) standing for another ("target" attribute).
 * known="false" marks one the user does not have. Its tag says its role in a SynonymsActuation.
 */
public class SynonymActuation extends XmlActuation {

    /**
     * A synonym element with this tag (a role tag of SynonymsActuation), source and target
     * (either may be null).
     */
    public SynonymActuation(String tag, String source, String target) {
        setTag(tag);
        if (source != null) {
            addAttribute(SOURCE_ATT_NAME, source);
        }
        if (target != null) {
            addAttribute(TARGET_ATT_NAME, target);
        }
    }

    /**
     * The user's word, or null.
     */
    public String getSource() {
        return value(SOURCE_ATT_NAME);
    }

    /**
     * The word it stands for, or null.
     */
    public String getTarget() {
        return value(TARGET_ATT_NAME);
    }

    /**
     * False when marked known="false" (a synonym the user does not have).
     */
    public boolean knownSynonym() {
        return !getAttributes().includesAttribute(UNKNOWN_SYNONYM_ATTRIBUTE);
    }

    private String value(String name) {
        Attribute attribute = getAttributes().getAttribute(name);
        return attribute == null ? null : attribute.getValue();
    }
}
