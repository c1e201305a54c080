/*
 * Turns the hint trees held by a ContextReactiveHintsActuation, and the context history of an
 * AnswersAnywhereIOMode, into arrays of Hint values. Each public method first checks its inputs
 * for null and, where a hints actuation is given, for the ContextReactiveHintsActuation subtype;
 * on failure it returns an empty array, or null in the case of getFieldValue. It then walks a
 * RelevantCommandsHint, ApplicableObjectsHint or GeneralHint tree, or a history vector, and builds
 * Hint objects, most methods skipping those already collected by Hint equality. generateHint
 * builds command hints either from tag chains or from an ExplanationFormatterBase, elementToString
 * recovers an element's text from its input, and hintListToArray turns the collected list into the
 * returned array. All methods are static and keep no state between calls.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.HintsActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.explanation.ExplanationFormatterBase;
import com.miretra.platform.ioComponents.AnswersAnywhereIOMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HintEngine {

	/**
	 * Hint list generation: may be called externally to get list of relevant
	 * groups.
	 * 
	 * Generates hint values from contextReactiveHintsActuation for output into
	 * hint panel using the describeGroupCommand. The computed hints are
	 * returned in a Hint[] where each represents a unique group.
	 */
    public static Hint[] getGroups(HintsActuation hintsActuation,
            CommandActuation describeGroupCommand, String inputObject) {

		ArrayList hints = new ArrayList();
		
        // Any other HintsActuation subtype yields an empty array, the same as a null argument.
        if (hintsActuation != null && describeGroupCommand != null
                && inputObject != null
                && hintsActuation instanceof ContextReactiveHintsActuation) {
            ContextReactiveHintsActuation contextReactiveHintsActuation = 
            	(ContextReactiveHintsActuation) hintsActuation;
			
            // Fetches the relevant-commands tree for the describe-group command; when it is null
            // the result stays empty.
            RelevantCommandsHint relevantCommands = contextReactiveHintsActuation
                .getRelevantCommandsHint(describeGroupCommand);
            
            if (relevantCommands != null) {
                // Collects every node whose object tag equals inputObject: the root itself, plus
                // matching up-chain and down-chain descendants at any distance.
                Vector upChainCommands = relevantCommands
                        .getRelevantCommands(inputObject);
                
                for (int i = 0; i < upChainCommands.size(); i++) {
                    RelevantCommandsHint rccElement = (RelevantCommandsHint) upChainCommands
                            .elementAt(i);
                    RelevantGroupActuation[] relevantGroups = rccElement
                            .getRelevantGroups();
                    for (int j = 0; j < relevantGroups.length; j++) {
                        RelevantCommandsHint[] dCElements = relevantGroups[j]
                                .getRelevantCommands();
                        for (int k = 0; k < dCElements.length; k++) {

                            // Each command inside each group gives one hint, with the group name
                            // as its command string.
                            String title = dCElements[k].getObjectName();
                            String description = dCElements[k].getObjectName();
                            String command = relevantGroups[j].getGroup();
                            Hint hint = new Hint(title, command, description);
                            
                            // contains relies on Hint equality, so a group reached through several
                            // matching nodes gives one hint.
                            if(!hints.contains(hint)){
                                hints.add(hint);
                            }

                        }
                    }
                }

            }

		}

		return hintListToArray(hints);
	}

	/**
	 * Hint list generation: may be called externally to get list of direct
	 * commands.
	 * 
	 * Generates commands from the contextReactiveHintsActuation in response to
	 * input given, using the describeObjectCommand. The commands are refinded
	 * by inputObject.
	 * 
	 * The description is tag + " " + inputObject, and the title is the tag.
	 */
    public static Hint[] getDirectCommands(HintsActuation hintsActuation,
            CommandActuation describeObjectCommand, String inputObject) {

		ArrayList hints = new ArrayList();

        if (hintsActuation != null && describeObjectCommand != null
				&& inputObject != null) {

            if (hintsActuation instanceof ContextReactiveHintsActuation) {
                ContextReactiveHintsActuation contextReactiveHintsActuation = (ContextReactiveHintsActuation) hintsActuation;
                RelevantCommandsHint relevantCommands = contextReactiveHintsActuation
                        .getRelevantCommandsHint(describeObjectCommand);
                if (relevantCommands != null) {
                    // Gathers the direct command lists of every node whose object tag equals
                    // inputObject; the search does not go below a matching node, so same-tagged
                    // nodes nested under it add nothing.
                    DirectCommandsList commandList = relevantCommands
                            .getDirectCommands(inputObject);
                    for (int i = 0; i < commandList.size(); i++) {
                        CommandActuation command = (CommandActuation) commandList
                                .get(i);
                    	String title = command.getTag();
                    	
						// The description is the command tag, a space, then the input text, e.g.
						// "open report". The hint's category is the raw input.
						Hint hint = new Hint(title, title + " " + inputObject,
								 inputObject);
						// Attaches the stored command instance itself to the hint; no clone is
						// made here.
						hint.setCommandActuation(command);
                        if(!hints.contains(hint)){
                            hints.add(hint);
                        }
                    }
                }
            }
        }

        return hintListToArray(hints);
	}

    /**
     * Same lookup as the String overload but keyed on object.getTag(); a non-null formatter hands
     * the hint text to generateHint, and the object's tag is again the hint's third argument.
     */
    public static Hint[] getDirectCommands(HintsActuation hintsActuation,
            ExplanationFormatterBase formatter,
            CommandActuation describeObjectCommand, ObjectActuation object) {

		ArrayList hints = new ArrayList();

        if (hintsActuation != null && describeObjectCommand != null
                && object != null) {

            if (hintsActuation instanceof ContextReactiveHintsActuation) {
                ContextReactiveHintsActuation contextReactiveHintsActuation = (ContextReactiveHintsActuation) hintsActuation;
                RelevantCommandsHint relevantCommands = contextReactiveHintsActuation
                        .getRelevantCommandsHint(describeObjectCommand);
                if (relevantCommands != null) {
                    /**
                     * use explanationFormatter if present.
                     */
                    DirectCommandsList commandList = relevantCommands
                            .getDirectCommands(object.getTag());
                    for (int i = 0; i < commandList.size(); i++) {
                        CommandActuation command = (CommandActuation) commandList
                                .get(i);

                        Hint hint;
                        // Without a formatter, the title and description come from the matched
                        // command, as in the String overload.
                        if (formatter == null) {
                            String title = command.getTag();
                            String commandStr = command.getTag()
                                    + " " + object.getTag();
                            hint = new Hint(title, commandStr, object
                                    .getTag());
                            hint.setCommandActuation(command);

                        } else {
                            // With a formatter, the title and command string come from the
                            // formatter's explanations instead of raw tags.
                            hint = generateHint(formatter, command, object,
                                    object.getTag());
                        }

                        if (!hints.contains(hint)) {
                            hints.add(hint);
                        }
                    }
                }
			}
		}
        return hintListToArray(hints);
	}

	/**
	 * Generates a list of hints relevant for the context in which the object is
	 * in place. The actions available are given by the
	 * contextRactiveHintsActuation, which is refined by the current
	 * describeObjectCommand and the input object.
	 */
    public static Hint[] getIndirectCommands(HintsActuation hintsActuation,
            CommandActuation describeObjectCommand, ObjectActuation object) {
        // A null formatter makes generateHint build each title from the command's chain of tags.
        return getIndirectCommands(null, hintsActuation,
                describeObjectCommand, object);
    }

	/**
	 * Generate hints based on a formatter, if present. The title will be the
	 * command-template, but the description will be the formatted command.
	 */
    public static Hint[] getIndirectCommands(
            ExplanationFormatterBase formatter, HintsActuation hintsActuation,
            CommandActuation describeObjectCommand, ObjectActuation object) {

		ArrayList hints = new ArrayList();

        // Unlike getGroups, no input text is needed; the object's tag and URI drive the whole
        // search.
        if (hintsActuation != null && describeObjectCommand != null
                && object != null) {

            if (hintsActuation instanceof ContextReactiveHintsActuation) {
                ContextReactiveHintsActuation contextReactiveHintsActuation = (ContextReactiveHintsActuation) hintsActuation;
                RelevantCommandsHint upChainCommands = contextReactiveHintsActuation
                        .getRelevantCommandsHint(describeObjectCommand);

                if (upChainCommands != null) {
                    // Every node for the object's tag, ordered nearest first; the loop below uses
                    // only the nodes that share the smallest distance.
                    Vector sortedUpChainCommands = RelevantCommandsHint
                            .sortByDistanceAndRelationship(upChainCommands
                                    .getRelevantCommands(object.getTag()));

						/**
						1. get relevant command elements with same tag as object,
						   only those at the closest distance.

						2. extract commands from each of their up-chain elements,
						   and find any instances of the object's elements in them.
						   Replace these with that provided.

						3. generate a hint representing each command.
						*/

						int closest = 100;
						// closest starts at 100 and then takes each processed node's distance;
						// because the list is ascending, the first node farther than that ends the
						// loop. Example: distances 1, 1, 2 process both distance-1 nodes and stop
						// at the 2; a first node beyond 100 ends the loop at once.
						for(int j = 0; j < sortedUpChainCommands.size(); j++){
                        RelevantCommandsHint rcc = (RelevantCommandsHint) sortedUpChainCommands
                                .get(j);
								if(rcc.getDistance() > closest) break;
								closest = rcc.getDistance();

								// Only the up-chain descendants of this node, at any distance and
								// with any tag; the node itself is left out because the relation
								// asked for is not the self relation.
								Vector upChainRelevantObjects = rcc.getRelevantCommands(-1, 
                                XmlActuation.UPCHAIN_RELATION, null);
								for(int k = 0; k < upChainRelevantObjects.size(); k++){
                            RelevantCommandsHint rccr = (RelevantCommandsHint) upChainRelevantObjects
                                    .elementAt(k);
                            // Searches from the root of the whole tree for a node with this tag
                            // and exactly this relationship; null means no such node with a
                            // command list was found.
                            DirectCommandsList commands = upChainCommands
                                    .getDirectCommands(rccr.getObjectName(),
                                            rccr.getRelationship());
									// A relative without commands of its own stores none.
									if(commands == null) continue;
									for(int l = 0; l < commands.size(); l++){
										
										// Each command is cloned, and the clone, not the stored
										// entry, is filled in and attached to the hint.
										CommandActuation cloned = (CommandActuation) ((CommandActuation)commands.get(l)).clone();
										
                                // Placeholders are the elements inside the command whose tag and
                                // URI match the object's.
                                Vector placeHolders = cloned
                                        .findXmlElement(object.getTag(),object.getUri());
										for(int m = 0; m < placeHolders.size(); m++){
                                    XmlActuation ph = (XmlActuation) placeHolders
                                            .elementAt(m);
											// Empties each placeholder and refills it with the
											// object's own child elements.
											ph.removeAllElements();
											ph.addAll(object);
										}

												// The relative's object name becomes the hint's
												// third argument, recording which up-chain object
												// supplied the command.
												Hint hint
														= generateHint(formatter, cloned, object, rccr.getObjectName());

                            if (!hints.contains(hint)) {

                                hints.add(hint);
                            }
                        }
                    }
                }
            }
        }
		}

		return hintListToArray(hints);
	}
	
	/**
	 * Builds one hint for a command. rccrTag becomes the hint's category in both branches.
	 */
	private static Hint generateHint(ExplanationFormatterBase formatter,
			CommandActuation command, ObjectActuation object, String rccrTag){
		Hint hint;
		
		// Without a formatter, walks from the command down its first-child chain, appending each
		// tag, until an element tagged like the object or an element with no children. Example:
		// open > report > Sales with object tag Sales gives the title "open report".
		if(formatter == null){
			StringBuffer titleBuf = new StringBuffer();
			XmlActuation xmlCommand = command;
			while(true){
				// The object's own tag never enters the title; if the command itself carries that
				// tag the title is empty.
				if(xmlCommand.getTag().equals(object.getTag())) break;
				if(titleBuf.length() > 0) titleBuf.append(" ");

				
				titleBuf.append(xmlCommand.getTag());
				if(xmlCommand.size() > 0){
					xmlCommand = (XmlActuation) xmlCommand.get(0);
				}
				else{
					break;
				}
			} 
			
			String title = titleBuf.toString();
			// Appends the object's text as it appeared in the input, or a single space when that
			// text is unavailable.
			String commandStr =  titleBuf.toString() + " " + elementToString(object);
            hint = new Hint(title, commandStr, rccrTag);

			hint.setCommandActuation(command);
            return hint;
			
		}else{
			// The command's first object is the template for the short explanation; when the
			// command has none, the given object is used instead.
			ObjectActuation templateObject = command.getObject(0);
			if(templateObject == null) templateObject = object;
			// The short explanation becomes the title and the result of getExplanation with true
			// becomes the command string.
			String positioningCommand = formatter.getCommandExplanation(command, templateObject);
			String fullCommand = formatter.getExplanation(command, true);

            hint = new Hint(positioningCommand, fullCommand, rccrTag);
			hint.setCommandActuation(command);
            return hint;
		}
	}
	
	public static Hint[] getObjects(HintsActuation hintsActuation, CommandActuation command){
        ArrayList hints = new ArrayList();

        // The applicable-objects hint is looked up by the given command, as the relevant-commands
        // hints are elsewhere.
        if(hintsActuation != null && command != null &&
                hintsActuation instanceof ContextReactiveHintsActuation){
            ContextReactiveHintsActuation contextReactiveHintsActuation = (ContextReactiveHintsActuation) hintsActuation;

            ApplicableObjectsHint applicableObjectsHint = contextReactiveHintsActuation
                    .getApplicableObjectsHint(command);
            
            if(applicableObjectsHint != null){
                CommandActuation commandActuation = applicableObjectsHint.
                    getApplicableObjectsCommand();
                // Every child of the applicable-objects command that is an ObjectActuation gives
                // one hint; other children are skipped.
                for(int i = 0; i < commandActuation.size(); i++){
                    String title = commandActuation.getTag().toLowerCase();
                    if(commandActuation.get(i) instanceof ObjectActuation){
                        ObjectActuation objectActuation = (ObjectActuation) commandActuation.get(i);
                        
                        String objectTag = objectActuation.getTag().toLowerCase();
                        // All text is lowercased: command tag Open with child Report yields title
                        // "report" and command "open report". No duplicate check is made here.
                        Hint hint = new Hint(objectTag, title + " " +
                                objectTag, objectTag);
                        // Each hint carries the whole applicable-objects command, the same
                        // instance for every object.
                        hint.setCommandActuation(commandActuation);
                        hints.add(hint);
					}
				}
			}
		}
        return hintListToArray(hints);
	}

	
    public static Hint[] getFieldHistory(AnswersAnywhereIOMode contextData,
            String wherePurpose, ObjectActuation relevantField, String fieldTag) {
        // -1 lifts the limit on the number of hints.
        return getFieldHistory(contextData, wherePurpose, relevantField,
                fieldTag, -1);
	}
	
    /**
     * Reads the first element tagged fieldTag in contextData and returns its input text as a hint
     * whose title and command string are both that text; null when no such element exists.
     */
    public static Hint getFieldValue(XmlActuation contextData, String fieldTag,
            String objectTag) {
        if (contextData != null && fieldTag != null) {
			Vector matchingElements = contextData.findXmlElement(fieldTag);
            if (matchingElements != null && matchingElements.size() > 0
                    && matchingElements.elementAt(0) instanceof XmlActuation) {
                XmlActuation fieldElement = (XmlActuation) matchingElements
                        .elementAt(0);
				XmlActuation valueElement;
				// A field with exactly one element child takes that child as its value; otherwise
				// a shallow clone of the field with its tag blanked is used, so the stored field's
				// tag is not changed.
				if(fieldElement.size() == 1 && fieldElement.get(0) instanceof XmlActuation)
					valueElement = (XmlActuation) fieldElement.get(0);
				else{
                    valueElement = fieldElement.shallowClone();
					valueElement.setTag("");
				}
				
                String value = elementToString(valueElement);
				
                return new Hint(value, value, objectTag);
			}
		}
		return null;
	}
	
    public static Hint[] getFieldHistory(AnswersAnywhereIOMode contextData,
            String wherePurpose, ObjectActuation relevantField,
            String fieldTag, int maxHistory) {
        ArrayList hints = new ArrayList();

        if (contextData != null && wherePurpose != null
				&& relevantField != null && fieldTag != null) {

            Vector contextHistory = contextData.getHistory(wherePurpose);
            if (contextHistory != null) {
				int totalHistoryFound = 0;
                // Walks history newest first. When maxHistory is not -1, the post-increment in the
                // condition counts each attempt and the decrement below undoes it for a null or
                // duplicate value, so up to maxHistory distinct values are gathered. Example,
                // maxHistory 2 with newest values A, A, B: A is added, the second A is undone, B
                // is added, then 2 < 2 stops the loop.
                for (int i = contextHistory.size() - 1; maxHistory == -1
                        || totalHistoryFound++ < maxHistory; i--) {
					// Ends the walk when history runs out before the limit is reached.
					if(i < 0) break;

                    // Each history entry is cast to XmlActuation; relevantField's tag becomes
                    // every hint's third argument.
                    Hint fieldHint = getFieldValue(
						(XmlActuation) contextHistory.get(i),
							fieldTag, relevantField.getTag());
					
                    if (fieldHint != null && !hints.contains(fieldHint)) {
							hints.add(fieldHint);
						}else totalHistoryFound--;
					}
				}
			}
        return hintListToArray(hints);
	}

    public static Hint[] getInputHistory(AnswersAnywhereIOMode contextData,
            String wherePurpose, int maxHistory) {
        ArrayList hints = new ArrayList();

        if (contextData != null && wherePurpose != null) {
            Vector contextHistory = contextData.getHistory(wherePurpose);
            if (contextHistory != null) {
				int totalHistoryFound = 0;
    		

                // Same newest-first limit counting as getFieldHistory; here only duplicates are
                // undone, since every entry produces a hint.
                for (int i = contextHistory.size() - 1; maxHistory == -1
                        || totalHistoryFound++ < maxHistory; i--) {
					if(i < 0) break;
					String inputString = ((ActuationBase) contextHistory.get(i))
                    .getInputString();
					String artifactStr = inputString;
		
					// prepend earlier inputs while the text is a ".." continuation
					for(int j = i; j > 0; j--){
						// Text starting with ".." continues an earlier input: the previous entry's
						// getInput() text is prepended with a newline, and the check repeats on
						// the joined text, so joining goes further back only while each earlier
						// input also starts with "..". Example: "show sales" then "..by region"
						// gives "show sales\n..by region".
						if(artifactStr.startsWith("..")){
							artifactStr = ((ActuationBase) contextHistory.get(j - 1)).getInput().toString()
								+ "\n" + artifactStr;
						}else break;
					}

					// Title is the entry's own text, the command string the joined text, and the
					// third argument the fixed value "input".
					Hint inputHint = new Hint(inputString, artifactStr, "input");

                    if (!hints.contains(inputHint)) {
							hints.add(inputHint);		
                    } else
                        totalHistoryFound--;
				}
			}
		}
        return hintListToArray(hints);
	}
	
	//helper method to produce element strings as they appeared in the input text.
    public static String elementToString(XmlActuation xmlElement) {
        // Renders the element's claim focus against the element's input string; a single space is
        // returned when the element, its claim or its input string is null.
        if (xmlElement != null && xmlElement.getClaim() != null
                && xmlElement.getInputString() != null)
            return xmlElement.getClaim().getFocus().toString(
                xmlElement.getInputString());
        return " ";
	}
	
    private static Hint[] hintListToArray(List hints) {
        // Keeps list order, so callers see hints in the order they were found.
        Hint[] hintArray = new Hint[hints.size()];
		for(int i = 0; i < hints.size(); i++){
			hintArray[i] = (Hint) hints.get(i);
		}
		return hintArray;
	}
	
	public static Hint[] getCommands(HintsActuation hintsActuation) {
        ArrayList hints = new ArrayList();

        if (hintsActuation != null
                && hintsActuation instanceof ContextReactiveHintsActuation) {
            ContextReactiveHintsActuation contextReactiveHintsActuation = (ContextReactiveHintsActuation) hintsActuation;

            GeneralHint generalHint = contextReactiveHintsActuation
                    .getGeneralHint();
            if (generalHint != null) {
                CommandsActuation commandsActuation = generalHint
                        .getAvailableCommands();
				int index = 0;
				CommandActuation command;
				// Reads commands by rising index until getCommand returns null, which ends the
				// list.
				while((command = commandsActuation.getCommand(index++)) != null){
					String title = command.getTag().toLowerCase();
					// Title, command string and third argument are all the lowercased tag; no
					// duplicate check is made.
					Hint hint = new Hint(title, title, title);
					hint.setCommandActuation(command);
                    hints.add(hint);
                }
            }
		}
        return hintListToArray(hints);
	}
}
