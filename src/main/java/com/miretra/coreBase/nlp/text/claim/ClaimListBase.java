package com.miretra.coreBase.nlp.text.claim;

import java.util.Vector;

/**
 * An ordered list of claims.
 */
public class ClaimListBase {

    /** The claims, in the order added. */
    private Vector claims = new Vector();

    /**
     * An empty list.
     */
    public ClaimListBase() {
    }

    /**
     * Returns the number of claims.
     */
    public int size() {
        return claims.size();
    }

    /**
     * Returns the i-th claim.
     */
    public ClaimBase getClaimLite(int i) {
        return (ClaimBase) claims.get(i);
    }

    /**
     * Adds a claim at the end.
     */
    public void add(ClaimBase claim) {
        claims.add(claim);
    }

    /**
     * Adds each claim of the other list unless a claim of this list that
     * overlaps it is better (or claims the same offsets); the overlapping
     * claims it is better than are dropped.
     */
    public void addIfNoneBetterLite(ClaimListBase others, ClaimComparerBase comparer) {
        for (int i = 0; i < others.size(); i++) {
            ClaimBase claim = others.getClaimLite(i);
            boolean beaten = false;
            Vector worse = new Vector();
            for (int j = 0; j < size() && !beaten; j++) {
                ClaimBase held = getClaimLite(j);
                if (held.getFocus().overlaps(claim.getFocus())) {
                    int comparison = comparer.compare(held, claim);
                    beaten = comparison > 0 || held.getFocus().equals(claim.getFocus());
                    if (comparison < 0) {
                        worse.add(held);
                    }
                }
            }
            if (!beaten) {
                claims.removeAll(worse);
                claims.add(claim);
            }
        }
    }
}
