package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.exceptions.DataSourceException;
import com.miretra.utils.log.LogManager;

import java.util.Vector;

/**
 * Matches a phrase as consecutive input tokens (each matched by any of the
 * matchers), or a synonym of the phrase from a synonym table.
 */
public class TokenCondition extends NLTPConditionBase {

    /** The phrase. */
    private TokenizedText text;

    /** The token matchers. */
    private TokenMatcherBase[] matchers;

    /** Synonyms looked up by the phrase, may be null. */
    private SynonymTable synonyms;

    /** Logger for this class. */
    private static LogManager log = new LogManager(TokenCondition.class);

    /**
     * A condition on the phrase, its tokens matched by any of the matchers,
     * with the synonyms of the table (may be null).
     */
    public TokenCondition(TokenizedText text, TokenMatcherBase[] matchers, SynonymTable synonyms) {
        this.text = text;
        this.matchers = matchers;
        this.synonyms = synonyms;
    }

    /**
     * Returns the focus of the phrase and of each synonym found from the token on.
     */
    public Vector matchAt(TextInput input, int token) {
        Vector foci = new Vector();
        addMatch(input, token, text.getTokens(), foci);
        if (synonyms != null) {
            try {
                SynonymList list = synonyms.getSynonyms(text.toString());
                Synonym[] synonymArray = list == null ? new Synonym[0] : list.getSynonyms();
                for (int i = 0; i < synonymArray.length; i++) {
                    addMatch(input, token, new TokenizedText(synonymArray[i].getValue()).getTokens(), foci);
                }
            } catch (DataSourceException e) {
                log.warn(e);
            }
        }
        return foci;
    }

    /**
     * Adds the focus of the phrase tokens when they match the input tokens
     * from the token on.
     */
    private void addMatch(TextInput input, int token, String[] phrase, Vector foci) {
        TextToken[] tokens = input.getTokens();
        if (phrase.length == 0 || token + phrase.length > tokens.length) {
            return;
        }
        FocusBase focus = new FocusBase();
        for (int i = 0; i < phrase.length; i++) {
            boolean matched = false;
            for (int j = 0; j < matchers.length && !matched; j++) {
                matched = matchers[j].matches(tokens[token + i].toString(), phrase[i]);
            }
            if (!matched) {
                return;
            }
            focus = focus.union(tokens[token + i].getFocusLite());
        }
        addFocus(foci, focus);
    }
}
