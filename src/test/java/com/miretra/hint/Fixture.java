package com.miretra.hint;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.sdk.AgentNetwork;
import com.miretra.templates.TemplatizedAgent;

/**
 * Shared test data: the files network and the interpretations the hint tests run on.
 */
public class Fixture {

    /**
     * Files: Open (File, Folder), Browse (Folder), Print (Report), Email (Owner); File lies
     * below Folder and has fields Name and Size; File and Report share the group "docs".
     * Returns the hint agent added to that network.
     */
    public static HintActuationAgent files() {
        AgentNetwork network = new AgentNetwork("files");
        TemplatizedAgent open = Example.agent(network, "Open", "command", "open");
        TemplatizedAgent browse = Example.agent(network, "Browse", "command", "browse");
        TemplatizedAgent print = Example.agent(network, "Print", "command", "print");
        TemplatizedAgent email = Example.agent(network, "Email", "command", "email");
        TemplatizedAgent file = Example.agent(network, "File", "object", "file");
        TemplatizedAgent folder = Example.agent(network, "Folder", "object", "folder");
        TemplatizedAgent report = Example.agent(network, "Report", "object", "report");
        TemplatizedAgent owner = Example.agent(network, "Owner", "object", "owner");
        file.setPropertyValue("groups", "docs");
        report.setPropertyValue("groups", "docs");
        open.addDownChain(file);
        open.addDownChain(folder);
        browse.addDownChain(folder);
        folder.addDownChain(file);
        print.addDownChain(report);
        email.addDownChain(owner);
        file.addDownChain(Example.agent(network, "Name", "field", "name"));
        file.addDownChain(Example.agent(network, "Size", "field", "size"));
        HintActuationAgent hints = new HintActuationAgent();
        network.addAgent(hints);
        return hints;
    }

    /**
     * The interpretation of "open file a.txt of bob": Open{File groups=docs{Name "a.txt",
     * Owner "bob"}}, the File claiming "file a.txt".
     */
    public static InterpretationActuation openFile() {
        TextInput input = new TextInput("open file a.txt of bob");
        XmlActuation file = element(new ObjectActuation(), "File",
            element(new EntityActuation(), "Name", new Text("a.txt")));
        file.add(element(new ObjectActuation(), "Owner", new Text("bob")));
        file.addAttribute("groups", "docs");
        file.setClaim(new ClaimBase(input, new FocusBase(5, 14)));
        return interpretation(input, command("Open", file));
    }

    /**
     * A command of the tag holding the child (none when null).
     */
    public static CommandActuation command(String tag, XmlActuation child) {
        return (CommandActuation) element(new CommandActuation(), tag, child);
    }

    /**
     * The element with the tag, holding the child (none when null).
     */
    public static XmlActuation element(XmlActuation element, String tag, Object child) {
        element.setTag(tag);
        if (child != null) {
            element.add(child);
        }
        return element;
    }

    /**
     * An interpretation of the input holding the commands (none when null).
     */
    public static InterpretationActuation interpretation(TextInput input, XmlActuation command) {
        InterpretationActuation interpretation = new InterpretationActuation();
        interpretation.setInput(input);
        CommandsActuation commands = new CommandsActuation();
        if (command != null) {
            commands.add(command);
        }
        interpretation.add(commands);
        return interpretation;
    }

    /**
     * The element as tag{children}, a Text child as "value".
     */
    public static String tree(Object node) {
        if (!(node instanceof XmlActuation)) {
            return "\"" + node + "\"";
        }
        XmlActuation element = (XmlActuation) node;
        StringBuffer text = new StringBuffer(element.getTag());
        for (int i = 0; i < element.size(); i++) {
            text.append(i == 0 ? "{" : ",").append(tree(element.get(i)));
        }
        return element.size() > 0 ? text.append("}").toString() : text.toString();
    }
}
