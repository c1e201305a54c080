/*
 * Runs HintActuationAgent on interpretations built by Fixture and checks the hints it attaches.
 * Each test builds the files network through Fixture.files(), turns on only the hint kinds it
 * checks, and calls handleHints. It then reads the hints back through
 * ContextReactiveHintsActuation getters, or as text through Fixture.tree and describe. An agent
 * with no hint kind enabled, given an unambiguous interpretation, leaves getHints null.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

/**
 * The context hints HintActuationAgent puts on an interpretation.
 */
public class HintActuationAgentTest {

    /**
     * Relevant fields of the direct object, and relevant commands of it, of its up chain Folder,
     * of the object Owner inside it and of the objects sharing its group.
     */
    @Test
    public void addsRelevantFieldsAndCommands() {
        // Each call builds its own network and agent, so hint flags enabled here never reach
        // another test.
        HintActuationAgent agent = Fixture.files();
        agent.setEnableRelevantFieldsHint(Boolean.TRUE);
        agent.setEnableRelevantCommandsHint(Boolean.TRUE);
        InterpretationActuation interpretation = Fixture.openFile();
        // The hint getters below take this command to find the hints that belong to it.
        CommandActuation open = interpretation.getCommands().getCommand(0);
        agent.handleHints(interpretation, null);
        ContextReactiveHintsActuation hints = (ContextReactiveHintsActuation) interpretation.getHints();
        // Only the two enabled kinds appear: relevant fields and relevant commands.
        assertEquals(2, hints.size());
        // File's down chain supplies both of its fields, Name and Size, not just the Name given in
        // the input.
        assertEquals("Open{File{Name,Size}}", Fixture.tree(hints.getRelevantFieldsHint(open).getHintCommand()));
        RelevantCommandsHint relevant = hints.getRelevantCommandsHint(open);
        // self is File itself at distance 0. upchain goes one step up to Folder, which both Open
        // and Browse reach. downchain is the Owner inside File, still holding bob.
        assertEquals("[self:File 0 [Open{File}], upchain:File 1 [Open{Folder{File}}, Browse{Folder{File}}],"
            + " downchain:Owner 0 [Email{Owner{\"bob\"}}]]", describe(relevant.getRelevantCommands()));
        // File's groups attribute docs gives one group, whose commands cover both objects in it:
        // File through Open and Report through Print.
        RelevantGroupActuation[] groups = relevant.getRelevantGroups();
        assertEquals(1, groups.length);
        assertEquals("docs", groups[0].getGroup());
        assertEquals("[same group 0 [Open{File}], same group 0 [Print{Report}]]",
            describe(Arrays.asList(groups[0].getRelevantCommands())));
    }

    /**
     * The general hint (no command, or a failed interpretation), the applicable objects of a
     * command without object, the ambiguity hint, and no hints when nothing applies.
     */
    @Test
    public void addsGeneralObjectsAndAmbiguityHints() {
        HintActuationAgent agent = Fixture.files();
        agent.setEnableGeneralHint(Boolean.TRUE);
        agent.setEnableApplicableObjectsHint(Boolean.TRUE);
        InterpretationActuation none = Fixture.interpretation(new TextInput("hello"), null);
        agent.handleHints(none, null);
        // With no command, every command of the network is offered in the order Fixture added
        // them.
        assertEquals("Commands{Open,Browse,Print,Email}",
            Fixture.tree(((ContextReactiveHintsActuation) none.getHints()).getGeneralHint().getAvailableCommands()));

        CommandActuation open = Fixture.command("Open", null);
        InterpretationActuation failed = Fixture.interpretation(new TextInput("open"), open);
        // A failed interpretation also gets the general hint. Its command without an object gets
        // the objects Open can take, which are its down chain File and Folder.
        failed.addAttribute(XmlActuation.UNABLE_TO_INTERPRET_ATTRIBUTE);
        agent.handleHints(failed, null);
        ContextReactiveHintsActuation hints = (ContextReactiveHintsActuation) failed.getHints();
        assertEquals("Hints{Hint{Commands{Open,Browse,Print,Email}},Hint{Open{File,Folder}}}", Fixture.tree(hints));
        assertEquals("Open{File,Folder}",
            Fixture.tree(hints.getApplicableObjectsHint(open).getApplicableObjectsCommand()));

        XmlActuation file = Fixture.element(new ObjectActuation(), "File", null);
        XmlActuation choice = Fixture.element(new XmlActuation(), "Choice", file);
        choice.add(Fixture.element(new ObjectActuation(), "Folder", null));
        // The ambiguity hint copies the alternatives held by this element.
        choice.addAttribute(XmlActuation.AMBIGUOUS_ATTRIBUTE);
        InterpretationActuation ambiguous =
            Fixture.interpretation(new TextInput("open it"), Fixture.command("Open", choice));
        agent.handleHints(ambiguous, null);
        XmlActuation hint = (XmlActuation) ambiguous.getHints().get(0);
        // Only the ambiguity hint appears here, although the general and applicable-objects kinds
        // are still enabled on this agent.
        assertEquals("Hints{Hint{File,Folder}}", Fixture.tree(ambiguous.getHints()));
        assertEquals("ambiguity", hint.getAttributes().getAttribute("purpose").getValue());
        // Together with assertNotSame, this shows the hint holds an equal copy of File, not the
        // element from the interpretation.
        assertEquals(file, hint.get(0));
        assertNotSame(file, hint.get(0));

        InterpretationActuation plain = Fixture.openFile();
        // A fresh agent with no hint kind enabled adds nothing, so getHints stays null.
        Fixture.files().handleHints(plain, null);
        assertNull(plain.getHints());
    }

    /**
     * Each hint as relationship, distance and its direct commands.
     */
    private static String describe(List list) {
        // Builds each hint as relationship, distance and a bracketed list of its direct commands,
        // so a whole list compares as one string.
        StringBuffer text = new StringBuffer("[");
        for (int i = 0; i < list.size(); i++) {
            RelevantCommandsHint hint = (RelevantCommandsHint) list.get(i);
            text.append(i > 0 ? ", " : "").append(hint.getRelationship()).append(" ").append(hint.getDistance())
                .append(" [");
            for (int j = 0; j < hint.getDirectCommands().size(); j++) {
                text.append(j > 0 ? ", " : "").append(Fixture.tree(hint.getDirectCommands().get(j)));
            }
            text.append("]");
        }
        return text.append("]").toString();
    }
}
