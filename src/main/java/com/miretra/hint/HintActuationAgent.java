package com.miretra.hint;

import com.miretra.core.agents.XMLBasedActuationAgent;
import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.io.Context;
import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * An agent responsible for handling contextual hint
 *
 */
public class HintActuationAgent extends XMLBasedActuationAgent {

    /**
     * Tag for objects
     */
    public static final String OBJECTS_TAG = "Objetcs";

    /**
     * The reference "the"
     */
    public static final String THE_REFERENCE = "the";

    /**
     * Name of the keyword properety.
     */
    public static final String KEYWORD_PROPERTY_NAME = "keyword";

    /**
     * Tag for the input
     */
    public static final String INPUT_TAG = "Input";

    /**
     * In addition to trying to interpret the input normally,
     * there was a command like interpretation that failed.
     * For example, the input include the word "open", but it was
     * no possible to understand how to act according
     * to this word. In this case, a condition is arised, so
     * the general hints will be provided.
     * The default value of this property is false.
     */
    private Boolean enableGeneralHint = Boolean.FALSE;

    /**
     * Name of the enableGeneralHint property.
     */
    public static final String ENABLE_GENERAL_HINT = "EnableGeneralHint";

    /**
     * For each object in the input,
     * there is an applicable commands association,
     * say document-file is associated with the
     * commands open, closs, move, save, delete.
     */
    private Boolean enableApplicableObjectsHint = Boolean.FALSE;

    /**
     * Name of the enableApplicableObjectsHint property.
     */
    public static final String ENABLE_APPLICABLE_OBJECTS_HINT = "EnableApplicableObjectsHint";


    /**
     * Enable relevant fields hints.
     * Say there is the association: open {file, browser, vi}
     * And there is two agents with the cptag file
     * file.name, and file.size
     * Then if a command as the agent <open>.the file is
     * detected in the input, then the user is asked
     * if the hint contains the information file.name
     * and/or file.size.
     * The default value of this property is false.
     */
    private Boolean enableRelevantFieldsHint = Boolean.FALSE;

    /**
     * Enable ambiguity hints.
     * The default value of this property is true.
     */
    private Boolean enableAmbiguityHint = Boolean.TRUE;

    /**
     * Name of the enableAmbiguityHint property.
     */
    public static final String ENABLE_AMBIGUITY_HINT = "EnableAmbiguityHint";

    /**
     * Name of the enableRelevantFieldsHint property.
     */
    public static final String ENABLE_RELEVANT_FIELDS_HINT = "EnableRelevantFieldsHint";

    /**
     * Enable relevant commands hint.
     * Say that the dictionary associates documents with
     * open, and save.
     * Then if there is a commands that may be applied on object document,
     * say undo, relevant hint can suggest undo.
     * The default value of this property is false.
     */
    private Boolean enableRelevantCommandsHint = Boolean.FALSE;

    /**
     * Max relevant distance.
     * For example, consider the agent emails with the relation agents.
     * There can be mails in inbox. mails also can have reference to
     * other mails. If this property is greater than zero, then the
     * relevant commands of other emails will also be presented.
     * The default of this property value is 1.
     */

    private Integer maxRelevantDistance = new Integer(1);
    /**
     * Name of the enableRelevantCommandsHint property.
     */
    public static final String ENABLE_RELEVANT_COMMANDS_HINT = "EnableRelevantCommandsHint";

    /**
     * Name of the MaxRelevantDistance property.
     */
    public static final String MAX_RELEVANT_DISTANCE = "MaxRelevantDistance";

    /**
     * If it is true, a keyword attribute equals to
     * the object keyword will be added to the hints.
     */
    private Boolean addKeywordAttributeToHints = Boolean.FALSE;

    /**
     * Name of the addKeywordAttributeToHints property.
     * Use values true if hint builders needs information
     * about the object keyword.
     * For example, the action agent may choose to build
     * different hint based on the domain of the object.
     * Default value: false.
     */
    public static final String ADD_KEYWORD_ATTRIBUTE_TO_HINTS = "AddKeywordAttributeToHints";

