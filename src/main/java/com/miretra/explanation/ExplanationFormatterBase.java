package com.miretra.explanation;

import com.miretra.core.agents.FileProperty;
import com.miretra.core.kernel.RunParameters;
import com.miretra.core.nlp.text.action.CommandActuation;
import com.miretra.core.nlp.text.action.DateActuation;
import com.miretra.core.nlp.text.action.InterpretationActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.SynonymActuation;
import com.miretra.core.nlp.text.action.SynonymsActuation;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.core.serviceProviders.AmbiguousEntity;
import com.miretra.core.serviceProviders.AmbiguousItem;
import com.miretra.core.serviceProviders.InvalidField;
import com.miretra.core.serviceProviders.MissingField;
import com.miretra.core.serviceProviders.PossibleValue;
import com.miretra.utils.FileUtil;
import com.miretra.utils.StringUtil;
import com.miretra.utils.XML;
import com.miretra.utils.log.LogManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * ExplanationFormatterBase holds the logic for converting user commands and results
 * into natural language explanations.
 * This class defines a set of common default explanation strings (ex: connectives),
 * establishes a <code>word|NLWord</code> translation given a property file,
 * and constructs the explanation using an ExplanationEngine.  Subclasses specify
 * how an interpretation is turned into an explanation.
 */
public abstract class ExplanationFormatterBase {
	private static final LogManager log = new LogManager(ExplanationFormatterBase.class);

	// location of the explanation property files (explanation_locale.properties)
	public static final String EXPLANATION_FILE    = "/resources/explanation";
	public static final String EXPLANATION_PROPERTIES = ".properties";

	// property list where word|NL word translation definitions are stored
	 protected static Properties explanationProperties = new Properties();

	// stores translation infos specific to this instance, can be added to
	protected HashMap explanationStrings = new HashMap();
	protected HashMap filterTranslations = new HashMap();
	protected HashMap filterOrder = new HashMap();
	// strings to use for the operators found in filters
	protected HashMap operatorStrings = new HashMap();

	// the explanation engine used to process the results into explanations
	protected ExplanationEngine explanationEngine;

	/**
	 * Placeholder stored for every required explanation key that the property file leaves
	 * undefined.
	 */
	public static final String MISSING_PROPERTY = " ** ";

	// The property list symbols for the literals in the Natural Language explanation
	public static final String YOU_REQUESTED = "explanation.youRequested";
	public static final String NEW_LINE = "explanation.newLine";
	public static final String COMMAND = "explanation.command";
	public static final String NOT_SUPPORTED_FEATURE = "explanation.notSupportedFeature";
	public static final String FIND_UNDERSTOOD = "explanation.findUnderstood";
	public static final String FIND_UNDERSTOOD_NO_RESULTS = "explanation.findUnderstoodNoResults";
	public static final String COMMAND_UNDERSTOOD = "explanation.commandUnderstood";
	public static final String COMMAND_UNDERSTOOD_NO_RESULTS = "explanation.commandUnderstoodNoResults";
	public static final String WITH = "explanation.with";
	public static final String PLAIN_WITH = "explanation.plain_with";
	public static final String OBJECT_AMBIGUITY = "explanation.objectAmbiguity";
	public static final String COMMAND_AMBIGUITY = "explanation.commandAmbiguity";
	public static final String RECOGNIZED_COMMAND_LIST = "explanation.recognizedCommandList";
	public static final String RECOGNIZED_COMMAND = "explanation.recognizedCommand";
	public static final String ENTER_REQUEST = "explanation.enterRequest";
	public static final String MULTIPLE_OBJECTS = "explanation.multipleObjects";
	public static final String MULTIPLE_COMMANDS = "explanation.multipleCommands";
	public static final String AMBIGUITY_STRING = "explanation.ambiguityString";
	public static final String AND_JOIN = "explanation.andJoin";
	public static final String OR_JOIN = "explanation.orJoin";
	public static final String NL_INPUT_ENCODING = "explanation.nlInputEncoding";
	public static final String NL_INPUT_URL = "explanation.nlInputURL";
	public static final String NL_INPUT_REF = "explanation.nlInputRef";
	public static final String COMMA_JOIN = "explanation.commaJoin";
	public static final String OR_STRING_CAP = "explanation.orStringCap";
	public static final String BOLD_START = "explanation.boldStart";
	public static final String BOLD_END = "explanation.boldEnd";
	public static final String ITALIC_START = "explanation.italicStart";
	public static final String ITALIC_END = "explanation.italicEnd";
	public static final String CONTEXT_RESET = "explanation.contextReset";
	public static final String UNABLE_TO_INTERPRET_INPUT = "explanation.unableToInterpretInput";
	public static final String LEARNING_A_SYNONYM = "explanation.learningSynonym";
	public static final String FORGET_A_SYNONYM = "explanation.forgetSynonym";
	public static final String FORGET_ALL_SYNONYMS = "explanation.forgetAllSynonyms";
	public static final String FORGET_UNKNOWN_SYNONYM = "explanation.forgetUnknownSynonym";
	public static final String SHOW_ALL_SYNONYMS = "explanation.showAllSynonyms";
	public static final String USED_SYNONYMS = "explanation.usedSynonyms";
	public static final String SYNONYM_SEPERATOR = "explanation.synonymSeperator";
	public static final String NO_LEARNT_SYNONYMS = "explanation.noLearntSynonyms";

	// the languages for displaying dates
	public static final String DATE_FORMAT = "explanation.dateFormat";
	public static final String DAY_FORMAT = "explanation.dayFormat";
	public static final String TIME_FORMAT = "explanation.timeFormat";

	// the property symbols of filtering strings
	public static final String EQUAL_OPERATOR = "explanation.equal";
	public static final String GREATER_THAN_OPERATOR = "explanation.greaterThan";
	public static final String LESS_THAN_OPERATOR = "explanation.lessThan";
	public static final String GREATER_EQUAL_OPERATOR = "explanation.greaterThanOrEqual";
	public static final String LESS_EQUAL_OPERATOR = "explanation.lessThanOrEqual";
	public static final String CONTAINS_MATCH = "explanation.contains";
	public static final String STARTS_WITH_MATCH = "explanation.startsWith";
	public static final String ENDS_WITH_MATCH = "explanation.endsWith";

	// others needed property strings
	public static final String AMBIGUITY_MESSAGE = "explanation.ambiguityMessage";
	public static final String COLON = "explanation.colon";
	public static final String RESULTS_FOR_COMMAND = "explanation.resultsForCommand";
	public static final String FOUND_FOR_OBJECT = "explanation.foundForObject";
	public static final String RECORD = "explanation.record";
	public static final String SEPERATOR = "explanation.seperator";
	public static final String HINT_TITLE = "explanation.hintTitle";
	public static final String MAX_RESULTS_HINT_MSG = "explanation.maximumResultsMessage";
	public static final String ANY_VALUE = "explanation.anyValue";
	public static final String AMBIGUOUS_FIELDS_QUESTION = "explanation.ambiguousFieldsQuestion";
	/**
	 * Key text is matched exactly against the property file, so these spellings must appear there
	 * as written.
	 */
	public static final String AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE = "explanation.ambiguosuFieldsDisambiguationChoice";
	public static final String AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE_NUMBERED = "explanation.ambiguosuFieldsDisambiguationChoiceNumbered";

