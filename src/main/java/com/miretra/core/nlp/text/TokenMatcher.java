package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;

/**
 * Matches an input token to a phrase token when they are equal (ignoring
 * case if asked) or when the domain lists the input token as a form of the
 * phrase token.
 */
public class TokenMatcher extends TokenMatcherBase {

    /** True to compare ignoring case. */
    private boolean ignoreCase;

    /** The domain of word forms, may be null. */
    private Domain domain;

    /**
     * A matcher ignoring case or not, with the word forms of the domain
     * (may be null).
     */
    public TokenMatcher(boolean ignoreCase, Domain domain) {
        this.ignoreCase = ignoreCase;
        this.domain = domain;
    }

    /**
     * Returns true when the input token matches the phrase token.
     */
    public boolean matches(String inputToken, String phraseToken) {
        if (ignoreCase ? inputToken.equalsIgnoreCase(phraseToken) : inputToken.equals(phraseToken)) {
            return true;
        }
        return domain != null && domain.isWordForm(phraseToken, inputToken);
    }
}