    /**
     * Consider the commands and objects found in the input,
     * as well as the current stored network,
     * for producing hints for the current input.
     * @param actuation an XML representation of the current input.
     * Note that the actuation is not the actuation of the action agent.
     * @param context the actuation's context
     */
    public void handleHints(InterpretationActuation actuation, Context context) {
        // The container is attached before any handler runs, because each handler casts
        // actuation.getHints() and adds to it.
        ContextReactiveHintsActuation contextHints = new ContextReactiveHintsActuation();
        actuation.setHints(contextHints);

        // With no network table, no handler runs, so the empty container is cleared below.
        if (this.networkTable == null) {
            log.warn("Network table is not associated to the actuation agent");
        } else {
            if (actuation.includesAmbiguity()) {
                handleAmbiguityHint(actuation,context);
            }

            Vector commands = actuation.findXmlElement(null, null, XmlActuation.COMMAND_TYPE_ATTRIBUTE);
            // General hints cover both an input with no commands and a failed interpretation, but
            // only when enabled.
            if ((commands.size() == 0 || actuation.unableToInterpret()) && this.enableGeneralHint.booleanValue()) {
                handleGeneralHint(actuation,context);
            }

            if (commands.size() > 0) {

                for (int i = 0;i < commands.size(); i++) {
                    CommandActuation command = (CommandActuation)commands.elementAt(i);
                    Vector objects = command.findXmlElement(null,null,XmlActuation.OBJECT_TYPE_ATTRIBUTE);

                    // A command with no objects gets the applicable-objects hint. A command with
                    // objects gets the relevant-fields and relevant-commands hints instead.
                    if (objects.size() == 0) {
                        if (enableApplicableObjectsHint.booleanValue()) {
                            handleApplicableObjectsHint(actuation, context, command, i);
                        }
                    } else {
                        if (this.enableRelevantFieldsHint.booleanValue()) {
                            handleRelevantFieldsHint(actuation, context, command, objects, i);
                        }

                        if (this.enableRelevantCommandsHint.booleanValue()) {
                            handleRelevantCommandsHint(actuation, context, command, objects, i);
                        }
                    }
                }
            }
        }

        // Clean the XML representation of the hints
        if (contextHints.size() == 0) {
            // If no handler added anything, the hints are set to null, so the actuation carries no
            // empty hints.
            actuation.setHints(null);
        }
    }

    /**
     * Handle general hint. Say the input contains dummy commands
     * that may match several commands in a given submission.
     * The hint should then include a list of all alternative commands
     * that may be possible.
     * @param actuation current input actuation.
     * @param context the actuation's context
     */
    public void handleGeneralHint(InterpretationActuation actuation, Context context) {
        // The hint is registered before it is filled. Available commands are set after the loop.
        GeneralHint hint = new GeneralHint();
        ((ContextReactiveHintsActuation)actuation.getHints()).setGeneralHint(hint);
        List agents = this.networkTable.findAgents(XmlActuation.COMMAND_TYPE_ATTRIBUTE.getName(), XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue());
        CommandsActuation commands = new CommandsActuation();
        for (int i=0;i<agents.size();i++) {
            // Agents that are not XML-based are skipped.
            if (agents.get(i) instanceof XMLBasedInterpretationAgent) {
                commands.add(toXml((XMLBasedInterpretationAgent)agents.get(i)));
            }
        }
        hint.setAvailableCommands(commands);
    }

    /**
     * For each command in the input, there is an applicable commands association,
     * so include the such association in the hint.
     * Say there is the input XML structure:
     * <pre>
     * &lt;Input&gt;
     * 	&lt;Command&gt;
     *		&lt;Open&gt;
     *		&lt;/Open&gt;
     *	&lt;/Command&gt;
     *	&lt;Objects&gt;
     *		&lt;Document&gt;
     *			&lt;File&gt;
     *			&lt;/File&gt;
     *		&lt;/Document&gt;
     *		&lt;Browser&gt;
     *		&lt;/Browser&gt;
     *	&lt/Objetcs&gt;
     * &lt;/Input&gt
     * </pre>
     * Then the open association is triggered with the objects document and the browser.
     * so the hint should return the XML:
     * <pre>
     * &lt;Input&gt;
     * 	&lt;Command&gt;
     *		&lt;Open&gt;
     *			&lt;Document&gt;
     *			&lt;/Document&gt;
     *			&lt;Browser&gt;
     *			&lt;/Browser&gt;
     *		&lt;/Open&gt;
     *	&lt;/Command&gt;
     * &lt;/Input&gt
     * </pre>
     * @param actuation current input actuation.
     * @param context the actuation's context
     * @param command the command that is active so far in the input
     * @param commandIndex the index of the element in the actuation input structure that should be changed
     */
    public void handleApplicableObjectsHint(InterpretationActuation actuation, Context context, CommandActuation command, int commandIndex) {


        ApplicableObjectsHint hint = new ApplicableObjectsHint();
        ((ContextReactiveHintsActuation)actuation.getHints()).setApplicableObjectsHint(hint, command);


        // Objects are added to the clone, and the command itself is not touched here.
        CommandActuation commandClone = (CommandActuation)command.noChildClone();

        // For each agent in the store with the same tag
        // add its down-chains, which are the objects
        // associated with the agent
        List agents = this.networkTable.findAgents("Tag", command.getTag());
        // Every agent found by this tag is cast without a check, so it must be XML-based.
        // Down-chains, by contrast, are type-checked.
        for (int j=0;j<agents.size();j++) {
            Vector downChains = ((XMLBasedInterpretationAgent)agents.get(j)).getXmlBasedDownChains();
            // Down-chains may be null. Down-chains of several agents with the same tag are all
            // added, without a duplicate check.
            for (int k=0;downChains != null && k<downChains.size();k++) {
                if (downChains.get(k) instanceof XMLBasedInterpretationAgent) {
                    commandClone.add(toXml((XMLBasedInterpretationAgent)downChains.get(k)));
                }
            }
        }

        hint.setCommandIndex(commandIndex);
        hint.setApplicableObjectsCommand(commandClone);

    }


