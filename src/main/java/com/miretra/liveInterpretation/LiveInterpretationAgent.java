package com.miretra.liveInterpretation;

import com.miretra.core.kernel.Agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the matchers that look up stored values as the user types.
 */
public class LiveInterpretationAgent extends Agent {

    /**
     * The matchers (LiveInterpretationMatcher), in the order added.
     */
    private List matchers = new ArrayList();

    /**
     * Constructor.
     */
    public LiveInterpretationAgent() {
        super(null);
    }

    /**
     * Return the matchers (LiveInterpretationMatcher).
     */
    public List getMatchers() {
        return matchers;
    }

    /**
     * Add a matcher.
     */
    public void addMatcher(LiveInterpretationMatcher matcher) {
        matchers.add(matcher);
    }
}
