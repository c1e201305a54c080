/*
 * Tests how a HintActuationAgent fills an interpretation's hints and how HintEngine reads them
 * back as label/command/category lists. The tests cover general, object, direct, indirect and
 * group hints, the up-chain sort order, and input and field history. Each hint test first passes
 * an interpretation through handleHints, then queries HintEngine on the hints that call stored.
 * The network helper builds a small agent graph from "Upper>Lower" links, and describe turns a
 * hint array into one comparable string.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.explanation.ExplanationTextRefImpl;
import com.miretra.platform.ioComponents.AnswersAnywhereIOMode;
import com.miretra.sdk.AgentNetwork;
import com.miretra.templates.TemplatizedAgent;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The hint-panel lists and the history hints of HintEngine.
 */
public class HintEngineTest {

    /**
     * Commands of the general hint, objects of the applicable objects hint, direct commands
     * (by tag and by object), indirect commands through the up chain Folder, and groups.
     */
    @Test
    public void listsHints() {
        HintActuationAgent agent = Fixture.files();
        // The three flags turn on the hint kinds that the assertions below read back through
        // HintEngine.
        agent.setEnableGeneralHint(Boolean.TRUE);
        agent.setEnableApplicableObjectsHint(Boolean.TRUE);
        agent.setEnableRelevantCommandsHint(Boolean.TRUE);
        CommandActuation bare = Fixture.command("Open", null);
        InterpretationActuation failed = Fixture.interpretation(new TextInput("open"), bare);
        // Flagging the interpretation as uninterpretable leads to the general and
        // applicable-objects hints being read for a command that has no object.
        failed.addAttribute(XmlActuation.UNABLE_TO_INTERPRET_ATTRIBUTE);
        agent.handleHints(failed, null);
        assertEquals("[open/open/open, browse/browse/browse, print/print/print, email/email/email]",
            describe(HintEngine.getCommands(failed.getHints())));
        // Each object hint puts the bare command's word before the object's word, so Open with
        // File gives "open file".
        assertEquals("[file/open file/file, folder/open folder/folder]",
            describe(HintEngine.getObjects(failed.getHints(), bare)));

        InterpretationActuation interpretation = Fixture.openFile();
        CommandActuation open = interpretation.getCommands().getCommand(0);
        ObjectActuation file = open.getObject(0);
        agent.handleHints(interpretation, null);
        // The cast requires handleHints to have stored a ContextReactiveHintsActuation, since only
        // that type gives the relevant hint for one command.
        RelevantCommandsHint relevant =
            ((ContextReactiveHintsActuation) interpretation.getHints()).getRelevantCommandsHint(open);
        assertEquals("[Open/Open Folder/Folder, Browse/Browse Folder/Folder]",
            describe(HintEngine.getDirectCommands(interpretation.getHints(), open, "Folder")));
        // With an ExplanationTextRefImpl the command text is the lowercase explanation "open
        // file", while the label stays "Open File".
        assertEquals("[Open File/open file/File]", describe(HintEngine.getDirectCommands(interpretation.getHints(),
            new ExplanationTextRefImpl(), open, file)));
        // A Folder object with no children gives the same list as the tag "Folder", with a null
        // explanation reference.
        ObjectActuation folder = (ObjectActuation) Fixture.element(new ObjectActuation(), "Folder", null);
        assertEquals("[Open/Open Folder/Folder, Browse/Browse Folder/Folder]",
            describe(HintEngine.getDirectCommands(interpretation.getHints(), null, open, folder)));
        Hint[] indirect = HintEngine.getIndirectCommands(interpretation.getHints(), open, file);
        assertEquals("[Open Folder/Open Folder file a.txt/Folder, Browse Folder/Browse Folder file a.txt/Folder]",
            describe(indirect));
        // The indirect Browse command wraps the whole File subtree, with its Name and Owner,
        // inside Folder.
        assertEquals("Browse{Folder{File{Name{\"a.txt\"},Owner{\"bob\"}}}}",
            Fixture.tree(indirect[1].getCommandActuation()));
        // The direct command kept in the relevant hint holds only the bare Folder{File} path,
        // without the file's fields.
        assertEquals("Browse{Folder{File}}", Fixture.tree(relevant.getDirectCommands("Folder").get(1)));
        assertEquals("[File/docs/File]",
            describe(HintEngine.getGroups(interpretation.getHints(), open, "File")));
    }