    /**
     * For each command in the input, find if there is a relation
     * In which case, the current command is applied to, and then
     * check if there is an agent that assigns a value to this
     * relation.
     * <p>
     * <b>Warning! circular graphs are not allowed</b>
     * <p>
     * For example, consider the input
     * <pre>
     * &lt;Input&gt;
     * 	&lt;Command&gt;
     *		&lt;Get&gt;
     *		&lt;/Get&gt;
     *	&lt;/Command&gt;
     *	&lt;Objects&gt;
     *		&lt;Service&gt;
     *			&lt;Book&gt;
     *				&lt;Movie&gt;
     *				&lt;/Movie&gt;
     *			&lt;/Book&gt;
     *		&lt;/Service&gt;
     *	&lt/Objetcs&gt;
     * &lt;/Input&gt
     * </pre>
     * Then, if the system already found
     * agents associated actions for the movie-title relation, Say:
     * <pre>
     * &lt;Input&gt;
     * 	&lt;Command&gt;
     *		&lt;Get&gt;
     *		&lt;/Get&gt;
     *	&lt;/Command&gt;
     *	&lt;Objects&gt;
     *		&lt;Service&gt;
     *			&lt;Book&gt;
     *				&lt;Movie&gt;
     *					&lt;Movie-title&gt;
     *					&lt;/Movie-title&gt;
     *				&lt;/Movie&gt;
     *				&lt;Movie-id&gt;
     *					&lt;Movie-ids&gt;
     *						&lt;Movie-inf&gt;
     *					&lt;/Movie-id&gt;
     *				&lt;/Movie&gt;
     *			&lt;/Book&gt;
     *		&lt;/Service&gt;
     *	&lt/Objetcs&gt;
     * &lt;/Input&gt
     * </pre>
     * In this case, movie-inf is a hint of the relevant relations,
     * since it is associated with tagged agent tag by the sequence
     * of chains: movie, movie-ids and movie-id.
     *
     * @param actuation current input actuation.
     * @param context the actuation's context
     * @param command the command that is active so far in the input
     * @param commandIndex the index of the element in the actuation input structure that should be changed
     * @param  objects the set of all direct objects of the given command.
     */
    public void handleRelevantFieldsHint(InterpretationActuation actuation, Context context, CommandActuation command,Vector objects, int commandIndex) {


        for (int j=0;j<objects.size();j++) {
            // One hint is made per object, and it is set even when no relevant fields were found.
            // In that case the command clone has no children.
            RelevantFieldsHint hint = new RelevantFieldsHint();

            CommandActuation commandClone = (CommandActuation)command.noChildClone();
            XmlActuation relevantFields = findRelevantFields(command, (XmlActuation)objects.elementAt(j));
            if (relevantFields != null) {
                commandClone.addElement(relevantFields);
            }

            hint.setHintCommand(commandClone);
            hint.setCommandIndex(commandIndex);
            hint.setObjectIndex(j);
            ((ContextReactiveHintsActuation)actuation.getHints()).setRelevantFieldsHint(hint, command);
        }

    }

