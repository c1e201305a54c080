package com.miretra.coreBase.nlp.text;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Focus arithmetic and the tokens and focus of a text input.
 */
public class FocusBaseTest {

    /**
     * Subtracting splits and trims ranges; includes needs every offset; toString gives the text
     * of each range joined by one space.
     */
    @Test
    public void computesFoci() {
        FocusBase all = new FocusBase(0, 10);
        FocusBase cut = all.subtract(new FocusBase(3, 5));
        assertArrayEquals(new int[] {0, 2, 6, 10}, cut.getFocusSet());
        assertEquals(2, cut.getSetCount());
        assertEquals(8, cut.size());
        assertArrayEquals(new int[] {0, 1, 8, 10},
            new TextInput("").getFocusWithSubtract(cut, new FocusBase(2, 7)).getFocusSet());
        assertArrayEquals(new int[0], cut.subtract(all).getFocusSet());
        assertTrue(all.includes(cut));
        assertFalse(cut.includes(all));
        assertFalse(cut.includes(new FocusBase(2, 3)));
        assertTrue(cut.includes(new FocusBase()));
        assertEquals(new FocusBase(0, 2), cut.subtract(new FocusBase(6, 12)));
        String text = "find  movies now";
        FocusBase total = new TextInput(text).getTotalFocus();
        assertArrayEquals(new int[] {0, 3, 6, 11, 13, 15}, total.getFocusSet());
        assertEquals("find now", total.subtract(new FocusBase(6, 11)).toString(text));
    }

    /**
     * Whitespace separates tokens and is never in focus; each quote and "=" is a token of its own.
     */
    @Test
    public void splitsTokens() {
        TextInput input = new TextInput(" title=\"Star Wars\" ");
        TextToken[] tokens = input.getTokens();
        String[] texts = new String[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            texts[i] = tokens[i].toString();
        }
        assertArrayEquals(new String[] {"title", "=", "\"", "Star", "Wars", "\""}, texts);
        assertEquals(new FocusBase(6, 6), tokens[1].getFocusLite());
        assertArrayEquals(new int[] {1, 11, 13, 17}, input.getTotalFocus().getFocusSet());
    }
}
