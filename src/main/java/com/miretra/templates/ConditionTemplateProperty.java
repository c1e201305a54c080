package com.miretra.templates;

import com.miretra.core.nlp.text.TokenCondition;
import com.miretra.core.nlp.text.TokenMatcher;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;

import java.text.ParseException;

/**
 * A template setting holding the text of a condition: a phrase whose words
 * are matched like a keyword.
 */
public class ConditionTemplateProperty extends TemplateProperty {

    /**
     * The condition's text.
     */
    private String text;

    /**
     * Constructor.
     *
     * @param text the condition's text, a phrase
     */
    public ConditionTemplateProperty(String text) {
        this.text = text;
    }

    /**
     * Return the condition parsed from the text: its words as consecutive tokens
     * (case ignored) or one of the agent's synonyms for it.
     *
     * @param agent the agent whose synonym table is used
     * @throws ParseException when the text is empty or blank
     */
    public NLTPConditionBase getCondition(TemplatizedAgent agent) throws ParseException {
        if (text == null || text.trim().length() == 0) {
            throw new ParseException("Empty condition", 0);
        }
        return new TokenCondition(new TokenizedText(text),
            new TokenMatcherBase[] {new TokenMatcher(true, null)}, agent.getSynonymTable());
    }
}
