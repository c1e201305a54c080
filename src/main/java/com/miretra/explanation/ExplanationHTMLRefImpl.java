package com.miretra.explanation;

import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.CommandsActuation;
import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.utils.log.LogManager;

import java.util.List;

/**
 * Formats the explanation of an interpretation as HTML.
 */
public class ExplanationHTMLRefImpl extends ExplanationFormatterBase {

	/**
	 * Escaping is on for HTML output; ExplanationTextRefImpl turns it off.
	 */
	public ExplanationHTMLRefImpl() {
		escapeChar = true;
	}

	public String getExplanation(InterpretationActuation interpretation) {

		StringBuffer stringBuffer = new StringBuffer();

		// Without an interpretation, only the enter-request text is returned.
		if (interpretation == null) {
			log.error("null interpretation");
			stringBuffer.append(explanationStrings.get("explanation.enterRequest"));
			return stringBuffer.toString();
		}


		/*
		The following flow is based on the minimum information required to
		get feedback.

		In summary all conditions are checked and as soon as one is found
		to be true then that becomes the output and the rest does not matter
		as they amount to the same answer.

		For example if the context was reset AND we have ambiguity, then the
		correct answer is to echo back the input and inform them that the
		context has been reset.

		The goal is ensure that every outcome has a clear and unambiguous
		action.  It is better to catch all cases and take the best action
		rather than to verify that certain requirements are met as there will
		always be instances where things do not react as expected.

		This approach allows for a fallback where nothing makes sense or
		offers to back off when confused.  Even though there is a chance for
		the user to see a bit more information than necessary, the main thing
		is to give the user a useful response to guide the user on the way
		back to success.

		FALLBACKS
		1. User input is give back.
		2. Context reset.
		3. Main points missed - enter request
		4. Incomplete command -"Ambiguous request, do you mean x or y?"
		5. Multiple objects - "Ambiguous request, objects, do you mean x or y?"
		   what - needs to be answered.
		6. Multiple tasks - (could be ambiguous) List what we think was asked
		7. User preferences addend
		8. Filter table */


		// 1. ECHO
		InterpretationActuation expandedBooleanInterpretation = (InterpretationActuation)interpretation.getExpandedBooleanVersion();
		// All later steps read the expanded boolean version, not the interpretation passed in.
		stringBuffer.append(formatUserRequest(expandedBooleanInterpretation.getInputString()));
		stringBuffer.append(explanationStrings.get("explanation.newLine"));
		stringBuffer.append(explanationStrings.get("explanation.newLine"));

		// 2-3
		if (!canInterpret(expandedBooleanInterpretation, stringBuffer)) {
			// echo and bullets faliure
			return stringBuffer.toString();
		}

		// 4. Handle command ambiguity
		CommandsActuation commands = expandedBooleanInterpretation.getCommands();
		boolean result = false;
		// Every ambiguous command appends its own message before returning. An ambiguous command
		// with an empty list does not set result, so the flow continues.
		for (int i = 0; i < commands.size(); i++) {
			XmlActuation command = (XmlActuation)commands.get(i);

			if (command.isAmbiguous()) {
				List commandList = command.findXmlElement(null, null, XmlActuation.COMMAND_TYPE_ATTRIBUTE);
				handleListMessage(commandList, stringBuffer, (String)explanationStrings.get("explanation.commandAmbiguity"), false, explanationStrings);
				if (commandList.size() > 0) {
					result = true;
				} // if
			} // if
		} // for

		// echo and bullets faliure
		if (result) {
			return stringBuffer.toString();
		}


		// 6. Handle multiple tasks
		List commandActuations = commands.getCommandActuations();

		// if no command has been specified then there
		// is a chance that the XML does not contain any
		// categories for synonyms
		if (commandActuations.size() == 0) {
			// report to the user on what extra synonyms have been learnt
			stringBuffer.append(getLearntSynonymsExplanation(expandedBooleanInterpretation));
			// With no command, only the learnt synonyms are reported and no filter tables are
			// produced.
			return stringBuffer.toString();
		} // commandActuations.size() == 0
		else if (commandActuations.size() > 1) {
			// Several commands are listed, and the explanation stops there.
			handleListMessage(commandActuations, stringBuffer, (String)explanationStrings.get("explanation.multipleCommands"), false, explanationStrings);
			// echo and bullets faliure
			return stringBuffer.toString();
		}
		else {
			// must be a single command
			handleCommand(expandedBooleanInterpretation, (CommandActuation)commandActuations.get(0), stringBuffer);
		}

		// report to the user on what extra synonyms have been learnt
		stringBuffer.append(getLearntSynonymsExplanation(expandedBooleanInterpretation));

		return stringBuffer.toString();
	} // getExplanation


