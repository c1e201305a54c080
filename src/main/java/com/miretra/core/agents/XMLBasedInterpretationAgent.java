package com.miretra.core.agents;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.HashMap;
import java.util.Vector;

/**
 * An interpretation agent described by named properties ("Tag", "uri",
 * "type", "keyword", "relevance", ...), whose claims become XML elements.
 */
public class XMLBasedInterpretationAgent extends AASAPAgent {

    /**
     * Name of the property holding the tag.
     */
    private static final String TAG_PROPERTY = "Tag";

    /**
     * Name of the property holding the uri.
     */
    private static final String URI_PROPERTY = "uri";

    /**
     * Property values by name.
     */
    private HashMap properties = new HashMap();

    /**
     * Constructor.
     *
     * @param name the agent's name
     */
    public XMLBasedInterpretationAgent(String name) {
        super(name);
    }

    /**
     * Return the value of the named property, null when it is not set.
     */
    public Object getPropertyValue(String name) {
        return properties.get(name);
    }

    /**
     * Set the named property; a null value removes it.
     */
    public void setPropertyValue(String name, Object value) {
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    /**
     * Return the "Tag" property, null when not set.
     */
    public String getTag() {
        Object tag = getPropertyValue(TAG_PROPERTY);
        return tag == null ? null : tag.toString();
    }

    /**
     * Return the "uri" property, null when not set.
     */
    public String getUri() {
        Object uri = getPropertyValue(URI_PROPERTY);
        return uri == null ? null : uri.toString();
    }

    /**
     * Return the "relevance" property (an Integer or a numeric String) as an
     * Integer, null when absent or not a number.
     */
    public Integer getRelevanceValue() {
        Object value = getPropertyValue(XmlActuation.RELEVANCE_ATT_NAME);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value != null) {
            try {
                return Integer.valueOf(value.toString().trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Return the up chains that are XML-based interpretation agents (never null).
     */
    public Vector getXmlBasedUpChains() {
        return xmlBased(upChains);
    }

    /**
     * Return the down chains that are XML-based interpretation agents (never null).
     */
    public Vector getXmlBasedDownChains() {
        return xmlBased(downChains);
    }

    /**
     * Return a new Vector of the XMLBasedInterpretationAgents of the chains.
     */
    private Vector xmlBased(Vector chains) {
        Vector result = new Vector();
        for (int i = 0; i < chains.size(); i++) {
            if (chains.get(i) instanceof XMLBasedInterpretationAgent) {
                result.add(chains.get(i));
            }
        }
        return result;
    }

    /**
     * Return a new element for this agent, with its tag and uri: a CommandActuation
     * for a command agent, an ObjectActuation for an object agent, else an XmlActuation.
     */
    public XmlActuation toXmlActuation() {
        Object type = getPropertyValue(XmlActuation.TYPE_ATT_NAME);
        XmlActuation xml;
        if (XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue().equals(type)) {
            xml = new CommandActuation();
        } else if (XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue().equals(type)) {
            xml = new ObjectActuation();
        } else {
            xml = new XmlActuation();
        }
        xml.setTag(getTag());
        xml.setUri(getUri());
        return xml;
    }
}
