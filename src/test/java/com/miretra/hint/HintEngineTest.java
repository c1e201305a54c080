package com.miretra.hint;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.platform.ioComponents.AnswersAnywhereIOMode;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Jobs 3 and 4: the hint-panel lists and the history hints of HintEngine.
 */
public class HintEngineTest {

    /**
     * Commands of the general hint, objects of the applicable objects hint, direct commands
     * (by tag and by object), indirect commands through the up chain Folder, and groups.
     */
    @Test
    public void listsHints() {
        HintActuationAgent agent = Fixture.files();
        agent.setEnableGeneralHint(Boolean.TRUE);
        agent.setEnableApplicableObjectsHint(Boolean.TRUE);
        agent.setEnableRelevantCommandsHint(Boolean.TRUE);
        CommandActuation bare = Fixture.command("Open", null);
        InterpretationActuation failed = Fixture.interpretation(new TextInput("open"), bare);
        failed.addAttribute(XmlActuation.UNABLE_TO_INTERPRET_ATTRIBUTE);
        agent.handleHints(failed, null);
        assertEquals("[open/open/open, browse/browse/browse, print/print/print, email/email/email]",
            describe(HintEngine.getCommands(failed.getHints())));
        assertEquals("[file/open file/file, folder/open folder/folder]",
            describe(HintEngine.getObjects(failed.getHints(), bare)));

        InterpretationActuation interpretation = Fixture.openFile();
        CommandActuation open = interpretation.getCommands().getCommand(0);
        ObjectActuation file = open.getObject(0);
        agent.handleHints(interpretation, null);
        RelevantCommandsHint relevant =
            ((ContextReactiveHintsActuation) interpretation.getHints()).getRelevantCommandsHint(open);
        assertEquals("[Open/Open Folder/Folder, Browse/Browse Folder/Folder]",
            describe(HintEngine.getDirectCommands(interpretation.getHints(), open, "Folder")));
        assertEquals("[Open File/open file/File]", describe(HintEngine.getDirectCommands(interpretation.getHints(),
            new ExplanationTextRefImpl(), open, file)));
        ObjectActuation folder = (ObjectActuation) Fixture.element(new ObjectActuation(), "Folder", null);
        assertEquals("[Open/Open Folder/Folder, Browse/Browse Folder/Folder]",
            describe(HintEngine.getDirectCommands(interpretation.getHints(), null, open, folder)));
        Hint[] indirect = HintEngine.getIndirectCommands(interpretation.getHints(), open, file);
        assertEquals("[Open Folder/Open Folder file a.txt/Folder, Browse Folder/Browse Folder file a.txt/Folder]",
            describe(indirect));
        assertEquals("Browse{Folder{File{Name{\"a.txt\"},Owner{\"bob\"}}}}",
            Fixture.tree(indirect[1].getCommandActuation()));
        assertEquals("Browse{Folder{File}}", Fixture.tree(relevant.getDirectCommands("Folder").get(1)));
        assertEquals("[File/docs/File]",
            describe(HintEngine.getGroups(interpretation.getHints(), open, "File")));
    }

    /**
     * Input history joins ".." continuations, drops duplicates (not counted) and stops at
     * maxHistory; field history and field value read the value as it was typed.
     */
    @Test
    public void listsHistory() {
        AnswersAnywhereIOMode io = new AnswersAnywhereIOMode();
        String[] inputs = {"browse", "open file", "..a.txt", "..b.txt", "open file"};
        for (int i = 0; i < inputs.length; i++) {
            ActuationBase actuation = new ActuationBase();
            actuation.setInput(new TextInput(inputs[i]));
            io.addToHistory("input", actuation);
        }
        assertEquals("[open file/open file/input, ..b.txt/open file\n..a.txt\n..b.txt/input,"
            + " ..a.txt/open file\n..a.txt/input, browse/browse/input]",
            describe(HintEngine.getInputHistory(io, "input", 4)));
        assertEquals("[open file/open file/input, ..b.txt/open file\n..a.txt\n..b.txt/input]",
            describe(HintEngine.getInputHistory(io, "input", 2)));

        String[] names = {"open c.txt", "open b.txt", "open a.txt", "open a.txt"};
        for (int i = 0; i < names.length; i++) {
            TextInput input = new TextInput(names[i]);
            XmlActuation name = Fixture.element(new EntityActuation(), "Name", null);
            name.setClaim(new ClaimBase(input, new FocusBase(5, 9)));
            io.addToHistory("where", Fixture.command("Open", Fixture.element(new ObjectActuation(), "File", name)));
        }
        ObjectActuation file = (ObjectActuation) Fixture.element(new ObjectActuation(), "File", null);
        assertEquals("[a.txt/a.txt/File, b.txt/b.txt/File, c.txt/c.txt/File]",
            describe(HintEngine.getFieldHistory(io, "where", file, "Name")));
        assertEquals("[a.txt/a.txt/File, b.txt/b.txt/File]",
            describe(HintEngine.getFieldHistory(io, "where", file, "Name", 2)));
        XmlActuation value = new XmlActuation();
        value.setClaim(new ClaimBase(new TextInput("open c.txt"), new FocusBase(5, 9)));
        XmlActuation named = Fixture.command("Open", Fixture.element(new EntityActuation(), "Name", value));
        assertEquals("[c.txt/c.txt/File]", describe(new Hint[] {HintEngine.getFieldValue(named, "Name", "File")}));
        assertNull(HintEngine.getFieldValue(named, "Size", "File"));
    }

    /**
     * Each hint as label/command/category.
     */
    private static String describe(Hint[] hints) {
        StringBuffer text = new StringBuffer("[");
        for (int i = 0; i < hints.length; i++) {
            text.append(i > 0 ? ", " : "").append(hints[i].getLabel()).append("/").append(hints[i].getCommand())
                .append("/").append(hints[i].getCategory());
        }
        return text.append("]").toString();
    }
}