    /**
     * Find all CommandActuation that are associated
     * with the object by relations of type agents.
     * @param command the current command, or the parent object if the recursive call is made upon relation.
     * @param object direct object of the command
     */
    public XmlActuation findRelevantFields(XmlActuation command, XmlActuation object) {

       
        XmlActuation result = object.noChildClone();
        List agents = this.networkTable.findAgents("Tag", object.getTag());
        for (int i=0;i<agents.size();i++) {
            XMLBasedInterpretationAgent agent = (XMLBasedInterpretationAgent)agents.get(i);
            boolean found = false;
            // Up-chains are not null-checked here, while down-chains below are.
            Vector upChains = agent.getXmlBasedUpChains();
            // An agent counts only if one of its up-chains has the tag of the command, or of the
            // parent object on a recursive call. The loop stops at the first match.
            for (int k=0;k<upChains.size() && !found;k++) {
                if (((XMLBasedInterpretationAgent)upChains.get(k)).getTag().equals(command.getTag())) {
                    found = true;
                }

            }
            if (found) {
                Vector downChains = agent.getXmlBasedDownChains();
                for (int k=0;downChains != null && k<downChains.size();k++) {
                    XmlActuation downChain = toXml(((XMLBasedInterpretationAgent)downChains.get(k)));
                    // Recursion happens only when exactly one element with the down-chain's tag
                    // exists inside the object. With none or several, the bare down-chain is kept.
                    // On recursion the object becomes the new parent, so the next level needs an
                    // up-chain with the object's tag.
                    Vector matches = object.findXmlElement(downChain.getTag());
                    if (matches.size() == 1) {
                        // Example: command Open, object File whose agent has up-chain Open and
                        // down-chains Name and Size. The result is File{Name, Size}. If the input
                        // File holds one Name, Name is replaced by the nested result, provided
                        // that result is not null.
                        XmlActuation nested = this.findRelevantFields(object,(XmlActuation)matches.elementAt(0));
                        if (nested != null) {
                            downChain = nested;
                        }
                    }

                    // Several agents can share a tag, so the containment check stops the same
                    // down-chain from being added twice.
                    if (downChain != null && !result.contains(downChain)) {
                        result.addElement(downChain);
                    }

                }
            }
        }
        // Returns null rather than an empty element, so callers add no child.
        if (result.size() > 0) {
            return result;
        } else {
            return null;
        }

    }

    /**
     * For each direct object of the command, add a hint with the
     * commands that are relevant to this object.
     * @param actuation current input actuation.
     * @param context the actuation's context
     * @param command the command that is active so far in the input
     * @param objects the set of all direct objects of the given command.
     * @param commandIndex the index of the element in the actuation input structure that should be changed
     */
    public void handleRelevantCommandsHint(InterpretationActuation actuation, Context context, CommandActuation command, Vector objects, int commandIndex) {

        for (int j=0;j<objects.size();j++) {
            XmlActuation object = (XmlActuation)objects.elementAt(j);
            // The max distance is unboxed, so setMaxRelevantDistance must not be given null. The
            // top-level search starts at distance 0, with same-group search on.
            RelevantCommandsHint hint = findRelevantCommands(command, object, XmlActuation.SELF_RELATION+":"+object.getTag(), true, 0, maxRelevantDistance);
            if (hint != null) {
                hint.setCommandIndex(commandIndex);
                // Each hint records both the command index and the object index, so it can be
                // placed back at its element of the input.
                hint.setObjectIndex(j);
                ((ContextReactiveHintsActuation)actuation.getHints()).setRelevantCommandsHint(hint, command);
            }
        }

    }

