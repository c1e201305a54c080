/*
 * Hint element, tagged "Hint" with the relevant-fields purpose, carrying one command as its only
 * child.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.HintActuation;

public class RelevantFieldsHint extends HintActuation {
        CommandActuation hintCommand;

        public static final String RELAVANT_FIELDS = "relevantFields";

        public RelevantFieldsHint(){
                super();

                this.setTag("Hint");
                this.setPurpose(RELAVANT_FIELDS);
        }

        public void setHintCommand(CommandActuation hintCommand){
                // Clears all child elements first, so the element holds only the new command as
                // its child.
                this.removeAllElements();
                this.add(hintCommand);
                this.hintCommand = hintCommand;
        }

        public CommandActuation getHintCommand(){
                return this.hintCommand;
        }

}
