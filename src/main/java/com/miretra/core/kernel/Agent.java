package com.miretra.core.kernel;

/**
 * An agent of an agent network: a name, a domain name and an address.
 * The address is the agent's name, which its network keeps unique.
 */
public class Agent {

    /**
     * Name of the agent.
     */
    private String name;

    /**
     * Name of the domain the agent belongs to, may be null.
     */
    private String domainName;

    /**
     * Constructor.
     *
     * @param name the agent's name; when null, the simple name of its class
     */
    public Agent(String name) {
        if (name == null) {
            name = getClass().getSimpleName();
        }
        this.name = name;
    }

    /**
     * Return the agent's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Return the name of the agent's domain, null when none was set.
     */
    public String getDomainName() {
        return domainName;
    }

    /**
     * Set the name of the agent's domain.
     */
    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    /**
     * Return the agent's address, unique in its network (compare with equals).
     */
    public String getAddress() {
        return name;
    }

    /**
     * Return the agent's name.
     */
    public String toString() {
        return name;
    }
}
