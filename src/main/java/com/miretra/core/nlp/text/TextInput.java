package com.miretra.core.nlp.text;

import com.miretra.core.io.Context;
import com.miretra.coreBase.nlp.text.FocusBase;

import java.util.Vector;

/**
 * A text typed by the user, split into tokens: whitespace separates them,
 * and each double quote and each "=" is a token of its own.
 */
public class TextInput {

    /** The text. */
    private String text;

    /** The tokens, in order. */
    private TextToken[] tokens;

    /** The union of the token ranges. */
    private FocusBase totalFocus;

    /** The conversation context of the input, may be null. */
    private Context context;

    /**
     * Splits the given text into tokens.
     */
    public TextInput(String text) {
        this.text = text;
        Vector bounds = split(text, false);
        tokens = new TextToken[bounds.size()];
        totalFocus = new FocusBase();
        for (int i = 0; i < tokens.length; i++) {
            int[] range = (int[]) bounds.get(i);
            tokens[i] = new TextToken(text.substring(range[0], range[1] + 1), range[0]);
            totalFocus = totalFocus.union(tokens[i].getFocusLite());
        }
    }

    /**
     * Returns the start,end offsets (int[2], inclusive) of the tokens of the
     * text: split at whitespace (and at "_" if asked), with each double quote
     * and each "=" a token of its own.
     */
    static Vector split(String text, boolean atUnderscore) {
        Vector bounds = new Vector();
        int start = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            boolean single = c == '"' || c == '=';
            if (single || Character.isWhitespace(c) || (atUnderscore && c == '_')) {
                if (start >= 0) {
                    bounds.add(new int[] {start, i - 1});
                    start = -1;
                }
                if (single) {
                    bounds.add(new int[] {i, i});
                }
            } else if (start < 0) {
                start = i;
            }
        }
        if (start >= 0) {
            bounds.add(new int[] {start, text.length() - 1});
        }
        return bounds;
    }

    /**
     * Returns the text.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the text.
     */
    public String toString() {
        return text;
    }

    /**
     * Returns the tokens, in order.
     */
    public TextToken[] getTokens() {
        return tokens;
    }

    /**
     * Returns the offsets of all the tokens (whitespace is never in focus).
     */
    public FocusBase getTotalFocus() {
        return totalFocus;
    }

    /**
     * Returns the offsets of the first focus that are not in the second.
     */
    public FocusBase getFocusWithSubtract(FocusBase first, FocusBase second) {
        return first.subtract(second);
    }

    /**
     * Sets the conversation context of the input.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns the conversation context of the input, or null.
     */
    public Context getContext() {
        return context;
    }
}