	public static final String MISSING_FIELD_HINT = "explanation.missingFieldHint";
	public static final String MISSING_FIELD_QUESTION = "explanation.missingFieldQuestion";
	public static final String INVALID_FIELD_QUESTION = "explanation.invalidFieldQuestion";
	public static final String POSSIBLE_VALUE_NUMBERED = "explanation.possibleValueNumbered";
	public static final String POSSIBLE_VALUE = "explanation.possibleValue";
	public static final String POSSIBLE_VALUE_SEPERATOR = "explanation.possibleValueSeperator";
	public static final String EXAMPLE_POSSIBLE_VALUES = "explanation.examplePossibleValues";
	public static final String ALL_POSSIBLE_VALUES = "explanation.allPossibleValues";
	
	// array and symbols used to verify if every necessary string has been read
	// from the properties
	public static String[] explanationStringArray	= {
		YOU_REQUESTED, BOLD_START, BOLD_END, ITALIC_START, ITALIC_END, NEW_LINE, COMMAND,
		NOT_SUPPORTED_FEATURE, COMMAND_UNDERSTOOD, COMMAND_UNDERSTOOD_NO_RESULTS, FIND_UNDERSTOOD,
		FIND_UNDERSTOOD_NO_RESULTS, WITH, PLAIN_WITH, OBJECT_AMBIGUITY, COMMAND_AMBIGUITY, 
		RECOGNIZED_COMMAND_LIST, RECOGNIZED_COMMAND, ENTER_REQUEST, MULTIPLE_OBJECTS, MULTIPLE_COMMANDS, AMBIGUITY_STRING, AND_JOIN,
		OR_JOIN, NL_INPUT_ENCODING, NL_INPUT_URL, NL_INPUT_REF, COMMA_JOIN, OR_STRING_CAP, CONTEXT_RESET,
		UNABLE_TO_INTERPRET_INPUT, LEARNING_A_SYNONYM, FORGET_A_SYNONYM, FORGET_ALL_SYNONYMS,
		FORGET_UNKNOWN_SYNONYM, SHOW_ALL_SYNONYMS, USED_SYNONYMS, SYNONYM_SEPERATOR, NO_LEARNT_SYNONYMS,
		DATE_FORMAT, DAY_FORMAT, TIME_FORMAT, EQUAL_OPERATOR, GREATER_THAN_OPERATOR, LESS_THAN_OPERATOR,
		GREATER_EQUAL_OPERATOR, LESS_EQUAL_OPERATOR, CONTAINS_MATCH, STARTS_WITH_MATCH, ENDS_WITH_MATCH,
		AMBIGUITY_MESSAGE, COLON, RESULTS_FOR_COMMAND, FOUND_FOR_OBJECT, RECORD, SEPERATOR, HINT_TITLE,
		MAX_RESULTS_HINT_MSG, ANY_VALUE, AMBIGUOUS_FIELDS_QUESTION,
		AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE, AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE_NUMBERED,
		MISSING_FIELD_QUESTION, MISSING_FIELD_HINT, INVALID_FIELD_QUESTION, POSSIBLE_VALUE,
		POSSIBLE_VALUE_NUMBERED, POSSIBLE_VALUE_SEPERATOR, EXAMPLE_POSSIBLE_VALUES, ALL_POSSIBLE_VALUES
	};

	// symbol to identify a property as explanation text (word|NL)
	public static final String EXPLANATION_STRING = "explanation.";

	// symbol to identify a property as a hierarchy order value
	public static final String ORDER_STRING = "order.";

  /**
   * Prefix added to a linked name to form the follow-up query it submits.
   */
  private static final String NL_FOLLOWUP_PREFIX = "..";
	// xml tags for the explanation property file codes
	public static String EXPLANTION_TAG			= "ExplanationProperites";
	public static String EXPLANTION_TEXT_TAG		= "ExplanationText";
	public static String EXPLANTION_TRANSLATION_TAG = "ExplanationTranslation";
	public static String EXPLANATION_PATH			= "Path";
	public static String EXPLANATION_VALUE			= "Value";
	public static String EXPLANATION_NAME			= "Name";

	// attributes of compositeInfo to specify if we refer to an imported explanation file.
	public static String COMPONENT_ATT = "component";
	public static String LIBRARY_ATT   = "library";

	public static String FIND = "find";

	/**
	 * The result count is included in the outcome summary unless the value is false.
	 */
	protected boolean resultMessageIncluded = true;

	/**
	 * Return the resultMessageIncluded field.  If false, the outcome summary
	 * does not mention the number of results found; by default this boolean is on.
	 */
	public boolean isResultMessageIncluded() {
		return resultMessageIncluded;
	}
	/**
	 * Set the resultMessageIncluded field.
	 */
	public void setResultMessageIncluded(boolean resultMessageIncluded) {
		this.resultMessageIncluded = resultMessageIncluded;
	}

	/**
	 * Method to escape &,", <, >
	 */
	public static String escapeChar(String value, boolean escape) {
		// With escaping off the value comes back untouched, even when it is null. Only with
		// escaping on does null become an empty string.
		if (!escape) {
			return value;
		}
		if (value == null) {
			return "";
		}
		String answer = value;
		// Ampersands must be replaced first. Doing it after the other replacements would turn the
		// "&lt;" they produce into "&amp;lt;". Single quotes are left unchanged.
		answer = answer.replaceAll("&", "&amp;");
		answer = answer.replaceAll("\"", "&quot;");
		answer = answer.replaceAll("<", "&lt;");
		answer = answer.replaceAll(">", "&gt;");
		return answer;
	}

	/**
	 * Method to load the explanation language properties with support
	 * for locale dependent files. If there is not a locale dependent
	 * file, then a default one is loaded.
	 */
	public static void loadExplanationProperties() {
		Locale locale = Locale.getDefault();
		/*
		 * Format of the file:
		 * /resources/explanation_<Language ISO code>_<Country ISO code>_<Postfix>.properties
		 * For English language files in the US
		 * /resources/explanation_en_US.properties
		 */
		String explanationFile = EXPLANATION_FILE + "_" + locale.toString() + EXPLANATION_PROPERTIES;
		// With a default locale of en_US this tries "/resources/explanation_en_US.properties"
		// first and falls back to "/resources/explanation.properties".
		if (!loadLocaleProperties(explanationFile)) {
			String defaultFile = EXPLANATION_FILE + EXPLANATION_PROPERTIES;
			log.warn("Unable to load locale based explanation property file:" + explanationFile + ". Attempting to load " + defaultFile);
			if (!loadLocaleProperties(defaultFile)) {
				log.error("Unable to load explanation property file " + defaultFile);
			}
		}
	}

	/**
	 * Method to open a file for reading and load the property file.
	 * Can attempt to load any resource file, but is currently only
	 * used to load the explanation properties.
	 * @return	Boolean that specifies if the property file was loaded.
	 */
	private static boolean loadLocaleProperties(String fileName) {
		// The resource is looked up through the RunParameters class; the leading slash makes the
		// name absolute on the classpath. A missing resource returns false so the caller can try
		// the fallback file.
		InputStream propertyResource = RunParameters.class.getResourceAsStream(fileName);

		// read explanation into resource in order to be able to load/parse it
		if (propertyResource == null) {
			return false;
		}

		try {
			// load it into the properties object
			explanationProperties.load(propertyResource);
		} catch (IOException e) {
			log.error("Error accessing " + fileName + ": " + e);
			return false;
		}

		try {
			propertyResource.close();
		} catch (IOException e) {
			log.error("Error accessing " + fileName + ": " + e);
			return false;
		}
		return true;
	}

