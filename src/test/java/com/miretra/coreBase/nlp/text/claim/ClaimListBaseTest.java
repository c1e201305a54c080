package com.miretra.coreBase.nlp.text.claim;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.FocusBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Claim choice: the claim covering more offsets wins, then the smaller span.
 */
public class ClaimListBaseTest {

    private static final TextInput INPUT = new TextInput("ab   cd ef gh");

    /**
     * A bigger overlapping claim replaces a smaller one, a disjoint one is added, an equal one is
     * not; on equal size the smaller span wins, and a full tie keeps both.
     */
    @Test
    public void keepsBetterClaims() {
        ClaimComparerBase comparer = new ClaimComparerBase(null);
        ClaimListBase list = new ClaimListBase();
        list.addIfNoneBetterLite(claims(new FocusBase[] {new FocusBase(0, 3)}), comparer);
        list.addIfNoneBetterLite(claims(new FocusBase[] {new FocusBase(0, 8), new FocusBase(10, 12),
            new FocusBase(10, 12), new FocusBase(2, 5)}), comparer);
        assertEquals("[0, 8][10, 12]", foci(list));

        ClaimListBase tie = claims(new FocusBase[] {INPUT.getTotalFocus().subtract(new FocusBase(7, 13))});
        tie.addIfNoneBetterLite(claims(new FocusBase[] {new FocusBase(2, 5)}), comparer);
        assertEquals("[2, 5]", foci(tie));
        tie.addIfNoneBetterLite(claims(new FocusBase[] {new FocusBase(5, 8)}), comparer);
        assertEquals("[2, 5][5, 8]", foci(tie));
    }

    private static ClaimListBase claims(FocusBase[] foci) {
        ClaimListBase list = new ClaimListBase();
        for (int i = 0; i < foci.length; i++) {
            list.add(new ClaimBase(INPUT, foci[i]));
        }
        return list;
    }

    private static String foci(ClaimListBase list) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            text.append(java.util.Arrays.toString(list.getClaimLite(i).getFocus().getFocusSet()));
        }
        return text.toString();
    }
}
