package com.miretra.core.nlp.text;

import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The conditions InputSuggestor claims input with.
 */
public class ConditionsTest {

    private static final SynonymTable SYNONYMS = new SynonymTable();

    static {
        SYNONYMS.addSynonym("movie", "film");
        SYNONYMS.addSynonym("unit_price", "cost");
    }

    /**
     * A keyword matches ignoring case, by a word form of the domain, by a synonym, and "_" as
     * a space; null when nothing matches.
     */
    @Test
    public void matchesTokens() {
        Domain domain = new Domain("movies");
        domain.addWordForm("movie", "movies");
        assertEquals("[5, 10][18, 21]", claims(token("movie", domain, SYNONYMS), "find Movies and a film"));
        assertEquals("[0, 3, 5, 9][14, 17]", claims(token("unit_price", null, SYNONYMS), "unit price or cost"));
        assertNull(token("movie", null, null).match(new TextInput("find movies film"), new ClaimManager(null, null)));
    }

    /**
     * Adjacent needs the next token, and an Optional part may be left out; Ordered allows
     * tokens between but not the other order; Variable takes a quoted value of min..max tokens.
     */
    @Test
    public void composesConditions() {
        NLTPConditionBase byPrice = new AdjacentCondition(new OptionalCondition(token("by", null, null)),
            token("price", null, null));
        assertEquals("[5, 6, 8, 12][8, 12]", claims(byPrice, "sort by price"));
        assertEquals("[7, 11]", claims(byPrice, "by the price"));
        NLTPConditionBase findMovie = new OrderedCondition(token("find", null, null), token("movie", null, null));
        assertEquals("[0, 3, 9, 13]", claims(findMovie, "find the movie"));
        assertEquals("null", claims(findMovie, "movie find"));
        NLTPConditionBase quote = token("\"", null, null);
        assertEquals("[6, 10, 12, 16]",
            claims(new VariableCondition(quote, quote, "v", 0, 100, null), "title \"Star Wars\" x"));
        assertEquals("null", claims(new VariableCondition(quote, quote, "v", 1, 100, null), "title \"\""));
        assertEquals("null", claims(new VariableCondition(quote, quote, "v", 0, 1, null), "title \"Star Wars\""));
        NLTPConditionBase alien = new VariableCondition(quote, quote, "v", 0, 100, token("alien", null, null));
        assertEquals("[0, 6]", claims(alien, "\"Alien\" \"Star\""));
    }

    private static TokenCondition token(String phrase, Domain domain, SynonymTable synonyms) {
        return new TokenCondition(new TokenizedText(phrase),
            new TokenMatcherBase[] {new TokenMatcher(true, domain)}, synonyms);
    }

    /**
     * The focus set of each claim the condition makes on the text, or "null".
     */
    private static String claims(NLTPConditionBase condition, String text) {
        ClaimListBase claims = condition.match(new TextInput(text), new ClaimManager(null, null));
        if (claims == null) {
            return "null";
        }
        StringBuffer foci = new StringBuffer();
        for (int i = 0; i < claims.size(); i++) {
            foci.append(Arrays.toString(claims.getClaimLite(i).getFocus().getFocusSet()));
        }
        return foci.toString();
    }
}
