package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;

import java.io.Serializable;

/**
 * This class stores hints in a data structure.
 */
public class Hint implements Serializable {

		/**
		 * Only this field takes part in equals, so two hints with the same command are equal
		 * whatever their label or category.
		 */
		private String command;
		private String label;
		private String category;
		
		/** used to represent any pending application specific instructions */
		private CommandActuation commandActuation;
		
		/**
		 * constructor.
		 * @param label
		 * @param command
		 * @param category
		 */
		public Hint(String label, String command, String category){
			this.label = label;
			this.command = command;
			this.category = category;
		}
		
		/**
		 * checks equality in content of this object and the supplied arbitrary 
		 * object.
		 */
		public boolean equals(Object obj){
			// Label, category and commandActuation are ignored. A null command on this object
			// throws NullPointerException, while a null command on the other object just compares
			// unequal.
			boolean isEqual = false;
			
			if ((obj instanceof Hint) &&
					(this.command.equals(((Hint)obj).command))){
				isEqual = true;
			}
			
			return isEqual;
		}		

		/**
		 * Hints equal by command share a hash code.
		 */
		public int hashCode(){
			return command.hashCode();
		}
		
		// GETTERS / SETTERS
		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getCommand() {
			return command;
		}

		public void setCommand(String command) {
			this.command = command;
		}

		public String toString(){
			// The label is printed as shortStr and the command as verboseStr. The command
			// actuation is not printed.
			return "shortStr = "	+ label + "\n" +
			"verboseStr = " + command + "\n" +
			"category = " + category + "\n";
		}

		public CommandActuation getCommandActuation() {
			return commandActuation;
		}
		
		/**
		 * Not set by the constructor, so it stays null until this is called.
		 */
		public void setCommandActuation(CommandActuation commandActuation) {
			this.commandActuation = commandActuation;
		}
	}