    /**
     * For each command in the input, and search for agents with matching tag
     * this commands are added to the hint. such agents should have up-chains
     * which are command agent, say Get is a command, and  search for the object
     * in the input can be applied to this commands.
     * It is also possible to search for agents with the same tag, that have the same
     * group, or use any relevance values.
     * For example, consider the dictionary with the association
     * movie:
     *		Movie-title=
     *		  Search= (base=,quantity=)
     *		  Get -> commands;
     * Consider now the input I want to browse the movie wanted
     * The hint will be:
     * <pre>
     * &lt;Input&gt;
     * 	&lt;Get&gt;
     *		&lt;Movie&gt;
     *			&lt;Movie-title&gt;
     * 				&lt;Search Base="Stargate" Quantity="one"&gt;
     *          &lt;/Movie-title&gt;
     *		&lt;/Movie&gt;
     *	&lt;/Get&gt;
     * &lt;/Input&gt;
     * </pre>
     * @param referrer the actuation that refers to the target.
     * May be null if and only if this request is done by the same handler for checking recursive relation
     * @param target target commands actuation with the id tag, and optonal group, for which commands are searched.
     * @param relationship string describing the relationship between the referrer actuation and the target actuation.
     * @param sameGroup if true, then search for relevant commands for objects with the same tag, and group as the
     * current object
     * @param distance distance from the original object inside which relevant commands are calulated.
     * @param maxDistance the max distance inside which relevant commands should be looked for.
     * @return a hint with the relevant commands, or null, if there is no match in the network (or if the distance is higher than the max distance), in which case
     * the parent will not include this hint as a child.
     */
    protected RelevantCommandsHint findRelevantCommands(XmlActuation referrer, XmlActuation target,String relationship, boolean sameGroup, int distance, int maxDistance) {

        // This bounds the recursion. Each up-chain step adds one to distance, while down-chain and
        // same-group steps keep it. With the default max of 1, the target's own up-chain relations
        // are searched, but theirs return null at distance 2. With 0, every up-chain call returns
        // null, and a negative max makes even the first call return null.
        if (distance > maxDistance) {
            return null;
        }

        XmlActuation scope = target;

        RelevantCommandsHint hint = new RelevantCommandsHint();
        hint.setRelationship(relationship);
        hint.setObject(target);
        hint.setDistance(distance);
        // Only the top-level call has a referrer. There the target is replaced by a child-less
        // copy marked with the reference "the", so direct commands wrap that form. Recursive calls
        // pass null and use the relation element as it is, children included.
        if (referrer != null) {
            scope = target.noChildClone();
            scope.addAttribute(XmlActuation.REFERENCE_ATTRIBUTE.getName(), THE_REFERENCE);

        }

        //find commands directly associated to the target
        DirectCommandsList directCommands = new DirectCommandsList();
        // Direct commands are attached only when there are any.
        this.addCommands(directCommands, scope);
        if (directCommands.size() > 0) {
            hint.setDirectCommands(directCommands);
        }

        // Add to the hint relevant hints of all up-chains relations
        // that are found for the target agent
        Vector upchainRelations = getUpchainRelations(scope);
        for (int k=0;k<upchainRelations.size();k++) {
            XmlActuation upchain = (XmlActuation)upchainRelations.elementAt(k);
            // The relationship is the up-chain relation prefix plus the first XPath from the
            // up-chain element to the scope. Same-group search is off for up-chain relations, so
            // group lookups only start from sameGroup callers.
            RelevantCommandsHint upHint = this.findRelevantCommands(null, upchain,XmlActuation.UPCHAIN_RELATION+":"+(upchain.getXPathExpressionTo(scope))[0],false,distance+1,maxDistance);
            if (upHint != null) {
                hint.addRelevantCommands(upHint);
            }
        }

        // Down-chain relations are explored only at distance 0 and are passed distance 0 again.
        // Going down therefore never uses up the distance budget, and each down-chain hint can
        // look further down inside its own element.
        if (distance == 0) {
            //add relevant hints for all down-chains relations
            Vector downchainRelations = findDownchainRelations(target);
            for (int k=0;k<downchainRelations.size();k++) {
                XmlActuation downchain = (XmlActuation)downchainRelations.elementAt(k);
                // Empty down-chain elements are skipped.
                if (downchain.size() > 0) {
                    RelevantCommandsHint downHint = this.findRelevantCommands(null, downchain,XmlActuation.DOWNCHAIN_RELATION+":"+target.getXPathExpressionTo(downchain)[0],true,distance,maxDistance);
                    if (downHint != null) {
                        hint.addRelevantCommands(downHint);
                    }
                }
            }
        }

        // Add to the hint relevant hints to objects in the same group.
        // Search for all other objects in the store with the same group
        if (sameGroup) {

            Map groups = findSameGroupObjects(target);

            Iterator groupIterator = groups.keySet().iterator();

            while (groupIterator.hasNext()) {
                String group = groupIterator.next().toString();
                Vector members = (Vector)groups.get(group);
                RelevantGroupActuation groupActuation = new RelevantGroupActuation();
                groupActuation.setGroup(group);

                for (int k=0;k<members.size();k++) {
                    // Passing distance as the max makes every up-chain call of a group member
                    // return null at once. With sameGroup false, a member's groups are not
                    // searched again, so group lookups do not chain.
                    RelevantCommandsHint sameGroupHint = this.findRelevantCommands(null, (XmlActuation)members.elementAt(k),RelevantGroupActuation.RELATIONSHIP,false,distance,distance);
                    if (sameGroupHint != null) {
                        groupActuation.addRelevantCommands(sameGroupHint);
                    }
                }
                // Groups whose members gave no hints are left out.
                if (groupActuation.size() > 0) {
                    hint.addRelevantGroup(groupActuation);
                }
            }

        }


        // An empty hint yields null so the caller adds nothing. This applies at every level of the
        // recursion, so branches with no commands are pruned.
        if (hint.size() > 0) {
            return hint;
        } else {
            return null;
        }

    }



    /**
     * Add to the list the commands associated with the provided actuation.
     * @param list the commands list to be added to.
     * @param scope the actuation whose commands are added.
     */
    private void addCommands(DirectCommandsList list, XmlActuation scope) {
        Vector commands = this.getCommands(scope);
        for (int i=0;i<commands.size();i++) {
            list.add(commands.elementAt(i));
        }
    }

