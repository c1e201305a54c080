package com.miretra.hint;

import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.library.date.DateResourceBundle;
import com.miretra.sdk.AgentNetwork;
import com.miretra.templates.BooleanTemplateProperty;
import com.miretra.templates.ConditionTemplateProperty;
import com.miretra.templates.TemplatizedAgent;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;

/**
 * Auto-completion of typed input over the movies network.
 */
public class InputSuggestorTest {

    /**
     * Commands, objects (synonym, word form), fields with a preposition (left out after it as the
     * last word, not after a word ending in it), stored field values,
     * the date proxy's known values, a field with its value, and an open quote.
     */
    @Test
    public void suggestsCompletions() {
        InputSuggestor suggestor = new InputSuggestor(Example.movies());
        String today = new SimpleDateFormat(DateResourceBundle.NL_DATE_EXPRESSION_FORMAT).format(new Date());
        assertArrayEquals(new String[] {"find", "rate"}, suggestor.giveSuggestions(""));
        assertArrayEquals(new String[] {"rate"}, suggestor.giveSuggestions("r"));
        assertArrayEquals(new String[] {"find movie"}, suggestor.giveSuggestions("find"));
        assertArrayEquals(new String[] {"find film"}, suggestor.giveSuggestions("find fi"));
        assertArrayEquals(new String[] {"find movies title", "find movies from year", "find movies released"},
            suggestor.giveSuggestions("find movies "));
        assertArrayEquals(new String[] {"rate film from year"}, suggestor.giveSuggestions("rate film fr"));
        assertArrayEquals(new String[] {"find movies Star Wars", "find movies Stargate"},
            suggestor.giveSuggestions("find movies St"));
        assertArrayEquals(new String[] {"find movies released " + today, "find movies released today",
            "find movies released tomorrow"}, suggestor.giveSuggestions("find movies released "));
        assertArrayEquals(new String[] {"find movies title from year", "find movies title released"},
            suggestor.giveSuggestions("find movies title "));
        assertArrayEquals(new String[] {"find movies from year"}, suggestor.giveSuggestions("find movies from "));
        assertArrayEquals(new String[] {"find movies Wherefrom title", "find movies Wherefrom from year",
            "find movies Wherefrom released"}, suggestor.giveSuggestions("find movies Wherefrom "));
        assertArrayEquals(new String[] {"movie title \"Alien\" from year", "movie title \"Alien\" released"},
            suggestor.giveSuggestions("movie title \"Alien\" "));
        assertArrayEquals(new String[] {"find movies title \"Star\""},
            suggestor.giveSuggestions("find movies title \"Star"));
    }

    /**
     * An intent agent is not a field, and a field whose join condition fails to parse claims
     * nothing.
     */
    @Test
    public void leavesOutIntentsAndUnparsedJoins() {
        AgentNetwork network = Example.movies();
        ((TemplatizedAgent) network.getAgent("Interpretation")).addDownChain(
            Example.agent(network, "Undo", "intent", "undo"));
        TemplatizedAgent title = (TemplatizedAgent) network.getAgent("Title");
        title.setTemplateProperty("supportJoin", new BooleanTemplateProperty(true));
        title.setTemplateProperty("andKeyword", new ConditionTemplateProperty(""));
        InputSuggestor suggestor = new InputSuggestor(network);
        assertArrayEquals(new String[] {"un movie"}, suggestor.giveSuggestions("un"));
        assertArrayEquals(new String[] {"find movies title", "find movies from year", "find movies released"},
            suggestor.giveSuggestions("find movies "));
    }

    /**
     * A follow-up takes the command and object of the chain's previous actuation: by the top
     * agent's "followup" setting, or by input starting with "..".
     */
    @Test
    public void followsUpThePreviousActuation() {
        AgentNetwork network = Example.movies();
        ChainIdentifier chain = new ChainIdentifier("chain");
        network.getInteractionAgent().getContext(chain).setPreviousActuation(
            Fixture.command("Find", Fixture.element(new ObjectActuation(), "Movie", null)));
        InputSuggestor suggestor = new InputSuggestor(network);
        assertArrayEquals(new String[] {"find", "rate"}, suggestor.giveSuggestions("", chain));
        assertArrayEquals(new String[] {".. title", ".. from year", ".. released"},
            suggestor.giveSuggestions("..", chain));
        ((TemplatizedAgent) network.getAgent("Interpretation")).setPropertyValue("followup", Boolean.TRUE);
        assertArrayEquals(new String[] {"title", "from year", "released"}, suggestor.giveSuggestions("", chain));
    }
}
