package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.HintActuation;

/**
 * This class implements a general hint.
 * This kind of hint should be used to wrap the available commands (at the
 * current logical snapshot of the workflow context).
 *
 */
public class GeneralHint extends HintActuation {
	/**
	 * Kept in step with the single child element that setAvailableCommands adds.
	 */
	CommandsActuation availableCommands;
	public static final String GENERAL_HINT = "generalHint";
	
	
	public GeneralHint(){
		this.setTag("Hint");
		// The purpose is written as a plain "purpose" attribute. Its value "generalHint"
		// distinguishes this from other elements tagged "Hint".
		this.addAttribute("purpose", GeneralHint.GENERAL_HINT);
	}
	
	/**
	 * gets the (list of) commands available at the current logical 
	 * snapshot of the workflow context.
	 * 
	 * 
	 * @return
	 */
	public CommandsActuation getAvailableCommands(){
		return availableCommands;
	}
	
	/**
	 * sets the (list of) commands available at the current logical
	 * snapshot of the workflow context.
	 * a hint wrapping the gereralhint should always disply its contents
	 * as label and provide the egeneral semantics during the default 
	 * transition of the currently active UI_Screen (wrapped by the Rule
	 * of that transition).
	 * 
	 * @param availableCommands
	 */
	public void setAvailableCommands(CommandsActuation availableCommands){
		// Clearing first keeps exactly one wrapped command list, so a second call replaces the
		// first rather than appending.
		this.removeAllElements();
		this.add(availableCommands);
		this.availableCommands = availableCommands;
	}
}
