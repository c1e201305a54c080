package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.HintsActuation;

import java.util.HashMap;

/**
 * This class holds all hints available at a given UI-screen/UI-context.
 * 
 * According to its generator the hints contained here fall into different categories.
 * 
 *  .) <object>-independent hint (general hint):              	This hint contains the <object>-independent commands belonging to the current A/R 
 *                                        				group, respectively the list of commands which the user may perform (depending on
 *                                        				his privileges)
 *  .) <object>-specific hint  (applicable objects hint):     	This hint contains the <object>-specific command, which displays the list of 
 *                                        				objects applicable to the current command (also includes instructions for the 
 *                                        				object finding procedure). Field Label, Field Type, Position in the typed command
 *                                        				(e.g. first keyword, second keyword, ...)
 *  .) commmand specific hint to select fields (Relevant fields hint)    The Hint leading to a UI-Screen which allows to type the relevant 
 * 				attributes for the next command
 *  .) command specific hint to select commands (Relevant commands hint) The Hint helping to type correct commands to the given List of Objects
 * 				valid as variables in the workflow-context. 
 *
 */
public class ContextReactiveHintsActuation extends HintsActuation {
	/**
	 * Only one general hint is held. The other kinds are keyed by the CommandActuation they belong
	 * to, so a lookup succeeds only for a key equal to the one used when setting.
	 */
	private GeneralHint generalHint = null;
	/**
	 * Each hint put in a map is also added as a child element, so a hint is reachable both by
	 * command and through the child list.
	 */
	private HashMap applicableObjectsHints = new HashMap();
	private HashMap relevantFieldsHints = new HashMap();
	private HashMap relevantCommandsHints = new HashMap();

	/**
	 * All three maps start empty, so the plural getters return null until a hint of that kind is
	 * set.
	 */
	public ContextReactiveHintsActuation(){
		super();
	}
	
	//GETTER/SETTER METHODS
	/**
	 * gets the general hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of commands to associate with that responsibility
	 * and a pt_presenter (command presenter) which opens the command presenter allowing to select
	 * commands from the command list.
	 * @return
	 */
	public GeneralHint getGeneralHint(){
		return generalHint;
	}
	
	/**
	 * sets the general hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of commands to associate with that responsibility
	 * and a pt_presenter (command presenter) which opens the command presenter allowing to select
	 * commands from the command list.
	 * @param generalHint
	 */
	public void setGeneralHint(GeneralHint generalHint){
		// Removing the previous general hint before adding the new one keeps at most one general
		// hint among the children. On the first call the field is still null.
		removeElement(this.generalHint);
		addElement(generalHint);
		this.generalHint = generalHint;
	}
	
	/**
	 * gets the applicable objects hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of objects applicable to the command currently typed in a text presenter (command field)
	 * and a pt_presenter which opens the object selection window;
	 * an addition object selection presenter (response field) would allow to confirm/cancel the procedure
	 * which has been (manually) set up.
	 * @return
	 */
	public ApplicableObjectsHint getApplicableObjectsHint(CommandActuation command){
		// A null command short-circuits to null and never reaches the map.
		if (command == null)
			return null;
		return (ApplicableObjectsHint)applicableObjectsHints.get(command);
	}
	
	/**
	 * sets the applicable objects hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of objects applicable to the command currently typed in a text presenter (command field)
	 * and a pt_presenter which opens the object selection window;
	 * an addition object selection presenter (response field) would allow to confirm/cancel the procedure
	 * which has been (manually) set up.
	 * @param applicableObjectsHint
	 */
	public void setApplicableObjectsHint(ApplicableObjectsHint applicableObjectsHint, CommandActuation command){
		applicableObjectsHints.put(command, applicableObjectsHint);
		addElement(applicableObjectsHint);
	}
	
	/**
	 * gets the relevant fields hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of minimal field names to specify for the command currently selected;
	 * a pt_presenter which opens the field selection window.
	 * an additional object selection should allow to select a list (including relevant object attributes).
	 * Once created the new list may be added to the patterns for interpreting commands so that
	 * the user again will get this list on typing the current command (accompanied by instances of the
	 * object class applicable to that command).
	 * @return
	 */
	public RelevantFieldsHint getRelevantFieldsHint(CommandActuation command){
		if (command == null)
			return null;
		return (RelevantFieldsHint)relevantFieldsHints.get(command);
	}
	