	/**
	 * Creates a path format of the string names passed in the parameters.
	 * The name is made clickable if linked is true.
	 * @param pathFields	List containing the names.
	 * @param joinWord	The 'join' identifier (and/or)
	 */
	public String joinNames(List pathFields, String joinWord, boolean linked, Map explanationStrings) {
		StringBuffer answer = new StringBuffer();

		for (int i = 0; i < pathFields.size(); i++) {
			if (linked) {
				// A linked name queries its own text with the ".." follow-up prefix, while the
				// visible link text is the plain name.
				answer.append(getNaturalLanguageLink(NL_FOLLOWUP_PREFIX + pathFields.get(i), (String)pathFields.get(i)));
			} else {
				answer.append(explanationStrings.get(BOLD_START));
				answer.append(pathFields.get(i));
				answer.append(explanationStrings.get(BOLD_END));
			}
			// Every name except the last two is followed by the comma string, and the second to
			// last is followed by " joinWord ". For example, [A, B, C] with "and" gives A, comma
			// string, B, " and ", C. A single name gets no separator, and an empty list gives "".
			if (i < pathFields.size() - 2) {
				answer.append(explanationStrings.get(COMMA_JOIN));
			} else if (i == pathFields.size() - 2) {
				answer.append(" ");
				answer.append(joinWord);
				answer.append(" ");
			}
		}
		return answer.toString();
	}

	/**
	 * Creates a natural language link for the passed in question.
	 */
	public String getNaturalLanguageLink(String input, String text) {
		StringBuffer href = new StringBuffer();
		href.append(explanationStrings.get(NL_INPUT_URL));

		// encode the input; fall back on original string if encoding fails.
		String encodedInput;
		try {
			// The character encoding name comes from the explanation strings. If it is not
			// supported, the raw input is used in the link.
			encodedInput = URLEncoder.encode(input, (String)explanationStrings.get(NL_INPUT_ENCODING));
		} catch (UnsupportedEncodingException e) {
			log.error(e);
			encodedInput = input;
		}		
		href.append(encodedInput);

		StringBuffer link = new StringBuffer();
		// NL_INPUT_REF is a MessageFormat pattern: {0} is the encoded link target and {1} the
		// visible text. As in every pattern from the explanation strings, an apostrophe must be
		// doubled to appear in the output.
		link.append(new MessageFormat((String)explanationStrings.get(NL_INPUT_REF)).format(new Object[] { href.toString(), text}));
		return link.toString();
	}

	/**
	 * Get method for the NL Input URL.
	 */
	public String getNaturalLanguageInputURL() {
		return (String)explanationStrings.get(NL_INPUT_URL);
	}

	/**
	 * Get method for the NL Input encoding.
	 */
	public String getNaturalLanguageInputEncoding() {
		return (String)explanationStrings.get(NL_INPUT_ENCODING);
	}

	/**
	 * Extract data for the explanation from the property file. This
	 * method splits the property string to separate the explanation
	 * strings and the hierarchy traversing order. The ones that have
	 * not been loaded are set to default value " ** ".
	 *
	 * Set:	filterTranslations HashMap.
	 *		filterOrder HashMap.
	 */
	protected void parseExplanationProperties() {
		Enumeration propertyNames;
		String propertyName, propertyValue;

		// load the explanation properties
		loadExplanationProperties();

		// create a reference list to make sure all necessary strings are defined
		List referenceList = new ArrayList(Arrays.asList(explanationStringArray));

		// go through all defined properties and save them
		for (propertyNames = explanationProperties.keys(); propertyNames.hasMoreElements();) {
			propertyName = (String)propertyNames.nextElement();
			propertyValue = (String)explanationProperties.get(propertyName);

			// look what kind of data they value in the property description
			if (propertyName.startsWith(EXPLANATION_STRING)) {
				// explanation data
				explanationStrings.put(propertyName, propertyValue);
				// remove this string from comparison list
				referenceList.remove(propertyName);
			} else if (propertyName.startsWith(ORDER_STRING)) {
				// order number for hierarchy traversing
				int value = Integer.MAX_VALUE;
				try {
					value = Integer.parseInt(propertyValue);
				} catch (NumberFormatException e) {
					// not a number, hence it's an error, note it and discard it
					log.error("Invalid order value: " + propertyName);
				}
				// Integer.MAX_VALUE marks a failed parse, so an order property whose value is
				// exactly 2147483647 is also dropped.
				if (value != Integer.MAX_VALUE) {
					// The "order." prefix is stripped from the key. For example, "order.price=3"
					// is stored as "price" mapped to 3.
					filterOrder.put(propertyName.substring(ORDER_STRING.length()), new Integer(value));
				}
			} else {
				// filter translation entry
				filterTranslations.put(propertyName, propertyValue);
			}
		}

		// check if any necessary property strings are missing in the reference list
			for (int i = 0; i < referenceList.size(); i++) {
				log.warn("Missing explanation string property: " + referenceList.get(i));
				// Each required key that was not found gets the " ** " placeholder, so later
				// lookups and MessageFormat patterns never see null for it.
				explanationStrings.put(referenceList.get(i), MISSING_PROPERTY);
			}

		// set any explanation properties for the engine
		DateActuation.setExplanationDateFormat((String)explanationStrings.get(DATE_FORMAT));
		DateActuation.setExplanationDayFormat((String)explanationStrings.get(DAY_FORMAT));
		DateActuation.setExplanationTimeFormat((String)explanationStrings.get(TIME_FORMAT));

		// save the filter operator strings (keyed by operator code)
		operatorStrings.put(new Integer(4), explanationStrings.get(GREATER_THAN_OPERATOR));
		operatorStrings.put(new Integer(5), explanationStrings.get(LESS_THAN_OPERATOR));
		operatorStrings.put(new Integer(2), explanationStrings.get(LESS_EQUAL_OPERATOR));
		operatorStrings.put(new Integer(3), explanationStrings.get(GREATER_EQUAL_OPERATOR));
		operatorStrings.put(new Integer(1), explanationStrings.get(EQUAL_OPERATOR));
	}

	/**
	 * Constructor for ExplanationFormatterBase. After extracting the explanation
	 * properties, an ExplanationEngine is created for more efficient and structured access
	 * to the explanation data.
	 */
	public ExplanationFormatterBase() {
		parseExplanationProperties();
		// The escapeChar field initializer has already run when the constructor body runs, so the
		// engine receives true; a subclass that turns escaping off rebuilds it. Properties must be parsed first
		// because the engine is built from the filled maps.
		explanationEngine = new ExplanationEngine(filterTranslations, filterOrder, operatorStrings, explanationStrings, escapeChar);
	}

	/**
	 * Abstract method to encode an interpretation actuation to a natural language
	 * explanation.
	 */
	public abstract String getExplanation(InterpretationActuation results);

	/**
	 * Get method to retrieve the contents of a given explanation string (the natural
	 * language value of a word).
	 */
	public String getExplanationString(String key) {
		return (String) explanationStrings.get(key);
	}

	/**
	 * Get method for the order Hashmap.
	 */
	public HashMap getFilterOrder() {
		return this.filterOrder;
	}

	/**
	 * Get method for the filter translations Hashmap
	 */
	public HashMap getFilterTranslations() {
		return this.filterTranslations;
	}

	protected FileProperty explanationPropertyFile;
	/**
	 *  @return the explanationPropertyFile
	 */
	public FileProperty getExplanationPropertyFile() {
		return this.explanationPropertyFile;
	}

