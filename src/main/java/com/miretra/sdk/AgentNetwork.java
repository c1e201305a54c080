package com.miretra.sdk;

import com.miretra.core.agents.NetworkTable;
import com.miretra.core.agents.XMLBasedActuationAgent;
import com.miretra.core.kernel.Agent;
import com.miretra.core.nlp.text.Domain;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.liveInterpretation.LiveInterpretationAgent;
import com.miretra.templates.TemplatizedAgent;

import java.util.HashMap;
import java.util.List;

/**
 * A named network of agents (an opal), with its domains, its interaction
 * agent and its live-interpretation agent.
 */
public class AgentNetwork {

    /**
     * Name of the opal the network was made from.
     */
    private String opalName;

    /**
     * The agents by name.
     */
    private HashMap agents = new HashMap();

    /**
     * The agents, searched by property; shared with the actuation agents.
     */
    private NetworkTable networkTable = new NetworkTable();

    /**
     * The domains by name.
     */
    private HashMap domains = new HashMap();

    /**
     * Keeps the conversations' contexts.
     */
    private InteractionAgent interactionAgent = new InteractionAgent();

    /**
     * Holds the live-interpretation matchers.
     */
    private LiveInterpretationAgent liveInterpretationAgent = new LiveInterpretationAgent();

    /**
     * Constructor.
     *
     * @param opalName name of the opal the network is made from
     */
    public AgentNetwork(String opalName) {
        this.opalName = opalName;
    }

    /**
     * Add an agent; an actuation agent is handed the network's table.
     *
     * @throws IllegalArgumentException when an agent of that name is already there
     */
    public void addAgent(Agent agent) {
        if (agents.containsKey(agent.getName())) {
            throw new IllegalArgumentException("Agent already in the network: " + agent.getName());
        }
        agents.put(agent.getName(), agent);
        networkTable.add(agent);
        if (agent instanceof XMLBasedActuationAgent) {
            ((XMLBasedActuationAgent) agent).setNetworkTable(networkTable);
        }
    }

    /**
     * Add a domain (word forms), found by its name.
     */
    public void addDomain(Domain domain) {
        domains.put(domain.getName(), domain);
    }

    /**
     * Return the name of the opal.
     */
    public String getOpalName() {
        return opalName;
    }

    /**
     * Return the interpretation agents whose property equals the value (a null
     * value: that have the property), in the order added.
     */
    public Agent[] findAgentsWithProperty(String name, Object value) {
        List found = networkTable.findAgents(name, value);
        return (Agent[]) found.toArray(new Agent[found.size()]);
    }

    /**
     * Return the named agent.
     *
     * @throws IllegalArgumentException when there is no such agent
     */
    public Agent getAgent(String name) {
        Agent agent = (Agent) agents.get(name);
        if (agent == null) {
            throw new IllegalArgumentException("No agent named " + name);
        }
        return agent;
    }

    /**
     * Return the named domain, null when none.
     */
    public Domain getDomain(String name) {
        return (Domain) domains.get(name);
    }

    /**
     * Return the synonym table of the named agent, null when it has none or is
     * not a TemplatizedAgent (agent names are unique, so the domain name is not needed).
     */
    public SynonymTable getSynonymTable(String agentName, String domainName) {
        Object agent = agents.get(agentName);
        if (agent instanceof TemplatizedAgent) {
            return ((TemplatizedAgent) agent).getSynonymTable();
        }
        return null;
    }

    /**
     * Return the agent keeping the conversations' contexts.
     */
    public InteractionAgent getInteractionAgent() {
        return interactionAgent;
    }

    /**
     * Return the agent holding the live-interpretation matchers.
     */
    public LiveInterpretationAgent getLiveInterpretationAgent() {
        return liveInterpretationAgent;
    }
}