	/**
	 * sets the relevant fields hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of minimal field names to specify for the command currently selected;
	 * a pt_presenter which opens the field selection window.
	 * an additional object selection should allow to select a list (including relevant object attributes).
	 * Once created the new list may be added to the patterns for interpreting commands so that
	 * the user again will get this list on typing the current command (accompanied by instances of the
	 * object class applicable to that command).
	 * @param relevantFieldsHint
	 */
	public void setRelevantFieldsHint(RelevantFieldsHint relevantFieldsHint, CommandActuation command){
		// A null command is ignored: no map entry is made and no child is added.
		if (command == null)
			return;
		relevantFieldsHints.put(command, relevantFieldsHint);
		addElement(relevantFieldsHint);
	}
	
	/**
	 * gets the relevant commands hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of commands applicable to the object currently selected (in the structure presenter of the field selection framse);
	 * a pt_presenter which opens the command selection window.
	 * @return
	 */
	public RelevantCommandsHint getRelevantCommandsHint(CommandActuation command){
		if (command == null)
			return null;
		return (RelevantCommandsHint) relevantCommandsHints.get(command);
	}
	
	/**
	 * sets the relevant commands hint (a hint specifying the responsibility of the current presentation unit,
	 * a list of commands applicable to the object currently selected (in the structure presenter of the field selection framse);
	 * a pt_presenter which opens the command selection window.
	 * @param relevantCommandsHint
	 */
	public void setRelevantCommandsHint(RelevantCommandsHint relevantCommandsHint, CommandActuation command){
		// Only a null hint is ignored here. The command is not checked, so it becomes the map key
		// as passed.
		if (relevantCommandsHint == null)
			return;
		relevantCommandsHints.put(command, relevantCommandsHint);
		addElement(relevantCommandsHint);
	}
	
	/**
	 * Returns null, not an empty array, when no hint of this kind has been set. Element order
	 * follows the HashMap's iteration order, not the order of the set calls.
	 */
	public ApplicableObjectsHint[] getApplicableObjectsHints(){
		ApplicableObjectsHint[] applicableObjectsHint = null;
		if (applicableObjectsHints.size() > 0){
			Object[] values = applicableObjectsHints.values().toArray();
			
			applicableObjectsHint = new ApplicableObjectsHint[applicableObjectsHints.size()];
			
			// The values array was taken from the same map, so its length equals the map size and
			// every index is in range.
			for (int i=0; i < applicableObjectsHint.length; i++){
				applicableObjectsHint[i] = (ApplicableObjectsHint)values[i];
			}
		}
		return applicableObjectsHint;
	}
	/**
	 * Same contract as getApplicableObjectsHints: null when empty, HashMap iteration order
	 * otherwise.
	 */
	public RelevantFieldsHint[] getRelevantFieldsHints(){
		RelevantFieldsHint[] relevantFieldsHint = null;
		if (relevantFieldsHints.size() > 0){
			Object[] values = relevantFieldsHints.values().toArray();
			
			relevantFieldsHint = new RelevantFieldsHint[relevantFieldsHints.size()];
			
			for (int i=0; i < relevantFieldsHint.length; i++){
				relevantFieldsHint[i] = (RelevantFieldsHint)values[i];
			}
		}	
		return relevantFieldsHint;
	}
	/**
	 * Same contract as getApplicableObjectsHints: null when empty, HashMap iteration order
	 * otherwise.
	 */
	public RelevantCommandsHint[] getRelevantCommandsHints(){
		RelevantCommandsHint[] relevantCommandsHint = null;
		if (relevantCommandsHints.size() > 0){
			Object[] values = relevantCommandsHints.values().toArray();
			
			relevantCommandsHint = new RelevantCommandsHint[relevantCommandsHints.size()];
			
			for (int i=0; i < relevantCommandsHint.length; i++){
				relevantCommandsHint[i] = (RelevantCommandsHint)values[i];
			}
		}
		return relevantCommandsHint;
	}
}