	/**
	 * Sets the location of the mediator's explanation property file (path and file name), and load
	 * those values on to the explanation engine. If the file is null or its source is empty then
	 * the engine is created with the current values.
	 *
	 * @param explanationPropertyFile the explanation property file
	 * @param basePath path prepended to a relative, non library source
	 */
	public void setExplanationPropertyFile(FileProperty explanationPropertyFile, String basePath) {

		this.explanationPropertyFile = explanationPropertyFile;

		// update the explanation properties in the engine
		filterTranslations.clear();
		filterOrder.clear();
		// without an explanation file the engine uses the values already loaded
        if ( explanationPropertyFile == null || explanationPropertyFile.getSource().length() == 0 ){
            explanationEngine = new ExplanationEngine(filterTranslations, filterOrder, operatorStrings, explanationStrings, escapeChar);
            return;
        }

		try {
            String source = explanationPropertyFile.getSource();
            if ( source.length() == 0 ){
                return;
	        }
			// load the explanation XML file and save it in translation properties
			if ( explanationPropertyFile.getIsLibraryCopy() ){
				source = RunParameters.getResourcesDirectory() + source;
			} else if ( !RunParameters.absolutePath(source) ){
                // If a full path was not given, then the basePath
                // argument is prepended.
                source = basePath + source;
			}
			String explanationXML = FileUtil.loadFileInfo(source);
			Element explanationElement = XML.convertStringToElement(explanationXML);

		 	// load the explanation text updates
			updateExplanationText(explanationElement.getChildren(EXPLANTION_TEXT_TAG));

			// load explanation translations
			List translationElements = explanationElement.getChildren(EXPLANTION_TRANSLATION_TAG);
			if (translationElements != null && translationElements.size() > 0) {
				// Translation order starts at 0. The directory of the resolved file is the base
				// for any components it imports.
				setExplanationTranslations(translationElements, new File(source).getParent(), 0);
			}
			// The engine is rebuilt only when loading succeeds. On an I/O or XML error the
			// previous engine stays, while the translation and order maps have already been
			// cleared.
			explanationEngine = new ExplanationEngine(filterTranslations, filterOrder, operatorStrings, explanationStrings, escapeChar);
		} catch (IOException e) {
			log.error("Unable to load the explanation properties " + e.getMessage());
		} catch (JDOMException e) {
			log.error("Unable to load the explanation properties " + e.getMessage());
		}
	}

	/**
	 *  Method that loads a list of translation entries found in an imported
	 *  component file and recursively imports any further components in it
	 *
	 *  @param translationElements list of translation entries to be loaded.
	 *  @param basePath base path for the mediator instance.
	 *  @param order next order increment.
	 *  @return An integer indicating the position of this entry in the
	 *  translations file (at this level of nesting).  This allows us to properly
	 *  keep track of the ordering entries in a possible multiple component tree.
	 */
	private int setExplanationTranslations(List translationElements, String basePath, int order) {
		if (translationElements == null) {
			return order;
		}
		if (translationElements.size() == 0) {
			return order;
		}

		// The order counter runs through nested components depth first, in document order. For
		// example, entries A, then a component holding X and Y, then B get orders A=0, X=1, Y=2,
		// B=3. The return value is the next unused number, which the caller continues from.
		for (int i = 0; i < translationElements.size(); i++) {
			Element translationElement = (Element) translationElements.get(i);

			// check if we are importing another component's explanation properties
			String componentPath = translationElement.getAttributeValue(COMPONENT_ATT);
			if (componentPath != null) {
				// is it a library agent or not
			    componentPath = RunParameters.verifyPathSeparators(componentPath);
				String library = translationElement.getAttributeValue(LIBRARY_ATT);
				boolean isLibraryAgent = false;
				// Only the attribute text "true", in any letter case, marks a library component. A
				// missing or different value means a path relative to the current file's
				// directory.
				if (library != null && library.equalsIgnoreCase(Boolean.TRUE.toString())) {
					isLibraryAgent = true;
				}

				// get the name of the component, and see on which directory we
				// find it
				String componentName = new File(componentPath).getName();
				// Index of the separator just before the file name. For "agents/pizza/expl.xml"
				// the name starts at 13, so the separator is at 12 and the base path is
				// "agents/pizza". A bare name gives -1 and a path like "/expl.xml" gives 0; both
				// leave the base path empty.
				int separatorIndex = componentPath.lastIndexOf(componentName) - 1;
				String componentBasePath = "";
				if (separatorIndex > 0) {
					componentBasePath = componentPath.substring(0, separatorIndex);
				}
				String applicationPath;
				if (isLibraryAgent) {
					applicationPath = RunParameters.getComponentDirectory(componentBasePath, componentName) + componentName;
				} else {
					// A non-library component resolves against the directory of the file that
					// imports it, so nested imports are relative to their own parent file.
					applicationPath = RunParameters.verifyPathSeparators(basePath + RunParameters.SEPERATOR + componentPath);
				}
				try {
					String explanationXML = FileUtil.loadFileInfo(applicationPath);
					Element explanationElement = XML.convertStringToElement(explanationXML);

					// call the function recursively to have the data inserted in the
					// appropriate properties file
					order = setExplanationTranslations(explanationElement.getChildren(EXPLANTION_TRANSLATION_TAG),
														new File(applicationPath).getParent(), order);
				} catch (IOException e) {
					// A component that cannot be read or parsed is logged and skipped. The order
					// counter does not advance, and the remaining entries at this level are still
					// loaded.
					log.error("Unable to find component explantion property file " + applicationPath + ": " + e.getMessage());
				} catch (JDOMException e) {
					log.error("Unable to load component explantion property file " + applicationPath + ": " + e.getMessage());
				}
			} else {
				// translation entry
				Element pathElement = translationElement.getChild(EXPLANATION_PATH);
				if (pathElement != null) {
					Element valueElement = translationElement.getChild(EXPLANATION_VALUE);
					if (valueElement != null) {
						String path = pathElement.getText();
						String value = valueElement.getText();
						// An entry with no path, an empty path or no value element is skipped
						// without using an order number. An empty value text is still stored.
						if (path != null && path.length() > 0 && value != null) {
							path = ExplanationEngine.removeSeperator(path);
							filterTranslations.put(path, value);
							// Both maps are keyed by the same normalized path. A path seen twice
							// keeps the translation and order of its last occurrence.
							filterOrder.put(path, new Integer(order));
							order++;
						}
					}
				}
			}
		}
		return order;
	}

	/**
	 * Update the global explanation strings from the XML explanation file.
	 * @param textList, the list of XML explanation texts
	 */
	private void updateExplanationText(List textList) {
		if (textList == null) {
			return;
		}

		for (int index = 0; index < textList.size(); index++) {
			Element textElement = (Element) textList.get(index);
			Element nameElement = textElement.getChild(EXPLANATION_NAME);
			if (nameElement != null) {
				Element valueElement = textElement.getChild(EXPLANATION_VALUE);
				if (valueElement != null) {
					String name = nameElement.getText();
					String value = valueElement.getText();
					if (name != null && name.length() > 0 && value != null) {
						// Any non-empty name is accepted, not just the required "explanation."
						// keys. A later entry with the same name overwrites an earlier one.
						explanationStrings.put(name, value);

						// update the values in the operator strings
						if (name.equals(GREATER_THAN_OPERATOR)) {
							operatorStrings.put(new Integer(4), value);
						}
						if (name.equals(LESS_THAN_OPERATOR)) {
							operatorStrings.put(new Integer(5), value);
						}
						if (name.equals(LESS_EQUAL_OPERATOR)) {
							operatorStrings.put(new Integer(2), value);
						}
						if (name.equals(GREATER_EQUAL_OPERATOR)) {
							operatorStrings.put(new Integer(3), value);
						}
						if (name.equals(EQUAL_OPERATOR)) {
							operatorStrings.put(new Integer(1), value);
						}
					}
				}
			}
		}
	}

