package com.miretra.core.kernel;

/**
 * Identifies one conversation (chain of inputs) with the agent network.
 * Two identifiers with the same id are equal.
 */
public class ChainIdentifier {

    /**
     * The conversation id.
     */
    private String id;

    /**
     * Constructor.
     *
     * @param id the conversation id
     */
    public ChainIdentifier(String id) {
        this.id = id;
    }

    /**
     * True when the other object is a ChainIdentifier with the same id.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ChainIdentifier)) {
            return false;
        }
        String otherId = ((ChainIdentifier) other).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    /**
     * Hash code of the id.
     */
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Return the id.
     */
    public String toString() {
        return id;
    }
}
