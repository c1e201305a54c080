package com.miretra.core.agents;

import com.miretra.core.kernel.Agent;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.core.messages.Message;

import java.util.HashSet;
import java.util.Vector;

/**
 * An agent linked to others by chains: requests come from its up chains
 * and are passed on to its down chains.
 */
public class AASAPAgent extends Agent {

    /**
     * Agents this agent is a down chain of (Agent).
     */
    protected Vector upChains = new Vector();

    /**
     * Agents below this one (Agent).
     */
    protected Vector downChains = new Vector();

    /**
     * Constructor.
     *
     * @param name the agent's name
     */
    public AASAPAgent(String name) {
        super(name);
    }

    /**
     * Link an agent below this one; an AASAPAgent also records this one as its up chain.
     */
    public void addDownChain(Agent agent) {
        if (!downChains.contains(agent)) {
            downChains.add(agent);
        }
        if (agent instanceof AASAPAgent && !((AASAPAgent) agent).upChains.contains(this)) {
            ((AASAPAgent) agent).upChains.add(this);
        }
    }

    /**
     * Return how many down-chain links lead from this agent to the given one
     * (0 for itself, 1 for a direct down chain), -1 when it is not below.
     */
    public int downChainDistanceTo(AASAPAgent agent) {
        Vector level = new Vector();
        level.add(this);
        HashSet visited = new HashSet();
        visited.add(this);
        int distance = 0;
        while (level.size() > 0) {
            if (level.contains(agent)) {
                return distance;
            }
            Vector next = new Vector();
            for (int i = 0; i < level.size(); i++) {
                Vector chains = ((AASAPAgent) level.get(i)).downChains;
                for (int j = 0; j < chains.size(); j++) {
                    Object chain = chains.get(j);
                    if (chain instanceof AASAPAgent && visited.add(chain)) {
                        next.add(chain);
                    }
                }
            }
            level = next;
            distance++;
        }
        return -1;
    }

    /**
     * Return the agents the message is passed to: the down chains for an
     * InterpretItMessage, else an empty Vector.
     */
    public Vector getListenersTo(Message message) {
        if (message instanceof InterpretItMessage) {
            return new Vector(downChains);
        }
        return new Vector();
    }
}
