package com.miretra.templates;

import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.HashMap;

/**
 * An interpretation agent made from a template: a type (command, object,
 * field...), template settings, claim criteria and a synonym table.
 */
public class TemplatizedAgent extends XMLBasedInterpretationAgent {

    /**
     * Name of the property holding the claim criteria.
     */
    private static final String CRITERIA_PROPERTY = "criteria";

    /**
     * Name of the property telling that inputs are follow-ups by default.
     */
    private static final String FOLLOWUP_PROPERTY = "followup";

    /**
     * Start of an input that continues the previous one.
     */
    private static final String FOLLOWUP_PREFIX = "..";

    /**
     * Template settings by name (TemplateProperty).
     */
    private HashMap templateProperties = new HashMap();

    /**
     * The agent's synonyms, may be null.
     */
    private SynonymTable synonymTable;

    /**
     * Constructor.
     *
     * @param name the agent's name
     */
    public TemplatizedAgent(String name) {
        super(name);
    }

    /**
     * Return the "type" property (command, object, field...), null when not set.
     */
    public String getAgentType() {
        Object type = getPropertyValue(XmlActuation.TYPE_ATT_NAME);
        return type == null ? null : type.toString();
    }

    /**
     * Return the named template setting, null when not set.
     */
    public TemplateProperty getTemplateProperty(String name) {
        return (TemplateProperty) templateProperties.get(name);
    }

    /**
     * Set the named template setting.
     */
    public void setTemplateProperty(String name, TemplateProperty property) {
        templateProperties.put(name, property);
    }

    /**
     * Return how the agent's claims are ranked (its "criteria" property), null when not set.
     */
    public String getCriteria() {
        Object criteria = getPropertyValue(CRITERIA_PROPERTY);
        return criteria == null ? null : criteria.toString();
    }

    /**
     * Return the agent's synonym table, null when none.
     */
    public SynonymTable getSynonymTable() {
        return synonymTable;
    }

    /**
     * Set the agent's synonym table.
     */
    public void setSynonymTable(SynonymTable synonymTable) {
        this.synonymTable = synonymTable;
    }

    /**
     * True when the input continues the previous one: the agent's "followup"
     * property is Boolean.TRUE, or the input starts with "..".
     */
    public boolean isFollowup(TextInput input) {
        if (Boolean.TRUE.equals(getPropertyValue(FOLLOWUP_PROPERTY))) {
            return true;
        }
        return input != null && input.getText() != null && input.getText().startsWith(FOLLOWUP_PREFIX);
    }
}
