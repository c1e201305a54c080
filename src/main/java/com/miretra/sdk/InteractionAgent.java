package com.miretra.sdk;

import com.miretra.core.io.Context;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.ChainIdentifier;

import java.util.HashMap;

/**
 * The agent a network talks to its users through; it keeps one Context per conversation.
 */
public class InteractionAgent extends Agent {

    /**
     * Contexts by ChainIdentifier.
     */
    private HashMap contexts = new HashMap();

    /**
     * Constructor.
     */
    public InteractionAgent() {
        super(null);
    }

    /**
     * Return the context of the conversation, made on first use.
     */
    public synchronized Context getContext(ChainIdentifier identifier) {
        Context context = (Context) contexts.get(identifier);
        if (context == null) {
            context = new Context();
            contexts.put(identifier, context);
        }
        return context;
    }
}
