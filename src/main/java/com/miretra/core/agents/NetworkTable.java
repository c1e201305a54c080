package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The agents of a network, searched by property.
 */
public class NetworkTable {

    /**
     * The agents, in the order added.
     */
    private Vector agents = new Vector();

    /**
     * Add an agent to the table.
     */
    public void add(Agent agent) {
        agents.add(agent);
    }

    /**
     * Return the XMLBasedInterpretationAgents whose property equals the value
     * (a null value: that have the property), in the order added.
     *
     * @param property the property name
     * @param value the value looked for, or null
     * @return a new List, empty when none matches
     */
    public List findAgents(String property, Object value) {
        List found = new ArrayList();
        for (int i = 0; i < agents.size(); i++) {
            if (agents.get(i) instanceof XMLBasedInterpretationAgent) {
                XMLBasedInterpretationAgent agent = (XMLBasedInterpretationAgent) agents.get(i);
                Object propertyValue = agent.getPropertyValue(property);
                if (propertyValue != null && (value == null || value.equals(propertyValue))) {
                    found.add(agent);
                }
            }
        }
        return found;
    }
}