    /**
     * Find the command agents that are up-chains of the agents
     * with the tag of the child.
     * @return a vector each element of which is a CommandActuation
     * representing an association from some commands agent to the child agent.
     */
    public Vector getCommands(XmlActuation child) {
        Vector commands = new Vector();
        List agents = this.networkTable.findAgents("Tag", child.getTag());
        for (int i=0;i<agents.size();i++) {
            Vector upChains = ((XMLBasedInterpretationAgent)agents.get(i)).getXmlBasedUpChains();
            for (int j=0;upChains != null && j<upChains.size();j++) {
                XMLBasedInterpretationAgent agent = (XMLBasedInterpretationAgent)upChains.get(j);
                // An up-chain counts as a command when its property under the command type name
                // equals the command type value. Example: child File with up-chains Open and Save
                // (commands) and Document (not) gives [Open{File}, Save{File}].
                if (XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue().equals(agent.getPropertyValue(XmlActuation.COMMAND_TYPE_ATTRIBUTE.getName()))) {
                    XmlActuation command = this.toXml(agent);
                    // The same child element is added under each command built here.
                    command.add(child);
                    commands.addElement(command);
                }
            }
        }
        return commands;
    }

    /**
     * Find the up-chain relations of the child that are not command agents.
     * If the up-chain agent is a typed object with commands of its own,
     * it is taken as the relation. Otherwise, unless its relevance value is
     * negative, its own non-command up-chains are taken, each wrapping the
     * up-chain agent and the child.
     * @return a vector each element of which is an XmlActuation containing the child.
     */
    public Vector getUpchainRelations(XmlActuation child) {

        Vector relations = new Vector();
        List agents = this.networkTable.findAgents("Tag", child.getTag());
        for (int i=0;i<agents.size();i++) {
            Vector upChains = ((XMLBasedInterpretationAgent)agents.get(i)).getXmlBasedUpChains();
            // Unlike getCommands, up-chains are not null-checked here, so every agent with this
            // tag must return a vector.
            for (int j=0;j<upChains.size();j++) {
                XMLBasedInterpretationAgent agent = (XMLBasedInterpretationAgent)upChains.get(j);
                Object propertyValue = agent.getPropertyValue(XmlActuation.TYPE_ATT_NAME);
                if (!XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue().equals(propertyValue)) {
                    // Up-chains that are untyped, relations, component proxies, components, or
                    // objects without commands of their own act as links. The relation is built
                    // one level higher, as upAgent{agent{child}}. Example: for child Title under a
                    // relation agent whose up-chain is Movie, the result is
                    // Movie{relation{Title}}. A link with no non-command up-chains adds nothing.
                    if (propertyValue == null || XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue().equals(propertyValue) ||
                        XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue().equals(propertyValue) ||
                        XmlActuation.COMPONENT_TYPE_ATTRIBUTE.getValue().equals(propertyValue) || getCommands(toXml(agent)).size() == 0) {

                        Integer relevanceValue = agent.getRelevanceValue();
                        // A negative relevance value drops the link entirely. A missing value
                        // counts as zero.
                        if (relevanceValue == null || relevanceValue.intValue() >= 0) {
	                        Vector upChainsOfAgent = agent.getXmlBasedUpChains();
	                        for (int k=0;k<upChainsOfAgent.size();k++) {
	                            XMLBasedInterpretationAgent upAgent = (XMLBasedInterpretationAgent)upChainsOfAgent.elementAt(k);
	                            if (!XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue().equals(upAgent.getPropertyValue(XmlActuation.TYPE_ATT_NAME))) {
	                                XmlActuation upRelation = toXml(upAgent);
	                                XmlActuation agentRelation = toXml(agent);
	                                agentRelation.add(child);
	                                upRelation.add(agentRelation);
	                                relations.add(upRelation);
	                            }
	                        }
                        }
                    } else {
                    	// A typed object that has commands of its own is used directly, as
                    	// agent{child}, without climbing further.
                    	XmlActuation relation = toXml(agent);
                    	relation.add(child);
                    	relations.add(relation);
                    	
                    }
                }

            }
        }
        return relations;

    }