	/**
	 * Look up the translation of a field name (capitalized).
	 * If there is not a translation for the field name (not found in <code>FilterTranslations</code>),
	 * returns the capitalized field name (ex:  <code>pizzaWare</code> -> <code>PizzaWare</code>).
	 * If there is a translation for the field name, capitalize it.
	 *
	 * @param fieldName		String containing the given name.
	 * @return				String containing capitalized translation if translation found,
	 * 						otherwise the given name capitalized.
	 */
	public String getObjectTranslation(String fieldName) {
		TranslationInfo translationInfo = ExplanationEngine.getTranslationInfo(fieldName, getFilterTranslations(), getFilterOrder());
		if (translationInfo == null) {
			// no translation info, use the name itself
			return StringUtil.capitalizeFirstLetter(fieldName);
		}
		return StringUtil.capitalizeFirstLetter(translationInfo.getTranslation());
	}

	/**
	 * Builds the explanation phrase from the command and its first object actuation.
	 *
	 *	@param command		<code>CommandActuation</code> containing the given command.
	 *	@param plainText	Boolean
	 * @return				String the command explanation.
	 */
	public String getExplanation(CommandActuation command, boolean plainText) {
		// Only the command's first object is explained.
		return getExplanation(command, command.getObject(0), plainText);
	}

	/**
	 * Builds the explanation phrase from the command and object actuations, matching the
	 * object fields against the filter tables of the explanation engine.
	 *
	 *	@param command		<code>CommandActuation</code> containing the given command.
	 *	@param object <code>ObjectActuation</code> containing the filtered selected object.
	 *	@param plainText	Boolean
	 * @return				String the command explanation.
	 */
	public String getExplanation(CommandActuation command, ObjectActuation object, boolean plainText) {

		StringBuffer explanationText = new StringBuffer();

		// perform sanity checks
		if (command == null  ||  object == null) {
			// A null command or object gives an empty explanation rather than an exception.
			return explanationText.toString();
		}

		explanationText.append(getCommandExplanation(command, object));

		// The "with" wording is added only when the object has filter tables. The plain variant
		// gets a trailing space added; the formatted WITH string must carry its own spacing.
		if (explanationEngine.getFilterTables(object).size() > 0) {
			explanationText.append(" ");
			if (plainText) {
				explanationText.append(explanationStrings.get(PLAIN_WITH).toString());
				explanationText.append(" ");
			} else {
				explanationText.append(explanationStrings.get(WITH));
			}
		}

		// convert the fields into the string explanation
		explanationText.append(getObjectFieldsExplanation(object));

		String answer = "";
		if (plainText) {
			// Plain text collapses runs of whitespace, lowercases and trims, so formatting wording
			// in the strings must come out as whitespace for this to leave readable text.
			answer = removeFormattingDirectives(explanationText.toString());
		} else {
			answer = explanationText.toString();
		}

		return answer;
	}

	/**
	 * Accepts the command and object actuations, and then uses them to create the command explanation.
	 *
	 * @param command		<code>CommandActuation</code> containing the given command.
	 * @param object 		<code>ObjectActuation</code> containing the filtered selected object.
	 * @return explanation	String the explanation for the command and object actuations
	 */
	public String getCommandExplanation(CommandActuation command, ObjectActuation object) {
		StringBuffer commandText = new StringBuffer();

		//String translations
		Object[] elements = new Object[] {getObjectTranslation(command.getTag()), getObjectTranslation(object.getTag())};

		// get the explanation for command operation on object
		MessageFormat messageFormat = new MessageFormat((String) explanationStrings.get(COMMAND));
		// {0} is the translated command tag and {1} the translated object tag.
		commandText.append(messageFormat.format(elements));

		return commandText.toString();
	}

	/**
	 * Formats the filter tables, joined by ORs, into a final formatted explanation
	 * of the filters.
	 *
	 * @param object 		<code>ObjectActuation</code> containing the filtered selected object.
	 * @return explanation	String the explanation for the fields parameter
	 */
	public String getObjectFieldsExplanation(ObjectActuation object) {
		StringBuffer answer = new StringBuffer();
		List list = explanationEngine.getFilterTables(object);
		for (int i = 0; i < list.size(); i++) {
			answer.append(list.get(i).toString());
			// Tables are separated by a newline, the capitalized "or", and two newlines. Nothing
			// follows the last table.
			if (i != list.size() - 1) {
				answer.append(explanationStrings.get(NEW_LINE));
				answer.append(explanationStrings.get(OR_STRING_CAP));
				answer.append(explanationStrings.get(NEW_LINE)); 
				answer.append(explanationStrings.get(NEW_LINE)); 
			}
		}
		return answer.toString();
	}

	/**
	 * This method will handle all the synonyms contained in the <code>InterpretationActuation</code>
	 * It is used after reading a user's request to create a feedback to the user. It includes these
	 * cases:
	 * 	1) Learning synonyms.
	 * 	2) Showing the synonyms used in the input.
	 * 	3) Showing all the synonyms learned by the user.
	 * 	4) Forgetting one or all synonyms, also when trying to forget synonyms the user doesn't have.
	 *
	 * @param interpretation <code>InterpretationActuation</code> contains the results of a user's request.
	 * @return explanation	String the explanation regarding the synonyms in the user's input.
	 */
	private String handleSynonyms(InterpretationActuation interpretation) {

		StringBuffer answer = new StringBuffer();
		SynonymsActuation synonyms = interpretation.getSynonymInfo();
		if (synonyms == null) {
			return answer.toString();
		}
		List synonymsList;
		// Sections are appended in a fixed order: synonyms used, the list of learnt synonyms,
		// forget all, a single forgotten synonym, then a single learnt synonym.
		synonymsList = synonyms.getUsedSynonyms();
		if (synonymsList != null) {
			answer.append(handleUsedSynonym(synonymsList));
		}

		synonymsList = synonyms.getLearntSynonyms();
		if (synonymsList != null) {
			answer.append(handleDisplayingSynonyms(synonymsList));
		}

		if (synonyms.forgetAll()) {
			answer.append(explanationStrings.get(FORGET_ALL_SYNONYMS));
		}
		SynonymActuation forgetSynonym;

		forgetSynonym = synonyms.getForgottenSynonym();
		if (forgetSynonym != null) {
			answer.append(handleForgetSynonym(forgetSynonym));
		}
		SynonymActuation learnedSynonym;

		learnedSynonym = synonyms.getLearntSynonym();
		if (learnedSynonym != null) {
			answer.append(handleLearningSynonym(learnedSynonym));
		}

		return answer.toString();
	}

