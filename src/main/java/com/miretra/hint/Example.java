/*
 * Builds a small movie agent network, asks an InputSuggestor for completions of partly typed
 * inputs, then builds an interpretation tree by hand and runs a hint agent and two explainers over
 * it. movies() wires the agents made by agent() into down chains and attaches a synonym, a word
 * form, stored titles and a date component. main nests actuations in the order Find, Movie, Title,
 * which follows the down chains set in movies(). The hint agent gets both hints enabled and joins
 * the network before handleHints runs, and the hints are read back from the interpretation
 * afterwards.
 */
package com.miretra.hint;

import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.nlp.text.Domain;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.explanation.ExplanationHTMLRefImpl;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.liveInterpretation.LiveInterpretationMatcher;
import com.miretra.sdk.AgentNetwork;
import com.miretra.templates.TemplatizedAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Example: builds a small agent network about movies and an interpretation of
 * "find movies with title Star Wars", then prints the input suggestions, the hints
 * and both explanations the library computes for them.
 */
public class Example {

    public static void main(String[] args) {
        AgentNetwork network = movies();
        InputSuggestor suggestor = new InputSuggestor(network);
        // The inputs stop at different points of typing: one letter, a partial keyword, a trailing
        // space after a full word, a partial stored title and an unclosed quote.
        String[] inputs = {"f", "find fi", "find movies ", "find movies st", "find movies released ",
            "find movies title \"Star"};
        for (int i = 0; i < inputs.length; i++) {
            System.out.println("Suggestions for '" + inputs[i] + "': "
                + java.util.Arrays.asList(suggestor.giveSuggestions(inputs[i])));
        }

        // the interpretation of "find movies with title Star Wars"
        TextInput input = new TextInput("find movies with title Star Wars");
        // The text "Star Wars" sits in a Title entity, inside a Movie object, inside a Find
        // command, inside the commands list of the interpretation.
        InterpretationActuation interpretation = new InterpretationActuation();
        interpretation.setInput(input);
        CommandsActuation commands = new CommandsActuation();
        CommandActuation command = new CommandActuation();
        command.setTag("Find");
        ObjectActuation object = new ObjectActuation();
        object.setTag("Movie");
        object.addAttribute(XmlActuation.RECORDS_ATT_NAME, "2");
        EntityActuation field = new EntityActuation();
        field.setTag("Title");
        field.add(new Text("Star Wars"));
        object.add(field);
        command.add(object);
        commands.add(command);
        interpretation.add(commands);

        HintActuationAgent hintAgent = new HintActuationAgent();
        hintAgent.setEnableRelevantFieldsHint(Boolean.TRUE);
        hintAgent.setEnableRelevantCommandsHint(Boolean.TRUE);
        network.addAgent(hintAgent);
        // The second argument is passed as null. The hints are then read from the interpretation
        // and cast to ContextReactiveHintsActuation.
        hintAgent.handleHints(interpretation, null);
        ContextReactiveHintsActuation hints = (ContextReactiveHintsActuation) interpretation.getHints();
        // Takes the first element of the relevant-fields hint command for the Find command and
        // prints the tag of each of its children.
        XmlActuation relevant = (XmlActuation) hints.getRelevantFieldsHint(command).getHintCommand().get(0);
        System.out.print("Relevant fields of " + relevant.getTag() + ":");
        for (int i = 0; i < relevant.size(); i++) {
            System.out.print(" " + ((XmlActuation) relevant.get(i)).getTag());
        }
        System.out.println();
        // Takes the direct commands for the Movie object, given the hints and the Find command.
        print("Commands for Movie", HintEngine.getDirectCommands(hints, command, "Movie"));

        // The same interpretation is explained twice, once as HTML and once as plain text.
        System.out.println("HTML explanation: " + new ExplanationHTMLRefImpl().getExplanation(interpretation));
        System.out.println("Text explanation: " + new ExplanationTextRefImpl().getExplanation(interpretation));
    }

    /**
     * The movies network: commands Find and Rate of the object Movie ("film", "movies"), with
     * the fields Title, Year ("from") and the date proxy Released; stored titles.
     */
    static AgentNetwork movies() {
        AgentNetwork network = new AgentNetwork("movies");
        // The top agent is the only one given a null keyword.
        TemplatizedAgent top = agent(network, "Interpretation", "interpretation", null);
        TemplatizedAgent find = agent(network, "Find", "command", "find");
        TemplatizedAgent rate = agent(network, "Rate", "command", "rate");
        TemplatizedAgent movie = agent(network, "Movie", "object", "movie");
        TemplatizedAgent title = agent(network, "Title", "field", "title");
        TemplatizedAgent year = agent(network, "Year", "field", "year");
        // Released has the type componentProxy, and its one down chain is a component network that
        // wraps a Date agent in the "date" domain.
        TemplatizedAgent released = agent(network, "Released", "componentProxy", "released");
        year.setPropertyValue("preposition", "from");
        movie.setPropertyValue("liveInterpretationTable", "movies");
        // Both commands chain down to the same Movie agent, so Movie and its three fields can be
        // reached from Find and from Rate.
        top.addDownChain(find);
        top.addDownChain(rate);
        find.addDownChain(movie);
        rate.addDownChain(movie);
        movie.addDownChain(title);
        movie.addDownChain(year);
        movie.addDownChain(released);

        // a synonym, a word form, stored titles and a date component
        SynonymTable synonyms = new SynonymTable();
        synonyms.addSynonym("movie", "film");
        movie.setSynonymTable(synonyms);
        Domain domain = new Domain("movies");
        domain.addWordForm("movie", "movies");
        network.addDomain(domain);
        LiveInterpretationMatcher matcher = new LiveInterpretationMatcher();
        // The table name matches the liveInterpretationTable property set on the movie agent, and
        // "title" is the key each record below stores its name under.
        matcher.getLiveInterpretationDefintionStore().addTable("movies", "title");
        for (String name : new String[] {"Star Wars", "Stargate", "Alien"}) {
            Map record = new HashMap();
            record.put("title", name);
            matcher.addRecord(record);
        }
        // The matcher is registered only after its three records are added.
        network.getLiveInterpretationAgent().addMatcher(matcher);
        TemplatizedAgent date = new TemplatizedAgent("Date");
        date.setDomainName("date");
        released.addDownChain(new ComponentNetworkAgent("DateNetwork", date));
        return network;
    }

    /**
     * Adds an agent of the tag, type and keyword to the network, in the network's domain.
     */
    static TemplatizedAgent agent(AgentNetwork network, String tag, String type, String keyword) {
        // The tag is passed both to the constructor and as the Tag property.
        TemplatizedAgent agent = new TemplatizedAgent(tag);
        agent.setPropertyValue("Tag", tag);
        agent.setPropertyValue("type", type);
        agent.setPropertyValue("keyword", keyword);
        agent.setDomainName(network.getOpalName());
        network.addAgent(agent);
        return agent;
    }

    /**
     * Prints the title, then the label and command of each hint on its own indented line; when the
     * array is empty it prints only the title.
     */
    private static void print(String title, Hint[] hints) {
        System.out.println(title + ":");
        for (int i = 0; i < hints.length; i++) {
            System.out.println("  " + hints[i].getLabel() + " -> " + hints[i].getCommand());
        }
    }
}
