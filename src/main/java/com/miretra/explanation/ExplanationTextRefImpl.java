package com.miretra.explanation;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.nlp.text.action.InterpretationActuation;

public class ExplanationTextRefImpl extends ExplanationHTMLRefImpl {

	/**
	 * Escaping is off for plain text, and strings already in explanationStrings are stripped of
	 * HTML and trailing spaces (the comma join keeps one).
	 */
	public ExplanationTextRefImpl() {
		escapeChar = false;
		updateStrings();
		// the engine built by the parent constructor escapes; rebuild it without escaping
		explanationEngine = new ExplanationEngine(filterTranslations, filterOrder, operatorStrings, explanationStrings, escapeChar);
	}

	private void updateStrings() {
		String key;
		// Only existing keys are rewritten, so the key set does not change while it is iterated.
		for (Object keyObject : explanationStrings.keySet()) {
			key = keyObject.toString();
			String value = explanationStrings.get(key).toString();
			// the comma join keeps its trailing space, which parts the names of a list
			value = removeHtml(value) + (key.equals(COMMA_JOIN) && value.endsWith(" ") ? " " : "");
			explanationStrings.put(key, value);
		}
	} // updateStrings

	public String getNaturalLanguageLink(String input, String nlToolLink) {
		return nlToolLink;
	} // getNaturalLanguageLink

	/**
	 * Matching is exact and case-sensitive, so "<BR>" stays. "Color: <b>x</b> " becomes "Color:
	 * x". Only trailing spaces are removed, not newlines.
	 */
	private String removeHtml(String value) {

		// old properties may still use html tags
		value = value.replaceAll(BR, NEW_LINE_STRING);
		value = value.replaceAll(ExplanationTextRefImpl.ITALICS_START, "");
		value = value.replaceAll(ExplanationTextRefImpl.ITALICS_END, "");
		value = value.replaceAll(ExplanationTextRefImpl.BOLD_START, "");
		value = value.replaceAll(ExplanationTextRefImpl.BOLD_END, "");

		// remove trailing spaces
		while (value.endsWith(" ")) {
			value = value.substring(0, value.length()-1);
		}

		return value;
	} // removeHtml

	public void setExplanationPropertyFile(FileProperty
	                                       propertyFile,
	                                       String nlToolLink) {

		// Newly loaded strings may contain HTML, so they are stripped again after every reload.
		super.setExplanationPropertyFile(propertyFile,
		                                 nlToolLink);

		// update the values to plain text
		updateStrings();
	} // setExplanationPropertyFile


	public String getExplanation(InterpretationActuation interpretation) {
		return super.getExplanation(interpretation);
	} // getExplanation


	/**
	 * Remove anything that takes out formatting
	 * from the explanation.
	 * @param in explanation string
	 * @return explanation untainted by formatting
	 */
	protected String removeFormattingDirectives(String in) {

		// Plain-text newlines become spaces before the parent removes the configured directives.
		String out = in.replaceAll(NEW_LINE_STRING, " ");
		return super.removeFormattingDirectives(out);
	} // removeFormattingDirectives


	public static final String BR = "<br>";
	public static final String NEW_LINE_STRING = "\n";
	public static final String ITALICS_START = "<i>";
	public static final String ITALICS_END = "</i>";
	public static final String BOLD_START = "<b>";
	public static final String BOLD_END = "</b>";
} // class
