package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.templates.TemplatizedAgent;

/**
 * Stands for a component network (dates, times, costs...) inside another
 * network; it is the down chain of a component proxy agent.
 */
public class ComponentNetworkAgent extends Agent {

    /**
     * The top agent of the component network.
     */
    private TemplatizedAgent topAgent;

    /**
     * Constructor.
     *
     * @param name the agent's name
     * @param topAgent the component's top agent; its domain name names the component
     */
    public ComponentNetworkAgent(String name, TemplatizedAgent topAgent) {
        super(name);
        this.topAgent = topAgent;
    }

    /**
     * Return the top agent of the component network.
     */
    public TemplatizedAgent getTopAgent() {
        return topAgent;
    }
}
