package com.miretra.coreBase.nlp.text.condition;

import com.miretra.core.nlp.text.ClaimManager;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;

import java.util.Vector;

/**
 * A condition on the tokens of an input. Conditions compose through
 * matchAt: the foci of the ways a condition matches from a given token on,
 * where an empty focus means it matched nothing there (see OptionalCondition).
 */
public abstract class NLTPConditionBase {

    /**
     * Returns the claims, made by the manager, of each non-empty focus matchAt
     * finds from any token, or null when there is none.
     */
    public ClaimListBase match(TextInput input, ClaimManager manager) {
        Vector foci = new Vector();
        for (int token = 0; token < input.getTokens().length; token++) {
            Vector found = matchAt(input, token);
            for (int i = 0; i < found.size(); i++) {
                if (((FocusBase) found.get(i)).size() > 0) {
                    addFocus(foci, (FocusBase) found.get(i));
                }
            }
        }
        if (foci.isEmpty()) {
            return null;
        }
        ClaimListBase claims = new ClaimListBase();
        for (int i = 0; i < foci.size(); i++) {
            ClaimBase claim = manager.makeClaim(input, (FocusBase) foci.get(i));
            claims.add(claim);
        }
        return claims;
    }

    /**
     * Returns the foci (Vector of FocusBase, no two equal) of the ways this
     * condition matches from the token of the given index on; the index may be
     * the token count.
     */
    public abstract Vector matchAt(TextInput input, int token);

    /**
     * Returns the index of the first token after a match of the given focus
     * made from the given token (that token itself when the focus is empty).
     */
    protected static int tokenAfter(TextInput input, int token, FocusBase focus) {
        TextToken[] tokens = input.getTokens();
        int next = token;
        while (focus.size() > 0 && next < tokens.length
            && tokens[next].getFocusLite().getLowestFocus() <= focus.getHighestFocus()) {
            next++;
        }
        return next;
    }

    /**
     * Adds the focus to the list unless an equal one is there.
     */
    protected static void addFocus(Vector foci, FocusBase focus) {
        if (!foci.contains(focus)) {
            foci.add(focus);
        }
    }
}
