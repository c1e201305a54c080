package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.HintActuation;

/**
 * This class implements the applicable objects hint.
 * This kind of hint (contains a command which) should be 
 * used to find the objects which are applicable to a given command.
 *
 */
public class ApplicableObjectsHint extends HintActuation {
	/**
	 * Kept in step with the single child element that setApplicableObjectsCommand adds.
	 */
	CommandActuation applicableObjects;
	public static final String APPLICABLE_OBJECTS = "applicableObjects";
		
	public ApplicableObjectsHint(){
		this.setTag("Hint");
		// The "Hint" tag is shared with GeneralHint, so the purpose value is what tells the two
		// kinds apart.
		this.setPurpose(ApplicableObjectsHint.APPLICABLE_OBJECTS);
	}
	
	/**
	 * gets the command which displays all objects applicable to the 
	 * command wrapped by this hint.
	 * @return
	 */
	public CommandActuation getApplicableObjectsCommand(){
		return applicableObjects;
	}
	/**
	 * sets the command which displays all objects applicable to the command wrapped 
	 * by this hint.
	 * @param applicableObjects
	 */
	public void setApplicableObjectsCommand(CommandActuation applicableObjects){
			// Clearing first keeps exactly one wrapped command, so the child list and the field
			// never disagree.
			this.removeAllElements();
			this.add(applicableObjects);
			this.applicableObjects = applicableObjects;
	}
}
