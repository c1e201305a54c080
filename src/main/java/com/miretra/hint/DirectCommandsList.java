package com.miretra.hint;

import com.miretra.core.nlp.text.action.XmlActuation;

/**
 * This class implements a reduced form of a CommandsList.
 * 
 * Its sole task is to contain a list of commands associated with the currently 
 * selected UI_Screen so that a text input field with dynamic auto completion
 * based on these commands may be opened.
 * 
 *
 */
public class DirectCommandsList extends XmlActuation {
	public static final String DIRECT_COMMANDS_TAG = "DirectCommandsList";
	
	public DirectCommandsList(){
		this.setTag(DIRECT_COMMANDS_TAG);
	}
}