	/**
	 * This method handles the explanation of a learned synonym
	 * @param synonym
	 * @return explanation the string regarding the learned synonym
	 */
	private String handleLearningSynonym(SynonymActuation synonym) {
		String term = synonym.getSource();
		String toLearn = synonym.getTarget();
		if (term == null || term.length() == 0) {
			return "";
		}
		if (toLearn == null || toLearn.length() == 0) {
			return "";
		}

		MessageFormat messageFormat = new MessageFormat((String) explanationStrings.get(LEARNING_A_SYNONYM));

		return messageFormat.format(new Object[] {escapeChar(term, this.escapeChar), escapeChar(toLearn, this.escapeChar)});
	}

	/**
	 * Creates an explanation of the synonyms used in a query
	 *	@param list		List containing the synonyms used in the query.
	 * @return explanation 	the explanation string.
	 */
	private String handleUsedSynonym(List list) {
		if (list == null || list.size() == 0) {
			return "";
		}

		MessageFormat messageFormat = new MessageFormat((String) explanationStrings.get(USED_SYNONYMS));

		String synonymList = printSynonymList(list);

		return messageFormat.format(new Object[] {synonymList});
	}

	/**
	 * Creates an explanation listing the learnt synonyms
	 * @param list	List containing all the synonyms to show.
	 * @return explanation	String containing the explanation for showing synonyms
	 */
	private String handleDisplayingSynonyms(List list) {
		if (list == null) {
			return "";
		}
		// A null list means nothing was asked, so it yields no text. An empty list yields the "no
		// learnt synonyms" message. A used-synonym list that is empty yields no text at all.
		if (list.size() == 0) {
			return (String)explanationStrings.get(NO_LEARNT_SYNONYMS);
		}

		// get the string for showing synonyms
		MessageFormat messageFormat = new MessageFormat((String)explanationStrings.get(SHOW_ALL_SYNONYMS));

		String synonymList = printSynonymList(list);

		// insert the synonyms in the displaying string
		return messageFormat.format(new Object[] {synonymList});

	}

	/**
	 * Prints all the synonyms in the <code>List</code> contained in the parameter
	 * @return A <code>String</code> with all the synonyms formatted.
	 */
	private String printSynonymList(List list) {
		StringBuffer answer = new StringBuffer();
		int numberOfSynonyms = list.size();
		for (int i = 0; i < numberOfSynonyms; i++) {
			SynonymActuation current = (SynonymActuation)list.get(i);
			String synonymTo = current.getSource();
			String synonymFrom = current.getTarget();
			// Entries missing either side are skipped silently. Every listed entry ends with a
			// newline string, including the last.
			if (synonymTo != null && synonymTo.length() != 0) {
				if (synonymFrom != null && synonymFrom.length() != 0) {
					answer.append(escapeChar(synonymTo, this.escapeChar));
					answer.append(" ");
					answer.append(explanationStrings.get(SYNONYM_SEPERATOR));
					answer.append(" ");
					answer.append(escapeChar(synonymFrom, this.escapeChar));
					answer.append(explanationStrings.get(NEW_LINE));
				}
			}
		}
		return answer.toString();
	}

	private String handleForgetSynonym(SynonymActuation forget) {
		String term = forget.getSource();
		if (term == null || term.length() == 0) {
			return "";
		}

		// an unknown synonym gets a special string which informs
		// that the synonym could not be forgotten
		String synonymText = (String)explanationStrings.get(FORGET_A_SYNONYM);
		// A synonym the user does not have gets the "unknown synonym" wording in place of the
		// normal forget text.
		if (!forget.knownSynonym()) {
			synonymText = (String)explanationStrings.get(FORGET_UNKNOWN_SYNONYM);
		}

		// insert the words to forget in the string
		MessageFormat messageFormat = new MessageFormat(synonymText);
		return messageFormat.format(new Object[] {escapeChar(term, this.escapeChar)});
	}

	/**
	 * Returns a string with all the synonyms explained regarding one interpretation or a user's input
	 * @param interpretation, the interpretation of a user's request
	 * @return all the synonyms explained in a String.
	 */
	public String getLearntSynonymsExplanation(InterpretationActuation interpretation) {
		return handleSynonyms(interpretation);
	}

	/**
	 * Simple method to immediately format the user request to display in the header of the explanation.
	 * @param userInput 		String containing the user request
	 * @return answer 			String containing the formatted user request.
	 */
	public String formatUserRequest(String userInput) {
		StringBuffer answer = new StringBuffer();
		// Null input gives the "enter a request" prompt. An empty string still gets the "you
		// requested" prefix.
		if (userInput == null) {
			// no user input to place back
			log.error("No user input in interpretation");
			answer.append(explanationStrings.get(ENTER_REQUEST));
			return answer.toString();
		}
		answer.append(explanationStrings.get(YOU_REQUESTED));
		answer.append(" ");
		answer.append(escapeChar(userInput, this.escapeChar));
		return answer.toString();
	}

	/**
	 * Decides whether user text and synonyms are HTML-escaped. The engine receives this boolean by
	 * value when it is built, so changing the field afterwards does not reach an existing engine.
	 */
	protected boolean escapeChar = true;
	/**
	 * Removes extra white space and converts the explanation to lower case.
	 * @param explanation		String containing the raw explanation to be parsed
	 * @return explanationText 	String containing the parsed raw explanation
	 */
	protected String removeFormattingDirectives(String explanation) {
		// remove all formatting directives (multiple spaces) and convert to lower case
		// (the problem is that in many languages the capitalization is an important feature)
		final String EXTRA_SPACES = "\\s\\s+";
		// Only runs of two or more whitespace characters are collapsed. A lone newline or tab
		// stays as it is.
		String explanationText = explanation.replaceAll(EXTRA_SPACES, " ");
		// toLowerCase uses the default locale, so results can differ between locales for some
		// letters.
		explanationText = explanationText.toLowerCase();
		return explanationText.trim();

	}

	/**
	 * Use the explanation engine to get all the fields that are still ambiguous.
	 *	@param actuation        the actuation holding the ambiguous filters
	 *	@return a List of filter tables that contains ambiguous filters.
	 */
	public List getAmbiguousFilterTables(XmlActuation actuation) {
		return explanationEngine.getAmbiguousFilterTables(actuation);
	}

	/**
	 * Get method for the explanationStrings HashMap
	 */
	public Map getExplanationStrings() {
		return this.explanationStrings;
	}