    /**
     * Find inside the provided actuation the first down chain objects that
     * have commands.
     * @return a vector. Each element is an instance of XmlActuation.
     */
    public Vector findDownchainRelations(XmlActuation parent) {
        Vector relations = new Vector();
        Vector elements = parent.getXmlElements();
        for (int i=0;i<elements.size();i++) {
            Vector found = ((XmlActuation)elements.get(i)).findXmlElement(null,null,XmlActuation.OBJECT_TYPE_ATTRIBUTE);
            for (int j=0;j<found.size();j++) {
                XmlActuation element = (XmlActuation)found.elementAt(j);
                // An object that has commands is taken as it is, and its inner objects are not
                // searched. Otherwise the search goes down into it. Only children of parent are
                // searched, never parent itself.
                if (this.getCommands(element).size() > 0) {
                    relations.addElement(element);
                } else {
                    Vector nested = this.findDownchainRelations(element);
                    if (nested.size() > 0) {
                        relations.addAll(nested);
                    } else if (this.getCommands(element).size() > 0) {
                        relations.addElement(element);
                    }
                }
            }
        }
        return relations;
    }

    /**
     * Find all objects that are assigned to a group which is also assigned
     * to this object.
     * For example, consider the input
     * <pre>
     * &lt;Document&gt;
     *  &lt;File&gt;
     *      &lt;File-Id&gt;&lt;/File-Id&gt;
     *      &lt;File-Name; Assigned-Groups=
     * 			"changable"&gt;
     *      &lt;/File-Name&gt;
     *  &lt;/File&gt;
     * &lt;/Document&gt;
     * </pre>
     * Then if there are other files also assigned to group "changable",
     * say <File-Owner>, then the follwong XML is returned:
     * <pre>
     * group="changable"
     * 		&lt;File-Name Assigned-Groups="
     * 			changable"&gt;
     *      &lt;/File-Name&gt;
     *		&lt;File-Owner Assigned-Groups="
     *			changable"&gt;
     * 		&lt;/File-Owner&gt;
     * group="valuable"
     * 		&lt;File-Size Assigned-Groups="
     * 			valuable"&gt;
     * 		&lt;/File-Size&gt;
     * </pre>
     * Note that agents are not returned as an XmlActuation, but as a map with keys
     * defining the group name, and a value for each key is a vector of XmlActuation.
     * @param target target commands actuation with the id tag, and optonal group, for which commands are searched.
     * @return a map including the found objects grouped into groups. The key of each group is the group name.
     * The value of each group is a vector containing objects, or an empty map, if no objects share
     * a group with the target.
     */
    public Map findSameGroupObjects(XmlActuation target) {

        // Hashtable iteration order is not fixed, so the order of groups in the hint may vary.
        Hashtable groups = new Hashtable();
        Attribute groupsAttribute = target.getAttributes().getAttribute(XmlActuation.GROUPS_ATT_NAME);

        // A missing or empty groups attribute gives an empty map, so no group hints are added.
        if (groupsAttribute != null && groupsAttribute.getValue().length() > 0) {
            // String.split reads the separator as a regular expression. Items are compared exactly
            // as split, with no trimming.
            String[] items = groupsAttribute.getValue().split(XmlActuation.GROUPS_ITEM_SEPERATOR);
            if (items.length > 0) {

	            //find agents with same group value

                List agents = this.networkTable.findAgents(XmlActuation.OBJECT_TYPE_ATTRIBUTE.getName(), XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue());

                for (int i=0;i<agents.size();i++) {

                    boolean found = false;
                    XMLBasedInterpretationAgent agent = (XMLBasedInterpretationAgent)agents.get(i);
	                Object propertyValue = agent.getPropertyValue(XmlActuation.GROUPS_ATT_NAME);
	                if (propertyValue != null) {
	                    String[] agentGroups = propertyValue.toString().split(XmlActuation.GROUPS_ITEM_SEPERATOR);
	                    // An agent that shares several groups with the target is added under each
	                    // shared group.
	                    for (int k=0;k<items.length && !found;k++) {
	                        for (int m=0;m<agentGroups.length && !found;m++) {
	                            if (items[k].equals(agentGroups[m])) {
	                                Vector members = (Vector)groups.get(items[k]);
	                                if (members == null) {
	                                    members = new Vector();
	                                }
	                                members.addElement(toXml(agent));
	                                groups.put(items[k], members);
	                            }
	                        }
	                    }
                	}
                }
            }
        }

        return groups;

    }

    /**
     * Method implementation.
     */
    @Override
    public Vector getPropertyNames() {
        // The inherited vector must allow appending, since the names are added to it.
        Vector propertyNames = super.getPropertyNames();
        propertyNames.addElement(ENABLE_AMBIGUITY_HINT);
        propertyNames.addElement(ENABLE_GENERAL_HINT);
        propertyNames.addElement(ENABLE_APPLICABLE_OBJECTS_HINT);
        propertyNames.addElement(ENABLE_RELEVANT_FIELDS_HINT);
        propertyNames.addElement(ENABLE_RELEVANT_COMMANDS_HINT);
        propertyNames.addElement(MAX_RELEVANT_DISTANCE);
        propertyNames.addElement(ADD_KEYWORD_ATTRIBUTE_TO_HINTS);
        return propertyNames;
    }