    /**
     * Indirect commands come from every up-chain object holding the object (Order and Invoice
     * both hold a Customer) and skip an up-chain object with no commands of its own (Bank,
     * Account).
     */
    @Test
    public void listsIndirectCommandsOfEachUpChainObject() {
        // Both Order and Invoice link down to Customer, so Customer has two up-chain objects, each
        // with three commands.
        HintActuationAgent shop = network("Show Ship Cancel Pay Email", "Show>Order Ship>Order Cancel>Order "
            + "Show>Invoice Pay>Invoice Email>Invoice Order>Customer Invoice>Customer");
        ObjectActuation customer = (ObjectActuation) Fixture.element(new ObjectActuation(), "Customer",
            Fixture.element(new EntityActuation(), "Name", new Text("Acme")));
        CommandActuation show = Fixture.command("Show", customer);
        InterpretationActuation interpretation = Fixture.interpretation(new TextInput("show customer Acme"), show);
        shop.handleHints(interpretation, null);
        // Unformatted, the three Order commands come first and then the three Invoice ones, each
        // with the holder's name as category.
        assertEquals("[Show Order/Show Order  /Order, Ship Order/Ship Order  /Order, Cancel Order/Cancel Order  /Order, "
            + "Show Invoice/Show Invoice  /Invoice, Pay Invoice/Pay Invoice  /Invoice, Email Invoice/Email Invoice  /Invoice]",
            describe(HintEngine.getIndirectCommands(interpretation.getHints(), show, customer)));
        Hint[] formatted = HintEngine.getIndirectCommands(new ExplanationTextRefImpl(), interpretation.getHints(),
            show, customer);
        // Six is the three Order commands plus the three Invoice commands, so index 5 is Email
        // Invoice.
        assertEquals(6, formatted.length);
        assertEquals("[Email Invoice/email invoice with customer name: acme/Invoice]",
            describe(new Hint[] {formatted[5]}));

        // Client's up chain runs through Account and Bank, which have no commands, to Group, which
        // has the Audit command.
        HintActuationAgent bank = network("See Audit", "See>Client Audit>Group Group>Bank Bank>Account Account>Client");
        // Even with the limit of 2, the Audit command of Group is listed, though Group lies three
        // links above Client.
        bank.setMaxRelevantDistance(new Integer(2));
        CommandActuation see = Fixture.command("See", Fixture.element(new ObjectActuation(), "Client", null));
        interpretation = Fixture.interpretation(new TextInput("see client"), see);
        bank.handleHints(interpretation, null);
        // The label joins the path from Group down to Account, and the category is Group, the
        // object that owns the command.
        assertEquals("[Audit Group Bank Account/Audit Group Bank Account  /Group]",
            describe(HintEngine.getIndirectCommands(interpretation.getHints(), see, see.getObject(0))));
    }