	/**
	 * Returns a generic result message describing the outcome of an interpretation using the available information in the interpretation.
	 * @param interpretation
	 * @param command
	 * @param object the <code>ObjectActuation</code> with results already set.
	 * @return result message
	 */
	public String getInterpretationOutcomeSummary(InterpretationActuation interpretation, CommandActuation command, ObjectActuation object) {
		StringBuffer answer = new StringBuffer();

		String synonymsInfo = "";
		if (interpretation != null) {
			synonymsInfo = getLearntSynonymsExplanation(interpretation);
		}

		// Synonym-only text is used when no command was recognized. Otherwise the input must be
		// interpretable and be either an explicit reset or have both a command and an object;
		// anything else gets the "unable to interpret" message.
		if (command == null && synonymsInfo.length() > 0) {
			answer.append(synonymsInfo);
		} else if (
			interpretation != null
				&& (!interpretation.unableToInterpret())
				&& (interpretation.explicitReset() || (command != null && object != null))) {
			// A reset takes precedence over any command and object.
			if (interpretation.explicitReset()) {
				answer.append(explanationStrings.get(CONTEXT_RESET));
			} else {
				MessageFormat messageFormat;
				if (object.isUnservicedCommand(command)) {
					messageFormat = new MessageFormat((String)explanationStrings.get(NOT_SUPPORTED_FEATURE));
					answer.append(messageFormat.format(new Object[] { getObjectTranslation(command.getTag()), getObjectTranslation(object.getTag())}));					
				} else {
					int numberFound = interpretation.getTotalNumberOfRecords(command, object);
					// the object name translation is the singular or plural version depending on number found
					String translationObject;
					if (this.isResultMessageIncluded()){
						// Any count other than 1, including 0, uses the plural object name: 0
						// gives plural, 1 singular, 2 plural.
						if (numberFound != 1) {
							translationObject = StringUtil.getPlural(getObjectTranslation(object.getTag()));
						} else {
							translationObject = getObjectTranslation(object.getTag());
						}
						// "find" is matched in any letter case. FIND_UNDERSTOOD takes {0} count
						// and {1} object; COMMAND_UNDERSTOOD takes {0} past-tense command, {1}
						// count and {2} object.
						if (command.getTag().equalsIgnoreCase(FIND)){
							messageFormat = new MessageFormat((String) explanationStrings.get(FIND_UNDERSTOOD));
							// The count is passed as a number, so MessageFormat applies locale
							// number formatting. For example, 1234 becomes "1,234" under en_US.
							answer.append(messageFormat.format(new Object[] { new Integer(numberFound), translationObject}));
							
						} else {
							messageFormat = new MessageFormat((String) explanationStrings.get(COMMAND_UNDERSTOOD));

							String translationCommand = StringUtil.getPastTense(getObjectTranslation(command.getTag()));
							answer.append(messageFormat.format(new Object[] { translationCommand, new Integer(numberFound), translationObject}));
							
						}
					}else {						
						// Without a result count the object name is always plural.
						translationObject = StringUtil.getPlural(getObjectTranslation(object.getTag()));
						if (command.getTag().equalsIgnoreCase(FIND)){
							messageFormat = new MessageFormat((String) explanationStrings.get(FIND_UNDERSTOOD_NO_RESULTS));
							answer.append(messageFormat.format(new Object[] {translationObject}));
						} else {
							messageFormat = new MessageFormat((String) explanationStrings.get(COMMAND_UNDERSTOOD_NO_RESULTS));													
							answer.append(messageFormat.format(new Object[] {translationObject}));							
						}
					}
				}

				// With filter tables the summary ends with the "with" wording, ready for the
				// filter explanation. Otherwise it ends with a newline.
				if (explanationEngine.getFilterTables(object).size() > 0) {
					answer.append(" ");
					answer.append(explanationStrings.get(WITH));
				} else {
					answer.append(explanationStrings.get(NEW_LINE));
				}
			}
		} else {
			answer.append(explanationStrings.get(UNABLE_TO_INTERPRET_INPUT));
		}
		return answer.toString();
	}

	/**
	 * This question is used to ask a followup question for a missing field.
	 * The question asks the user to fill in a value for the field, lists possible
	 * values for the field if available and displays a hint if available.
	 * @param field <code>MissingField</code> to be used in the followup question
	 * @param html whether the possible values are numbered
	 * @return the question for prompting a value for the field
	 */
	public String getMissingFieldQuestion(MissingField field, boolean html) {
		return getMissingFieldQuestion(field, MISSING_FIELD_QUESTION, html);
	}

	/**
	 * Shared by missing and invalid fields; only the question key differs. The html flag is passed
	 * on as the numbering switch for possible values.
	 */
	protected String getMissingFieldQuestion(MissingField field, String messageKey, boolean html) {		
		// prompt user for value
		StringBuffer question = new StringBuffer();
		MessageFormat fieldText = new MessageFormat((String) explanationStrings.get(messageKey));
		
		question.append(fieldText.format(new Object[] {getObjectTranslation(field.getPath()) }));		
		
		//list possible values if available
		String list = getPossibleValuesList(field, html);
		// The possible-values text is added only when the field has at least one value, and is
		// preceded by a space.
		if (list.length() > 0){
			question.append(" ");
			question.append(list);
		} 
		// getHint() must not be null. The hint text is appended with no space added.
		if (field.getHint().length() > 0){
			MessageFormat hintText = new MessageFormat((String) explanationStrings.get(MISSING_FIELD_HINT));
			question.append(hintText.format(new Object[] {field.getHint() }));
		}
		return question.toString();
	}

	/**
	 * Returns a String in a specific format containing all possible values
	 * found in a <code>Field</code>, joined by the possible value separator.
	 * Numbered values start with 1 and proceed to the number of possible
	 * values this field has.
	 * @param field <code>Field</code> which contains the possible values.
	 * @param numbered returns a list of the possible values in a numbered
	 * selection list if true, in a plain list if false.
	 * @return range of values contained in the parameter for this explanation.
	 */
	public String getPossibleValuesList(MissingField field, boolean numbered) {
		StringBuffer answer = new StringBuffer();
		List values = field.getPossibleValues();
		if (values.size() > 0) {
			StringBuffer valuesString = new StringBuffer();
			for (int i = 0; i < values.size(); i++) {
				// Numbering starts at 1, so the first value is shown as 1.
				String value = getPossibleValue(i + 1, (PossibleValue)values.get(i), numbered);
				// The separator goes only between values, never before the first or after the
				// last.
				if (i > 0) {
					valuesString.append(explanationStrings.get(POSSIBLE_VALUE_SEPERATOR));
				}
				valuesString.append(value);

			}
			MessageFormat possibleValuesText;
			//if all possible values are used
			if (field.getIncludesAllPossibleValues()) {
				possibleValuesText = new MessageFormat((String) explanationStrings.get(ALL_POSSIBLE_VALUES));
			}
			//if only a couple of example values are used
			else {
				possibleValuesText = new MessageFormat((String) explanationStrings.get(EXAMPLE_POSSIBLE_VALUES));
			}
			answer.append(possibleValuesText.format(new Object[] {valuesString.toString() }));
		}
		return answer.toString();
	}
	/**
	 * Returns the Disambiguation Choice that along with the same method handling
	 * the same type of choices for other values, will be used to create a
	 * whole Disambiguation question.
	 * @param index the number appearing at the beginning of a numbered line
	 * of choices.
	 * @param fieldTag in this case, the name of the <code>Field</code> which
	 * has more than one value possible
	 * @param value a possible value for the field identified by the parameter
	 * <code>fieldTag</code>.
	 * @param numbered This flag decides whether or not the resulting
	 * Disambiguation sentence will contain the number.
	 * @return a <code>String</code> containing one of the choices for a generic
	 * Disambiguation question.
	 */
	private String getDisambiguationChoice(int index, String fieldTag, String value, boolean numbered) {
		String answer = "";
		if (numbered) {
			MessageFormat possibleValueText = new MessageFormat((String) explanationStrings.get(AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE_NUMBERED));

			// The index is formatted with the default locale's NumberFormat, so 1000 shows as
			// "1,000" under en_US.
			String indexString = NumberFormat.getInstance().format(index);

			answer = possibleValueText.format(new Object[] {indexString, fieldTag, value });
		} else {
			MessageFormat possibleValueText = new MessageFormat((String) explanationStrings.get(AMBIGUOUS_FIELDS_DISAMBIGUATION_CHOICE));
			
			answer = possibleValueText.format(new Object[] { fieldTag, value });
		}
		return answer;
	}

