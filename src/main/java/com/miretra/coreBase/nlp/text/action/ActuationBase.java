package com.miretra.coreBase.nlp.text.action;

import com.miretra.core.nlp.text.TextInput;

import java.util.Vector;

/**
 * An actuation: a list of parts, with the text input it was made from.
 */
public class ActuationBase extends Vector implements ActuationBaseInterface {

    private TextInput input;

    /**
     * The text input this actuation came from, or null.
     */
    public TextInput getInput() {
        return input;
    }

    /**
     * The text of the input, or null when there is no input.
     */
    public String getInputString() {
        TextInput textInput = getInput();
        return textInput == null ? null : textInput.getText();
    }

    /**
     * Sets the text input this actuation came from.
     */
    public void setInput(TextInput input) {
        this.input = input;
    }
}