    /**
     * Property getter
     */
    public Boolean getEnableApplicableObjectsHint() {
        return enableApplicableObjectsHint;
    }

    /**
     * Property getter
     */
    public Boolean getEnableGeneralHint() {
        return enableGeneralHint;
    }

    /**
     * Property getter
     */
    public Boolean getEnableRelevantCommandsHint() {
        return enableRelevantCommandsHint;
    }

    /**
     * Property getter
     */
    public Boolean getEnableRelevantFieldsHint() {
        return enableRelevantFieldsHint;
    }

    /**
     * Property setter
     */
    public void setEnableApplicableObjectsHint(Boolean enableApplicableObjectsHint) {
        // All Boolean flags are unboxed when hints are handled, so the setters must not be given
        // null.
        this.enableApplicableObjectsHint = enableApplicableObjectsHint;
    }

    /**
     * Property setter
     */
    public void setEnableGeneralHint(Boolean enableGeneralHint) {
        this.enableGeneralHint = enableGeneralHint;
    }

    /**
     * Property setter
     */
    public void setEnableRelevantCommandsHint(Boolean enableRelevantCommandsHint) {
        this.enableRelevantCommandsHint = enableRelevantCommandsHint;
    }

    /**
     * Property setter
     */
    public void setEnableRelevantFieldsHint(Boolean enableRelevantFieldsHint) {
        this.enableRelevantFieldsHint = enableRelevantFieldsHint;
    }

    /**
     * Property getter
     */
    public Integer getMaxRelevantDistance() {
        return maxRelevantDistance;
    }

    /**
     * Property setter
     */
    public void setMaxRelevantDistance(Integer maxRelevantDistance) {
        this.maxRelevantDistance = maxRelevantDistance;
    }

    /**
     * Property getter.
     */
    public Boolean getAddKeywordAttributeToHints() {
        return addKeywordAttributeToHints;
    }

    /**
     * Property setter.
     */
    public void setAddKeywordAttributeToHints(Boolean addKeywordAttributeToHints) {
        this.addKeywordAttributeToHints = addKeywordAttributeToHints;
    }

    private XmlActuation toXml(XMLBasedInterpretationAgent agent) {
        XmlActuation xml = agent.toXmlActuation();
        Object propertyValue = agent.getPropertyValue(XmlActuation.TYPE_ATT_NAME);
        if (propertyValue != null) {
            xml.addAttribute(XmlActuation.TYPE_ATT_NAME,propertyValue.toString());
        }

        // The groups attribute is copied here because findSameGroupObjects reads groups from the
        // element's attributes, not from the agent.
        Object groupsValue = agent.getPropertyValue(XmlActuation.GROUPS_ATT_NAME);
        if (groupsValue != null) {
            xml.addAttribute(XmlActuation.GROUPS_ATT_NAME,groupsValue.toString());
        }


        // Relevance is copied only for relation-typed agents.
        if (XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue().equals(propertyValue)) {
            Object relevanceValue = agent.getPropertyValue(XmlActuation.RELEVANCE_ATT_NAME);
            if (relevanceValue != null) {
                xml.addAttribute(XmlActuation.RELEVANCE_ATT_NAME,relevanceValue.toString());
            }
        }
        
        // The flag is unboxed, so it must not have been set to null.
        if (addKeywordAttributeToHints.booleanValue()) {
            Object keywordValue = agent.getPropertyValue(KEYWORD_PROPERTY_NAME);
            if (keywordValue != null) {
                xml.addAttribute(KEYWORD_PROPERTY_NAME,keywordValue.toString());
            }
        }

        return xml;
    }
    
    @Override
    public void handleAmbiguityHint(InterpretationActuation actuation, Context context) {
        // When disabled, the superclass's ambiguity handling is skipped entirely.
        if (this.enableAmbiguityHint.booleanValue()) {
            super.handleAmbiguityHint(actuation, context);
        }
    }
    /**
     * Property getters.
     * @return true if ambiguity hints should be included in the actuation.
     */
    public Boolean getEnableAmbiguityHint() {
        return enableAmbiguityHint;
    }

    /**
     * Property setter
     */
    public void setEnableAmbiguityHint(Boolean enableAmbiguityHint) {
        this.enableAmbiguityHint = enableAmbiguityHint;
    }

}