	private void handleCommand(InterpretationActuation interpretation, CommandActuation command, StringBuffer stringBuffer) {

		// The object count decides the message: none asks for a new request, one is checked for
		// ambiguity, and more than one lists the objects.
		List objectActuations = command.getEntityActuations();

		// no objects means a problem
		if (objectActuations.size() == 0) {
			// nothing found
			stringBuffer.append(explanationStrings.get("explanation.enterRequest"));
			log.error("Did not find any object");
		}
		else if (objectActuations.size() == 1) {
			EntityActuation entityActuation = (EntityActuation)objectActuations.get(0);
			if (entityActuation.isAmbiguous()) {
				// ambiguous
				handleListMessage(entityActuation.getXmlElements(), stringBuffer, (String)explanationStrings.get("explanation.objectAmbiguity"), true, explanationStrings);
			} else if (entityActuation.isOR()) {
				// the alternatives of an OR object are its children
				handleListMessage(entityActuation.getXmlElements(), stringBuffer, (String)explanationStrings.get("explanation.multipleObjects"), true, explanationStrings);
			} else {
				// 7. parameter table
				if (entityActuation instanceof ObjectActuation) {
					// Only an ObjectActuation gets filter tables. Any other entity type is logged
					// and adds nothing to the output.
					handleParameters(interpretation, command, (ObjectActuation)entityActuation, stringBuffer);
				}
				else {
					// not sure
					log.error("Got command on unknown object");
				}
			} // else unambiguous
		} else if (objectActuations.size() > 1) {
			// 5. 'what' ambiguity - regardless of who you think
			handleListMessage(command.getObjectActuations(), stringBuffer, (String)explanationStrings.get("explanation.multipleObjects"), true, explanationStrings);
		}
	} // handleCommand


	private void handleParameters(InterpretationActuation interpretation, CommandActuation command, ObjectActuation objectActuation, StringBuffer stringBuffer) {

		// This also resets the engine's ambiguity map to the entities of this object.
		List filterTables = explanationEngine.getFilterTables(objectActuation);

		// order is important so go top down with the tables on top of each other
		// user preferences
		stringBuffer.append(getInterpretationOutcomeSummary(interpretation, command, objectActuation));

		// Tables are separated by a newline, the capitalized OR string and two newlines. Nothing
		// follows the last table.
		for (int i = 0; i < filterTables.size(); i++) {
			ExplanationFilterTable explanationFilterTable = (ExplanationFilterTable)filterTables.get(i);
			String result = explanationFilterTable.toString();
			stringBuffer.append(result);
			if (i != filterTables.size()-1) {
				stringBuffer.append(explanationStrings.get("explanation.newLine"));
				stringBuffer.append(explanationStrings.get("explanation.orStringCap"));
				stringBuffer.append(explanationStrings.get("explanation.newLine"));
				stringBuffer.append(explanationStrings.get("explanation.newLine"));
			}
		} // for
	} // handleParameters


	// Step 2 & 3
	private boolean canInterpret(InterpretationActuation interpretation, StringBuffer stringBuffer) {
		// A reset is checked first and wins over an interpretation failure. Either case appends
		// its reason and the enter-request text, then returns false so the caller stops after the
		// echo.
		boolean result = true;

		String enterRequest = (String)explanationStrings.get("explanation.enterRequest");
		// 2. Context was reset.
		if (interpretation.explicitReset()) {
			// context reset
			stringBuffer.append(explanationStrings.get("explanation.contextReset"));
			stringBuffer.append(enterRequest);
			result = false;
		}
		// 3. Bullets faliure - all failure points explicitly stated
		else if (interpretation.unableToInterpret()) {
			stringBuffer.append(explanationStrings.get("explanation.unableToInterpretInput"));
			stringBuffer.append(enterRequest);
			result = false;
		}

		return result;
	} // canInterpret


	/**
	 * Remove anything that takes out formatting
	 * from the explanation.
	 * @param in explanation string
	 * @return explanation untainted by formatting
	 */
	protected String removeFormattingDirectives(String in) {

		// replace everything explicitly just in case old properties were used
		String out = in.replaceAll((String)explanationStrings.get("explanation.newLine"), " ").
		              replaceAll((String)explanationStrings.get("explanation.boldStart"), "").
		              replaceAll((String)explanationStrings.get("explanation.boldEnd"), "").
		              replaceAll((String)explanationStrings.get("explanation.italicStart"), "").
		              replaceAll((String)explanationStrings.get("explanation.italicEnd"), "");

		// The strings replaced above are used as regular expressions, so each key must be present
		// and any regex characters in them act as patterns.
		return super.removeFormattingDirectives(out);
	} // removeFormattingDirectives

	private static final LogManager log = new LogManager(ExplanationHTMLRefImpl.class);
} // class
