package com.miretra.core.agents;

import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.action.HintActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.utils.log.LogManager;

import java.util.Vector;

/**
 * An agent acting on interpretations; the network it is added to hands it
 * its table of agents.
 */
public class XMLBasedActuationAgent extends AASAPAgent {

    /**
     * Purpose of the ambiguity hints.
     */
    private static final String AMBIGUITY_PURPOSE = "ambiguity";

    /**
     * Logger for this class and its subclasses.
     */
    protected static LogManager log = new LogManager(XMLBasedActuationAgent.class);

    /**
     * The agents of the network, null until the network hands it over.
     */
    protected NetworkTable networkTable;

    /**
     * Constructor; the agent is named after its class.
     */
    public XMLBasedActuationAgent() {
        super(null);
    }

    /**
     * Set the table of the agents of the network.
     */
    public void setNetworkTable(NetworkTable networkTable) {
        this.networkTable = networkTable;
    }

    /**
     * Return a new Vector of the names of this agent's settable properties
     * (none here; subclasses append theirs).
     */
    public Vector getPropertyNames() {
        return new Vector();
    }

    /**
     * For each outermost ambiguous element of the interpretation, add to its hints a
     * HintActuation (tag "Hint", purpose "ambiguity") holding copies of the alternatives.
     * An ambiguous element inside another gets no hint of its own: it stands, copied, among
     * the alternatives of the outer one.
     *
     * @param actuation the interpretation
     * @param context the actuation's context
     */
    public void handleAmbiguityHint(InterpretationActuation actuation, Context context) {
        Vector ambiguous = actuation.findXmlElement(null, null, XmlActuation.AMBIGUOUS_ATTRIBUTE);
        for (int i = 0; i < ambiguous.size(); i++) {
            HintActuation hint = new HintActuation();
            hint.setTag("Hint");
            hint.setPurpose(AMBIGUITY_PURPOSE);
            Vector alternatives = ((XmlActuation) ambiguous.get(i)).getXmlElements();
            for (int j = 0; j < alternatives.size(); j++) {
                hint.add(((XmlActuation) alternatives.get(j)).clone());
            }
            actuation.getHints().add(hint);
        }
    }
}
