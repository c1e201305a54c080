package com.miretra.coreBase.nlp.text.claim;

/**
 * Ranks claims: a claim covering more offsets is better; on a tie, the one
 * with the smaller span (highest minus lowest offset).
 */
public class ClaimComparerBase {

    /** The ranking criteria of the claimer. */
    private String criteria;

    /**
     * A comparer for the given criteria.
     */
    public ClaimComparerBase(String criteria) {
        this.criteria = criteria;
    }

    /**
     * Returns a positive number when the first claim is better, negative when
     * the second is, 0 when neither.
     */
    public int compare(ClaimBase first, ClaimBase second) {
        int sizes = first.getFocus().size() - second.getFocus().size();
        if (sizes != 0) {
            return sizes;
        }
        return span(second) - span(first);
    }

    /**
     * Highest minus lowest offset of the claim.
     */
    private static int span(ClaimBase claim) {
        return claim.getFocus().getHighestFocus() - claim.getFocus().getLowestFocus();
    }
}
