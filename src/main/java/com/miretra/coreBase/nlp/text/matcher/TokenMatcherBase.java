package com.miretra.coreBase.nlp.text.matcher;

/**
 * Decides whether a token of the input matches a token of a phrase.
 */
public abstract class TokenMatcherBase {

    /**
     * Returns true when the input token matches the phrase token.
     */
    public abstract boolean matches(String inputToken, String phraseToken);
}