    /**
     * Up-chain entries sort by distance, and within one distance a null relationship goes first.
     */
    @Test
    public void sortsRelevantCommandsByDistanceAndRelationship() {
        Vector list = new Vector();
        // Each entry is a one-digit distance, a colon, and an optional relationship, so "1:"
        // stands for distance 1 with a null relationship.
        String[] entries = {"1:", "1:up:b", "0:self:x", "1:up:a"};
        for (int i = 0; i < entries.length; i++) {
            RelevantCommandsHint hint = new RelevantCommandsHint();
            hint.setDistance(Integer.parseInt(entries[i].substring(0, 1)));
            // Only entries longer than two characters carry a relationship, taken from the third
            // character on.
            hint.setRelationship(entries[i].length() > 2 ? entries[i].substring(2) : null);
            list.add(hint);
        }
        StringBuffer sorted = new StringBuffer();
        list = RelevantCommandsHint.sortByDistanceAndRelationship(list);
        for (int i = 0; i < list.size(); i++) {
            RelevantCommandsHint hint = (RelevantCommandsHint) list.get(i);
            sorted.append(hint.getDistance()).append(":").append(hint.getRelationship()).append(" ");
        }
        // Distance 0 sorts first, then within distance 1 the null relationship goes before "up:a",
        // which goes before "up:b".
        assertEquals("0:self:x 1:null 1:up:a 1:up:b ", sorted.toString());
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
        // History lists the newest input first, and the repeated "open file" shows once. The
        // command of each ".." entry joins it with the full input before it and any earlier
        // continuations, one per line.
        assertEquals("[open file/open file/input, ..b.txt/open file\n..a.txt\n..b.txt/input,"
            + " ..a.txt/open file\n..a.txt/input, browse/browse/input]",
            describe(HintEngine.getInputHistory(io, "input", 4)));
        // With a limit of 2 only the two newest distinct entries stay.
        assertEquals("[open file/open file/input, ..b.txt/open file\n..a.txt\n..b.txt/input]",
            describe(HintEngine.getInputHistory(io, "input", 2)));

        String[] names = {"open c.txt", "open b.txt", "open a.txt", "open a.txt"};
        for (int i = 0; i < names.length; i++) {
            TextInput input = new TextInput(names[i]);
            XmlActuation name = Fixture.element(new EntityActuation(), "Name", null);
            // The focus covers the file name after "open ", so the stored Name value is the name
            // as it was typed.
            name.setClaim(new ClaimBase(input, new FocusBase(5, 9)));
            io.addToHistory("where", Fixture.command("Open", Fixture.element(new ObjectActuation(), "File", name)));
        }
        ObjectActuation file = (ObjectActuation) Fixture.element(new ObjectActuation(), "File", null);
        // Newest first gives a.txt, b.txt, c.txt, and the second "open a.txt" is dropped as a
        // duplicate.
        assertEquals("[a.txt/a.txt/File, b.txt/b.txt/File, c.txt/c.txt/File]",
            describe(HintEngine.getFieldHistory(io, "where", file, "Name")));
        assertEquals("[a.txt/a.txt/File, b.txt/b.txt/File]",
            describe(HintEngine.getFieldHistory(io, "where", file, "Name", 2)));
        XmlActuation value = new XmlActuation();
        value.setClaim(new ClaimBase(new TextInput("open c.txt"), new FocusBase(5, 9)));
        XmlActuation named = Fixture.command("Open", Fixture.element(new EntityActuation(), "Name", value));
        // getFieldValue finds the Name element inside the command and reads the text of its
        // value's claim.
        assertEquals("[c.txt/c.txt/File]", describe(new Hint[] {HintEngine.getFieldValue(named, "Name", "File")}));
        // A field that the command does not contain gives null.
        assertNull(HintEngine.getFieldValue(named, "Size", "File"));
    }

    /**
     * A network of the links "Upper>Lower", the agents named in commands being commands and the
     * others objects, with the relevant-commands hint on; returns its hint agent.
     */
    private static HintActuationAgent network(String commands, String links) {
        AgentNetwork network = new AgentNetwork("network");
        Map agents = new HashMap();
        // Each pair names an upper agent, then a lower agent, split at ">".
        String[] pairs = links.split(" ");
        for (int i = 0; i < pairs.length; i++) {
            String[] names = pairs[i].split(">");
            for (int j = 0; j < names.length; j++) {
                // An agent named in several links is created once and reused, so later links
                // attach to the same instance.
                if (!agents.containsKey(names[j])) {
                    // Padding with spaces means only whole names count as commands: " Order " is
                    // not found in " Show Ship Cancel Pay Email ", so Order becomes an object.
                    agents.put(names[j], Example.agent(network, names[j], (" " + commands + " ").indexOf(
                        " " + names[j] + " ") >= 0 ? "command" : "object", names[j].toLowerCase()));
                }
            }
            ((TemplatizedAgent) agents.get(names[0])).addDownChain((TemplatizedAgent) agents.get(names[1]));
        }
        HintActuationAgent hints = new HintActuationAgent();
        hints.setEnableRelevantCommandsHint(Boolean.TRUE);
        // The hint agent joins the network after all links are in place, and the caller runs
        // handleHints on it.
        network.addAgent(hints);
        return hints;
    }

    /**
     * Each hint as label/command/category.
     */
    private static String describe(Hint[] hints) {
        StringBuffer text = new StringBuffer("[");
        for (int i = 0; i < hints.length; i++) {
            // Hints are separated by ", ", and each is written as label/command/category.
            text.append(i > 0 ? ", " : "").append(hints[i].getLabel()).append("/").append(hints[i].getCommand())
                .append("/").append(hints[i].getCategory());
        }
        return text.append("]").toString();
    }
}