	/**
	 * returns a <code>String</code> representing an
	 * individual possible value property string to be used in a less generic way.
	 * @param index the number placed before the value if the
	 * numbered parameter is true.
	 * @param possibleValue used for accessing the possible value string.
	 * @param numbered used to decide if the <code>String</code> will be returned
	 * with or without the number.
	 * @return the <code>String</code> for a generic possible value property sentence.
	 */
	public String getPossibleValue(int index, PossibleValue possibleValue, boolean numbered) {
		String answer;
		if (numbered) {
			MessageFormat possibleValueText 
			= new MessageFormat((String) explanationStrings.get(POSSIBLE_VALUE_NUMBERED));
						
			String indexString = NumberFormat.getInstance().format(index);
			answer = possibleValueText.format(new Object[] {indexString, possibleValue.getDisplayValue() });

		} else {
			MessageFormat possibleValueText 
			= new MessageFormat((String) explanationStrings.get(POSSIBLE_VALUE));

			answer = possibleValueText.format(new Object[] { possibleValue.getDisplayValue() });
		}
		return answer;
	}

	/**
	 * This question is used to ask a followup question for a field that has been
	 * tagged invalid. The question requires the user to fill in a new value for
	 * the field, lists possible values for the field if available
	 * and displays a hint if available.
	 * @param field <code>InvalidField</code> to be used in the followup question
	 * @param html whether the possible values are numbered
	 * @return the question for prompting a value for the field
	 */
	public String getInvalidFieldQuestion(InvalidField field, boolean html) {
		return getMissingFieldQuestion(field, INVALID_FIELD_QUESTION, html);
	}

	/**
	 * This method creates the disambiguation question to be asked to the user. It lists the
	 * items of the <code>AmbiguousEntity</code> with more than one possible interpretation
	 * for a customer's input, and stores each choice's text on its item.
	 * @param entity
	 * @param numbered 
	 * @return The disambiguation question
	 */
	public String getAmbiguityQuestion(AmbiguousEntity entity, boolean numbered) {
		StringBuffer question = new StringBuffer();
		// push off to fill in the values
		question.append(explanationStrings.get(AMBIGUOUS_FIELDS_QUESTION));

		// list possible values if available
		if (entity.getAmbiguousItemsSize() > 0) {
			StringBuffer atomsString = new StringBuffer();
			MessageFormat atomsText = new MessageFormat((String) explanationStrings.get(ALL_POSSIBLE_VALUES));

			for (int i = 0; i < entity.getAmbiguousItemsSize(); i++) {
				AmbiguousItem item = entity.getAmbiguousItem(i);
				String tag = getObjectTranslation(item.getEntityDefinition().getPath());
				String value = entity.getInputClaimedByItem(i);
				// For an invalid field the choice shows the rejected value rather than the input
				// claimed by the item.
				if(item.getEntityDefinition() instanceof InvalidField){
					value = ((InvalidField)(item.getEntityDefinition())).getInvalidValue();
				}
				// A null value is passed on unescaped.
				if (value != null) {
					value = escapeChar(value, this.escapeChar);
				}
				// Choices are numbered from 1. Each item keeps the exact text of its choice as its
				// display string.
				String choice = getDisambiguationChoice(i + 1, tag, value, numbered);
				// Choices are joined with the possible-value separator and wrapped in the "all
				// possible values" wording.
				if (i > 0) {
					atomsString.append(explanationStrings.get(POSSIBLE_VALUE_SEPERATOR));
				}
				atomsString.append(choice);
				
				//lock in the string used in this question
				item.setDisplayString(choice);
			}
			question.append(atomsText.format(new Object[] { atomsString.toString() }));
		}

		return question.toString();
	}	
	
	/**
	 * Method which loops through a list of xml actuations (constructed by an ambiguous interpretation)
	 * and creates a message based on the passed in string, taking into account a boolean to toggle
	 * between singular and plural naming schemes.
	 */
	public void handleListMessage(List actuations, StringBuffer result, String messageReference, boolean plural, HashMap explanationStrings) {
		// messageReference is a MessageFormat pattern whose {0} receives the joined name list.
		MessageFormat format = new MessageFormat(messageReference);

		// put together the name list
		String nameList = getElementString(actuations, plural, explanationStrings);

		result.append(format.format(new Object[] {nameList}));
	}

	/**
	 * A utility method which loops through a list of xml actuations (constructed by an ambiguous interpretation)
	 * and turns it into an "and joined" list of the difference between them.
	 */

	public String getElementString(List elements, boolean plural, Map explanationStrings) {

		// get a picture of the list for disambiguation purposes
		List actualElements = new ArrayList();
		boolean commandDisambiguation = false;
		for (int i = 0; i < elements.size(); i++) {
			// see if nested elements
			XmlActuation xml = (XmlActuation) elements.get(i);
			if (xml.isAmbiguous()) {
				elements.remove(i);
				elements.addAll(xml.getXmlElements());
				// the alternatives now stand at the end; the element now at i is named next
				i--;
				continue;
			}
			String name;
			if (plural) {
				name = StringUtil.getPlural(getObjectTranslation(xml.getTag()));
			} else {
				name = getObjectTranslation(xml.getTag());
			}
			// Two elements sharing a translated name make every name get its matched input
			// appended in parentheses, so the choices can be told apart.
			if (actualElements.contains(name)) {
				commandDisambiguation = true;
				
			}

			actualElements.add(name);
		}

		// add extra attributes if needed
		if (commandDisambiguation) {
			for (int i = 0; i < elements.size(); i++) {
				StringBuffer extra = new StringBuffer((String) actualElements.get(i));
				XmlActuation xml = (XmlActuation) elements.get(i);

				extra.append(" ");
				extra.append("(");
				
				// A disambiguated element shows the matched input of each child, separated by
				// spaces; any other element shows its own matched input.
				if (xml.getAttributes().includesAttribute(XmlActuation.DISAMBIGUATED_ATTRIBUTE)){
					for (int j = 0; j < xml.size(); j++) {
						XmlActuation subXml = (XmlActuation) xml.get(j);
						if (j>0){
							extra.append(" ");							
						}
						extra.append(escapeChar(subXml.getClaim().getFocus().toString(subXml.getInputString()), this.escapeChar));						
					}
				} else {
					extra.append(escapeChar(xml.getClaim().getFocus().toString(xml.getInputString()), this.escapeChar));
				}
				extra.append(")");
				
				// The name at this position is replaced by its extended form, keeping the list
				// order.
				actualElements.remove(i);
				actualElements.add(i, extra.toString());
			}
		}

		// put together the name list
		return joinNames(actualElements, (String) explanationStrings.get(AND_JOIN), true, explanationStrings);
	}
	/**
	 * Returns a message naming the commands recognized in the user's input: a list message
	 * when there is more than one, otherwise a message for the single command.
	 * @param xml the recognized command actuations
	 * @return explanation of the initial understanding of commands
	 */
	public String getRecognizedCommandList(List xml) {
		StringBuffer answer = new StringBuffer();
	    // The list must hold at least one element. More than one gives a list message; otherwise
	    // element 0 is named alone.
	    if(xml.size()>1){
			handleListMessage(xml, answer, (String) explanationStrings.get(RECOGNIZED_COMMAND_LIST), false, this.explanationStrings);
	    } else {
	        // only one command found
	    	String name = getObjectTranslation(((XmlActuation)xml.get(0)).getTag());
	    	
			MessageFormat format = new MessageFormat((String) explanationStrings.get(RECOGNIZED_COMMAND));	 
			answer.append(format.format(new Object[] {name}));
	    }
	    return answer.toString();
		
	}	
}
