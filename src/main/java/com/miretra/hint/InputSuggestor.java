package com.miretra.hint;

import com.miretra.core.agents.AASAPAgent;
import com.miretra.core.agents.ComponentNetworkAgent;
import com.miretra.core.agents.XMLBasedInterpretationAgent;
import com.miretra.core.io.Context;
import com.miretra.core.kernel.Agent;
import com.miretra.core.kernel.ChainIdentifier;
import com.miretra.core.library.MessageLibrary;
import com.miretra.core.messages.InterpretItMessage;
import com.miretra.core.nlp.text.AdjacentCondition;
import com.miretra.core.nlp.text.ClaimManager;
import com.miretra.core.nlp.text.OptionalCondition;
import com.miretra.core.nlp.text.OrderedCondition;
import com.miretra.core.nlp.text.Synonym;
import com.miretra.core.nlp.text.SynonymList;
import com.miretra.core.nlp.text.SynonymTable;
import com.miretra.core.nlp.text.TextInput;
import com.miretra.core.nlp.text.TextToken;
import com.miretra.core.nlp.text.TokenCondition;
import com.miretra.core.nlp.text.TokenMatcher;
import com.miretra.core.nlp.text.TokenizedText;
import com.miretra.core.nlp.text.VariableCondition;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.coreBase.nlp.text.FocusBase;
import com.miretra.coreBase.nlp.text.FocusCache;
import com.miretra.coreBase.nlp.text.action.ActuationBaseInterface;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;
import com.miretra.coreBase.nlp.text.claim.ClaimComparerBase;
import com.miretra.coreBase.nlp.text.claim.ClaimListBase;
import com.miretra.coreBase.nlp.text.condition.NLTPConditionBase;
import com.miretra.coreBase.nlp.text.matcher.TokenMatcherBase;
import com.miretra.exceptions.DataSourceException;
import com.miretra.library.date.DateResourceBundle;
import com.miretra.liveInterpretation.LiveInterpretationMatcher;
import com.miretra.liveInterpretation.LiveInterpretationResults;
import com.miretra.sdk.AgentNetwork;
import com.miretra.templates.BooleanTemplateProperty;
import com.miretra.templates.ConditionTemplateProperty;
import com.miretra.templates.TemplatizedAgent;
import com.miretra.utils.log.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * This class is given an opal and input and produces valid completions
 * of the input.
 */
public class InputSuggestor implements InputSuggestorInterface {

  /**
   * True if we should not give suggestions for potential field values.
   */
  private boolean singleSuggestionsForFields = false;

  /**
   * Limit to the number of suggestions for fields.
   */
  private static final int MAX_FIELD_VALUE_SUGGESTIONS = 10;

  /**
   * Variable to use for fill in-the-blanks suggestions
   */
  public static final String VARIABLE = "<xxx>";

  /**
   * Space
   */
  private static final char SPACE = ' ';

  /**
   * Quote
   */
  public static final String QUOTE = "\"";

  /**
   * Underscore
   */
  public static final String UNDERSCORE = "_";

  /**
   * Assignment
   */
  public static final String ASSIGNMENT = "=";

  /**
   * Name of the preposition property.
   */
  private static final String PREPOSITION_PROPERTY = "preposition";

  /**
   * Name of the keyword property.
   */
  private static final String KWD_PROPERTY = "keyword";

  /**
   * Name of the "and" keyword property.
   */
  private static final String AND_KWD_PROPERTY = "andKeyword";

  /**
   * Name of the "support join" property.
   */
  private static final String SUPPORT_JOIN_PROPERTY = "supportJoin";

  /**
   * The name of the top agent in the agent network (the one
   * everything else hangs from).
   */
  private static final String TOP_AGENT_NAME = "Interpretation";

  /**
   * The agent network this class uses for getting command, field
   * and manipulation information.
   */
  private AgentNetwork agentNetwork;

  /**
   * Set to true if the information from the agent network we
   * have cached on commands, objects, and fields is wrong and
   * has to be (partially) recomputed.
   */
  private boolean refreshNeeded;

  /**
   * List (AgentBase) of command agents for the current agent
   * network.
   */
  private List commandAgents;

  /**
   * List (AgentBase) of object agents for the current agent
   * network.
   */
  private List objectAgents;

  /**
   * List (AgentBase) of field agents for the current agent
   * network.
   */
  private List fieldAgents;

  /**
   * Object used to parse the current input.
   */
  private TextInput textInput;

  /**
   * Array of tokens corresponding to the current input.
   */
  private TextToken[] inputTokens;

  /**
   * Part of the current input not claimed during parsing (in focus form).
   */
  private FocusBase inputEndUnclaimed;

  /**
   * Array of the (AgentBase, ClaimBase) for all the current
   * agents that can claim parts of the input.
   */
  private ClaimerInfoList claimers;

  /**
   * A String Arraylist to keep the final suggestions.
   */
  private List suggestions;

  /**
   * Flag set when we get data from the live interpretation
   * server.
   */
  private boolean liveInterpretationDataAdded;
  
  /**
   * True if field suggestions may be given when no command, object or
   * field has been found in the input.
   */
  protected boolean giveSuggestionsWithoutObject = true;

  /**
   * Logger for this class.
   */
  private static LogManager log = new LogManager(InputSuggestor.class);

  /**
   * Constructor.
   *
   * @param agentNetwork  the agent network used to get command, field, and
   *                      manipulation information
   */
  public InputSuggestor(
    AgentNetwork agentNetwork) {
    this.agentNetwork = agentNetwork;
    commandAgents = new ArrayList();
    objectAgents = new ArrayList();
    fieldAgents = new ArrayList();
    suggestions = new ArrayList();
    claimers = new ClaimerInfoList();
    refreshNeeded = true;
    refreshAgentNetwork();
  }

  /**
   * Gives suggestions and with no chain identifier
   *
   * @param input The users interupt so far
   * @return The list of suggessions
   */
  public String[] giveSuggestions(String input) {
    return giveSuggestions(input, null);
  }

  /**
   * Given 'text' returns a set of Strings which is like text plus a suggestion
   * of how it should be completed. If no suggestions are found, the return
   * value will be an array of size 0. Suggestions are generated based on the
   * contents of the agentnetwork and java class level OPAL model.
   *
   * @param input The users input so far
   * @param identifer ChainIdentifier being used
   * @return The list of suggessions
   */
  public String[] giveSuggestions(String input, ChainIdentifier identifer) {
    // The array of suggestions we will return, empty if no suggestions
    // are found
    String[] result = new String[0];
    // The agent network is reloaded only when flagged. If the reload fails, the empty array is
    // returned.
    if (!refreshNeeded || refreshAgentNetwork()) {
      initInput(input, identifer);
      
      // the separator string
      String separator = "";

      // check the text for unclosed quotes
      if (noMatchingEndQuote()) {
        // An odd number of quotes means a value is still open, so closing it is the only
        // suggestion given.
        result = new String[1];
        result[0] = input + QUOTE;
        return result;
      }
      
      
      // get the claimers on the current input
      TemplatizedAgent command = getCurrentCommand();
      // Commands, objects and fields are gathered in this order on purpose. Each claim found
      // updates claimers and inputEndUnclaimed, and getCurrentFields looks up field distances
      // among the object claimers already registered. If fields were gathered before objects,
      // every field would get distance -1.
      List objects = getCurrentObjects();
      List fields = getCurrentFields();
      char sep = SPACE;
      if (input.length() > 0) {
        sep = input.charAt(input.length() - 1);
      }
      
      // If the input ends in a non-space character that is fully claimed, the suggestion is a new
      // word and needs a leading space. For example, "show" becomes "show customers" rather than
      // "showcustomers". A partially typed word gets no separator, so its completion is appended
      // directly.
      if (sep != SPACE && inputEndUnclaimed.getSetCount() == 0) {
        separator = " ";
      }
      
      // If there is no input or if the user has not yet started a new
      // phrase, let's suggest an applicable command
      if ((inputTokens == null || inputTokens.length <= 1) 
        && (command == null)
        && objects.size() == 0
        && fields.size() == 0) {
        // Commands are offered only for at most one token, with nothing claimed yet.
        suggestApplicableCommands();        
      }

      // Suggest objects if no object or field has been claimed
      if (suggestions.size() == 0 && objects.size() == 0
        && fields.size() == 0) {
        suggestApplicableObjects(command);
      }

      // Suggest next phrases based on the claimers found so far
      if (suggestions.size() == 0) {
        addDefaultSuggestions(objects, fields);
      }
             
      // Figure out the next fields to suggest (these come from end of input)
      if (suggestions.size() == 0) {
        suggestApplicableFields(command, objects, fields);
      }
      
      // If there were no suggestions with this command/object, then we
      // might be starting a new phrase, so ignore the unclaimed end of
      // the input and suggest from scratch
      if (suggestions.size() == 0) {
        if (sep != SPACE) {
          separator = " ";
        }
        // Final fallback: treat the input as complete and suggest from scratch with an empty
        // partial. Only the keyword paths run after this point; they accept a null unclaimed
        // focus, while addAutoCompletionSuggestionsForAgentValue does not.
        inputEndUnclaimed = null;
        if (suggestions.size() == 0 && (objects.size() == 0)
          && fields.size() == 0) {
          suggestApplicableObjects(command);          
        } else {
          suggestApplicableFields(command, objects, fields);            
        }
      }
      result = combineInputAndSuggestions(separator);
    }
    
    return result;
  }
  
  /**
   * Suggest applicable fields based on the command, object, and the fields
   * that have been collected thus far.
   *
   * @param command the command that may have been claimed, may be null
   * @param objects the objects that may have been claimed, may be 0 length
   * @param fields the fields that may have been claimed, may be 0 length
   */
  private void suggestApplicableFields(TemplatizedAgent command,
                                       List objects,
                                       List fields) {

    // List (Agent) of field agents that we will use for suggestions
    List candidateList;

    // Let's get field suggestions

    // Only suggest next phrases with no object if the user preference
    // set above in settings allows us to do so
    if ((command == null) && (objects.size() == 0)
      && (fields.size() == 0)) {
      if (!giveSuggestionsWithoutObject) {
        return;
      }
      // With nothing found in the input, every field is a candidate, but only when
      // giveSuggestionsWithoutObject allows it.
      candidateList = fieldAgents;
    } else {
      // We are starting the phrase with a field, so we use all applicable
      // field agents of the highest priority object/command we have found
      // If we have a command use all the objects we can downchain from it,
      // bear in mind that objects may have multiple parent commands
      // (support same command for multiple objects)
      candidateList = new ArrayList();          
      // List of objects we will use as the starting point for downchain
      // suggestions
      List parentObjects = new ArrayList();          
      if (command != null) {
        addApplicableObjectAgentsToList(
          command,
          objects,
          parentObjects);
      } else if (objects.size() > 0) {
        parentObjects = objects;
      } else if (fields.size() > 0) {
        // With only fields found, their parent objects and parent composite fields become the
        // starting points.
        parentObjects = upchainObjects(fields);
      } else {
        parentObjects = objectAgents;
      }
      
      addApplicableFieldAgentsToList(
        parentObjects,
        fields,
        candidateList);
        
      
      if (claimers.getSize() > 0) {
        // Index 0 is the claimer reaching furthest into the input, because of the ClaimerInfoList
        // ordering. Downchains of the claimed fields are added only when that last claimer is not
        // itself a plain field.
        Agent claimer = claimers.getClaimerInfo(0).getClaimer();
        
        // find down chained fields from the other fields that have been claimed
        if (claimer instanceof TemplatizedAgent &&
          !((TemplatizedAgent)claimer).getAgentType().equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue())) {
          addApplicableFieldAgentsToList(
            fields,
            fields,
            candidateList);
        }
      }
    } // if with kwd found 
    
    addAutoCompletionSuggestionsForAgents(candidateList);
  }

  /**
   * Given a list of fields find the objects to which they upchain
   *
   * @param fields The set of fields for which we are finding objects that
   * can bind to them
   * @return the objects and composite fields the fields upchain to
   */
  private List upchainObjects(List fields) {
    // Objects come first, then composite fields, and duplicates are dropped by addUpchainsToList.
    ArrayList upchains = new ArrayList();
    
    // call for field agents
    addApplicableObjectAgentsToList(fields, objectAgents, upchains);
    
    // call for composite field agents
    addApplicableObjectAgentsToList(fields, fieldAgents, upchains);
    
    return upchains;
  }

  /**
   * Suggest applicable objects based on the command that may be claiming
   * the input.
   *
   * @param command The command that may have been claimed, may be null
   */
  private void suggestApplicableObjects(TemplatizedAgent command) {
    
    // Get all objects that this command can claim
    List objects;
    if (command != null) {
      objects = new ArrayList();
      addApplicableObjectAgentsToList(command, objectAgents, objects);
    } else {
      // With no command, every object is a candidate.
      objects = objectAgents;
    }
    addAutoCompletionSuggestionsForAgents(objects);
    
  }

  /**
   * Suggest applicable commands.
   */
  private void suggestApplicableCommands() {
    // If there is no input or if the user has not yet started a new
    // phrase, let's suggest an applicable command
    
    List commands = new ArrayList();      
    addApplicableCommandAgentsToList(commands);
    addAutoCompletionSuggestionsForAgents(commands);        
  }

  /**
   * Add claimer suggestions.  Note that once we start adding default field
   * suggestions we keep going until we reach a point where different paths
   * pick up the same input.  We stop so that we don't get an explosion of 
   * potential phrases.  This may be worth playing with to improve suggestions
   * longer term (add a beam search with a fixed maximum number of suggestions).
   */
  private void addDefaultSuggestions(List objects, List fields) {

    if (claimers.getSize() == 0) {
      addDefaultNextPhraseSuggestions(objects, fields);
    } else {
      ClaimerInfo headClaimer = null;
      // Claimers are visited in list order, furthest into the input first. Each one adds its own
      // suggestions until the stop rules below hold.
      for (int i = 0; i < claimers.getSize(); i++) {
        ClaimerInfo claimerInfo = claimers.getClaimerInfo(i);
        addDefaultSuggestions(claimerInfo, objects, fields);
        Agent agent =  claimerInfo.getClaimer();
        if (agent instanceof TemplatizedAgent && 
          ((TemplatizedAgent) agent).getAgentType().equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue())) {
          if (headClaimer == null) {
            headClaimer = claimerInfo;
          } else if (!claimerInfo.getClaim().getFocus().equals(headClaimer.getClaim().getFocus()) ||
            claimerInfo.distanceToObject != headClaimer.distanceToObject) {
            // Stop at the second field claimer whose focus or distance differs from the first
            // field claimer seen. This keeps alternative parses from multiplying suggestions.
            return;            
          }
        }
        
        // there is a claimer farther into the point
        if (suggestions.size() > 0 && i + 1 < claimers.getSize()) {
          // Once something has been suggested, keep going only while the next claimer starts at
          // the same position and has the same distance to the object.
          ClaimerInfo nextClaimerInfo = claimers.getClaimerInfo(i+1);
          if (nextClaimerInfo.claim.getFocus().getLowestFocus() != 
            claimerInfo.claim.getFocus().getLowestFocus() ||
            nextClaimerInfo.distanceToObject != claimerInfo.distanceToObject) {
            return;
          }
        }       
      }
    }
  }

  /**
   * Add the default suggestions for a given claimer
   * @param claimerInfo
   */
  private void addDefaultSuggestions(
    ClaimerInfo claimerInfo,
    List objects,
    List fields) {

    // First get additional claimers like relations, fields etc.
    // depending on the type of agent we are looking up but
    // as soon as you have a field, suggest additional fields of the same
    // or less focus. but if you go below for the same object stop at the first
    // level which should atleast include thefield values
    Agent agent = claimerInfo.claimer;
    ClaimBase claim = claimerInfo.claim;

    if (agent != null && agent instanceof TemplatizedAgent) {
      TemplatizedAgent opalAgent = (TemplatizedAgent) agent;
      String type = opalAgent.getAgentType();
      if (type != null) {
        if (type.equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue()) ||
          type.equals(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue())) {
          
          // If a field does not include a value (indicated by field assignment
          // operator) get all the downchains from the field itself
          // if it does include a value we add suggestions for other fields
          // but not its downchains
          if (!includesFieldValueAssignment(claim)) {
            addNextPhraseSuggestionsForAgent(
              opalAgent,
              claim);            
          } else { 
            addDefaultNextPhraseSuggestions(objects, fields);            
          }
        } else if (!type.equals(XmlActuation.COMMAND_TYPE_ATT_VALUE)) {
          // we don't add downchains from a command
          addNextPhraseSuggestionsForAgent(
            opalAgent,
            claim);
        }
      }
    } else {
      addDefaultNextPhraseSuggestions(objects, fields);
    }
  }

  /**
   * Add default next phrase suggestions, starting with the objects or fields
   * that have already been found
   *
   * @param objects List (AgentBase) of candidate objects to use a starting
   *   points for finding next fields, may be 0 length
   * @param fields List (AgentBase) of candidate fields to use a starting
   *   points for finding next fields, may be 0 length
   */
  private void addDefaultNextPhraseSuggestions(List objects, List fields) {
    List candidateFields = new ArrayList();
    addApplicableFieldAgentsToList(
      objects, 
      fields, 
      candidateFields);
    addAutoCompletionSuggestionsForAgents(candidateFields);        
  }

  /**
   * Check if the claim includes field value assignment
   */
  private boolean includesFieldValueAssignment(ClaimBase claim) {
    String input = textInput.toString();
    boolean valueIncluded = 
      claim.getFocus().toString(input).indexOf(ASSIGNMENT) != -1 || 
      claim.getFocus().toString(input).indexOf(QUOTE) != -1;
    
    // check if the input came after the field value pair
    if (!valueIncluded) {
      // With no "=" or quote in the claimed text, a value is still assumed to be present when the
      // input ends in a space and more text follows the claim. For example, "price 10 ", where the
      // claim covers only "price".
      boolean spaceExists = false;
      if (input.length() > 0 && input.charAt(input.length() - 1) == SPACE) {
        spaceExists = true;
      }
      if (spaceExists) {
        if (claim.getFocus().getHighestFocus() < textInput.getTotalFocus().getHighestFocus()) {
          valueIncluded = true;
        }
      }
    }
    return valueIncluded;
  }

  /**
   * Add an Auto Completion based on the input tokens.
   * @param agents List of TemplatizedAgents to auto complete
   */
  private void addAutoCompletionSuggestionsForAgents(List agents) {
    for (int i = 0; i < agents.size(); i++) {
      addAutoCompletionSuggestionsForAgent((Agent) agents.get(i));
    }
  }

  /**
   * Add an Auto Completion based on the input tokens.
   * @param agent TemplatizedAgent to auto complete
   */
  private void addAutoCompletionSuggestionsForAgent(Agent agent) {
    // Add an auto completion suggestion based on the characters already
    // typed. The focusSet() method of textInput is used to make sure
    // that we do not suggest repeated words
    final int sepCount = 2;
    int[] focusSet;
    if (inputEndUnclaimed == null) {
      focusSet = new int[0];
    } else {
      focusSet = inputEndUnclaimed.getFocusSet();
    }

    // focusSet holds start/end pairs, so entry i*2 is the start offset of range i. Each range
    // start is tried as the beginning of a partial word running to the end of the input. For
    // example, in "list pri", a range starting at 5 yields the partial "pri".
    if (focusSet.length == 0) {
      addAutoCompletionSuggestionsForAgent(
        agent,
        "");
    } else {
      // try to find a spelling suggestion for each part of the phrase
      for (int i = 0; i < (inputEndUnclaimed.getSetCount()); i++) {
        // get the input from the start offset to the end of the string
        String partialInput = textInput.toString().substring(focusSet[(
          i * sepCount)]);
        addAutoCompletionSuggestionsForAgent(
          agent,
          partialInput);
      }
    }
  }

  /**
   * Add an Auto Completion based on the input tokens.
   * @param agent TemplatizedAgent to auto complete
   * @param partialInput the portion of the input on which a suggestion
   *  should be made
   */
  private void addAutoCompletionSuggestionsForAgent(Agent agent,
                                                    String partialInput) {

    // Now suggest any possible spelling completions
    String kwd = getKeyword(agent);
    String kwdToMatch = kwd == null ? null : kwd.toLowerCase();
    if (kwdToMatch != null && kwdToMatch.length() > 0) {
      // Underscores in keywords are typed as spaces. For example, "unit_price" is matched and
      // suggested as "unit price".
      String spaceDelimKwd = kwdToMatch.replaceAll(UNDERSCORE, " ");
      String prep = getPreposition(agent);
      String prepKwd = (prep + SPACE + spaceDelimKwd);
      // If the input's last word is the preposition and nothing is partly typed, only the
      // keyword is suggested, so the preposition is not repeated.
      if (prep.length() > 0 && partialInput.length() == 0 &&
          (SPACE + textInput.getText().toLowerCase().trim()).endsWith(SPACE + prep.toLowerCase())) {
        prepKwd = spaceDelimKwd;
      }
      
      // check the preposition if present
      if (prep.length() > 0 && prepKwd.startsWith(partialInput.toLowerCase())) {
        // substring is valid because of the startsWith check. With an empty partial, the whole
        // preposition-and-keyword phrase is the suggestion.
        addSuggestion(prepKwd.substring(partialInput.length()));
        
      // check keyword itself  
      } else if (spaceDelimKwd.startsWith(partialInput.toLowerCase())) {
        addSuggestion(spaceDelimKwd.toLowerCase().substring(partialInput.length()));        
      } else {
        // lets look for any synonyms that would help in suggestions
        SynonymList synonymList = getSynonyms(
          agent.getName(),
          agent.getDomainName(),
          kwdToMatch);
        if (synonymList != null) {
          Synonym[] synonyms = synonymList.getSynonyms();
          for (int i = 0; i < synonyms.length; i++) {
            if (synonyms[i].getValue().toLowerCase().startsWith(
              partialInput.toLowerCase())) {
              String missingPiece = synonyms[i].getValue().toLowerCase().
                substring(partialInput.length());
              // Only the first synonym matching the partial is suggested per agent.
              addSuggestion(missingPiece);
              // bail at first added synonym
              return;
            }
          }
        }
      }
    } 
  }

  /**
   * Get the preposition for a given agent.
   */
  private String getPreposition(Agent agent) {
    String prep = "";
    if (agent instanceof XMLBasedInterpretationAgent) {      
      // cast as string to blast the warning
      String property = (String)((XMLBasedInterpretationAgent)agent).
        getPropertyValue(PREPOSITION_PROPERTY);
      if (property != null && property.trim().length() > 0) {
        prep = property.trim();
      }
    }
    return prep; 
  }

  /**
   * Get the keyword for a given agent.
   */
  private String getKeyword(Agent agent) {
    String kwd = "";
    if (agent instanceof XMLBasedInterpretationAgent) {      
      kwd = (String)((XMLBasedInterpretationAgent)agent).
        getPropertyValue(KWD_PROPERTY);
    }
    return kwd;
  }

  /**
   * Add a suggestion for the next phrase
   *
   * @param agent to be used as a starting point for the next phrase
   */
  private void addNextPhraseSuggestionsForAgent(
    Agent agent,
    ClaimBase claim) {

    if (agent != null && agent instanceof TemplatizedAgent) {
      TemplatizedAgent opalAgent = (TemplatizedAgent) agent;
      String type = opalAgent.getAgentType();
      
      // If the type is an object or relation lets suggest possible values
      // to complete the phrase after the input
      if (type != null && (type.equals(XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue()) || 
        type.equals(XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue()))) {
        
        String nextValueTokenPrefix = "";
        // getHighestFocus is the last claimed offset, so +1 is the first offset after the claim.
        // For example, a claim over "customers" (0..8) in "customers ac" gives 9, and the prefix
        // becomes "ac" once leading spaces are stripped.
        int eoInput = claim.getFocus().getHighestFocus() + 1;
        // Field values are offered only when no other claimer extends past this claim, that is,
        // when this is the last phrase typed.
        if (!claimAfter(claim)) {
          if (textInput.getText().length() > eoInput) {
            nextValueTokenPrefix = textInput.getText().substring(eoInput);
            while (nextValueTokenPrefix.startsWith(" ")) {
              nextValueTokenPrefix = nextValueTokenPrefix.substring(1);
            }
          }
          Set fieldValues = getFieldValues(
            agent,
            nextValueTokenPrefix);
          // The length is taken before lowercasing. Each value is cut by this length, which keeps
          // the value's own casing in the appended remainder.
          int prefixLen = nextValueTokenPrefix.length();
          nextValueTokenPrefix = nextValueTokenPrefix.toLowerCase();

          for (String fieldVal : (Set<String>) fieldValues) {
            if (fieldVal.toLowerCase().startsWith(nextValueTokenPrefix)) {
              addSuggestion(fieldVal.substring(prefixLen));
            }
          }
        }
      }      
      
      if (type != null && (type.equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue()) ||
        type.equals(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue()))) {
        addAutoCompletionSuggestionsForAgentValue(
          opalAgent);
        
      } else {
        // other suggestions may also include
        Vector downChains = new Vector();        
        addDownchains(opalAgent, downChains);
        addAutoCompletionSuggestionsForAgents(downChains);
      }
    }
  }

  /**
   * Does any other claimer exist that claims after this claim.
   */
  private boolean claimAfter(ClaimBase claim) {
    for (int i = 0; i < claimers.getSize(); i++) {
      ClaimBase otherClaim = claimers.getClaimerInfo(i).claim;
      if (otherClaim != null) {
        if (otherClaim.getFocus().getHighestFocus() > claim.getFocus().getHighestFocus()) {
          return true;
        }
      }
    }
    return false;
  }

  /***
   * Recursively add down chains which are viable for next suggestions.
   * @param agent the parent for downchains to be added
   * @param downChains The growing list of suggestions
   */
  private void addDownchains(XMLBasedInterpretationAgent agent, Vector downChains) {
    // figure out which chains this agent down chains
    Vector downChainAgents = agent.getXmlBasedDownChains();
    for (int i = 0; i < downChainAgents.size(); i++) {
      XMLBasedInterpretationAgent downChainAgent = 
        (XMLBasedInterpretationAgent) downChainAgents.get(i);
      String kwd = getKeyword(downChainAgent);
      
      // Downchains that are already claimed, or that have no keyword to type, are looked through.
      // Their own downchains are collected instead, so only typable, unclaimed agents are
      // suggested.
      if (!claimers.contains(downChainAgent) && kwd != null && 
        kwd.length() > 0) {
        downChains.add(downChainAgent);
      } else {
        addDownchains(downChainAgent, downChains);
      }
    }
  }

  /**
   * Add an Auto Completion base on the input tokens
   * @param agent TemplatizedAgent to auto complete
   */
  private void addAutoCompletionSuggestionsForAgentValue(Agent agent) {
    // Add an auto completion suggestion based on the characters already
    // typed. The focusSet() method of textInput is used to make sure
    // that we do not suggest repeated words
    final int start = 0;
    // This dereferences inputEndUnclaimed without a null check. It is reached only through
    // addDefaultSuggestions, which runs before giveSuggestions nulls that field.
    int[] focusSet = inputEndUnclaimed.getFocusSet();
    if (focusSet.length == 0) {
      addAutoCompletionSuggestionsForAgentValue(
        agent,
        "");
    } else {
      // get the input from the start offset to the end of the string
      String partialInput = textInput.toString().substring(focusSet[start]);
      // Only the first unclaimed range (focusSet[0]) is completed for values. Keyword completion,
      // by contrast, tries every range start.
      addAutoCompletionSuggestionsForAgentValue(
        agent,
        partialInput);
    }
  }

  
  /**
   * Add an Auto Completion to values for the given agent
   * @param agent TemplatizedAgent to auto complete
   * @param partialInput the partial input to match
   */
  private void addAutoCompletionSuggestionsForAgentValue(Agent agent,
                                                         String partialInput) {

    // Now suggest any possible spelling completions
    Set values = getFieldValues(
      agent,
      partialInput);
    Iterator valueIt = values.iterator();
    while (valueIt.hasNext()) {
      String value = (String) valueIt.next();
      // Each value is cut by the length of the partial input, so only its untyped remainder is
      // appended.
      addSuggestion(value.substring(partialInput.length()));
    }
    
    // with no partial input suggest known values or a simple enclosed value
    if (partialInput.length() == 0) {
      String[] valuesFromAgent =
        getValueForKnownAgent(
         agent,
         partialInput);
      if (valuesFromAgent != null) {
        for (int i = 0; i < valuesFromAgent.length; i++) {
          addSuggestion(valuesFromAgent[i]);
        }
      } else if (supportsRightGuess(agent)) {
        // With no known sample values, offer a fill-in template of the form ="<xxx>", but only if
        // the agent opts in through its supportRightGuess property.
        addSuggestion(ASSIGNMENT + QUOTE + VARIABLE + QUOTE);
      }
    }
  }

  /**
   * Check if we support guessing on the right side of a field.
   */
  boolean supportsRightGuess(Agent agent) {
    boolean supportsTemplate = false;
    
    // check if we support template fill-ins
    if (agent instanceof XMLBasedInterpretationAgent) {      
      Boolean isTemplateSupported = (Boolean)((XMLBasedInterpretationAgent)agent).
      getPropertyValue("supportRightGuess");
      if (isTemplateSupported != null && isTemplateSupported) {
        supportsTemplate = true;
      }
    }
    return supportsTemplate;
  }

  /**
   * Get list of possible values that make sense to the agent as a fill in
   * question.
   */
  Set getFieldValues(Agent agent, String partialInput) {
    // TreeSet keeps the values sorted and drops duplicates collected across several matchers.
    Set values = new TreeSet();
    
    if (agent instanceof XMLBasedInterpretationAgent) {      
      // cast as string to blast the warning
      String id = (String)((XMLBasedInterpretationAgent)agent).
        getPropertyValue("liveInterpretationTable");
      if (id != null) {
        List matchers = 
          agentNetwork.getLiveInterpretationAgent().getMatchers();
        for (int matcherIndex = 0; matcherIndex < matchers.size();
          matcherIndex++) {

          LiveInterpretationMatcher matcher = 
            (LiveInterpretationMatcher) matchers.get(matcherIndex);
          String liveInterpretationField = 
            matcher.getLiveInterpretationDefintionStore().getSearchField(id);
          if (liveInterpretationField != null) {
            LiveInterpretationResults results =
              matcher.performQuery(
                partialInput,
                liveInterpretationField,
                2,
                MAX_FIELD_VALUE_SUGGESTIONS);
            
            if (results != null) {
              if (results.size() > 0) {
                // This flag stays true for the rest of the call once any matcher returns rows,
                // even if every value is later skipped.
                liveInterpretationDataAdded = true;
              }
              
              for (int resultsIndex = 0; resultsIndex < results.size();
                resultsIndex++) {
                
                Iterator valueIt = results.get(resultsIndex).values().iterator();
                while (valueIt.hasNext()) {
                  String value = valueIt.next().toString();                                    
                  // already exists in input
                  if (textInput.toString().toLowerCase().indexOf
                      (value.toLowerCase()) == -1) {
                    // Values already present anywhere in the input are skipped, compared without
                    // case, so a value is not suggested twice.
                    values.add(value);  
                  }
                }
              }
            }
          }
        }
      }
    }
    return values;
  }
  
  /**
   * Compiles a list of all applicable fields for which this program finds claims.
   * Method must be carefully edited when new claimer types are supported because
   * it ignores many claimer fields.
   *
   * @returns a list of Agent objects
   */
  private List getCurrentFields() {
    List fields = new ArrayList();
    for (int i = 0; i < fieldAgents.size(); i++) {
      if (fieldAgents.get(i) instanceof TemplatizedAgent) {
        TemplatizedAgent fieldAgent = (TemplatizedAgent) fieldAgents.get(i);
        ClaimBase claim = makeClaimOnInput(fieldAgent);
        if (claim != null) {
          addClaimer(
            fieldAgent,
            claim,
            getDistanceToClosestUpchainObject(fieldAgent)
          );
          fields.add(fieldAgent);
        }
      }
    }
    
    // add any context fields
    if (this.isFollowupByDefault() && singleSuggestionsForFields) {
      // Context fields are added only to the returned list and are not registered as claimers.
      // They therefore never change inputEndUnclaimed or the claimer order.
      List contextFields = getContextFields();
      for (int contextIndex = 0; contextIndex < contextFields.size();
        contextIndex++) {

        if (!fields.contains(contextFields.get(contextIndex))) {
          fields.add(contextFields.get(contextIndex));
        }
      }
    }
    
    return fields;
  }

  /**
   * Return how far the fieldAgent is from the nearest upchain that is an object.
   *
   * @param fieldAgent 
   * @return the distance to the end, -1 if the object is not found.
   */
  private int getDistanceToClosestUpchainObject(TemplatizedAgent fieldAgent) {
    int dist = -1;
    for (int claimerInfoIndex = 0; claimerInfoIndex < claimers.getSize();
      claimerInfoIndex++) {

      if (claimers.getClaimerInfo(claimerInfoIndex).claimer instanceof 
          XMLBasedInterpretationAgent
        && isObjectAgent((XMLBasedInterpretationAgent) claimers.getClaimerInfo(
          claimerInfoIndex).claimer)) {
        // The distance comes from the first object claimer that has this field somewhere below it.
        // The result is -1 when no registered object reaches it.
        dist = claimers.getClaimerInfo(claimerInfoIndex).downChainDistanceTo(
          fieldAgent);
        if (dist != -1) {
          break;
        }
      }
    }
    
    return dist;
  }

  /**
   * Compiles a list of all applicable objects for which this program finds claims.
   * Method must be carefully edited when new claimer types are supported because
   * it ignores many claimer fields.
   *
   * @returns a list of Agent objects
   */
  private List getCurrentObjects() {
    List objectAgentsFound = new ArrayList();
    for (int i = 0; i < objectAgents.size(); i++) {
      if (objectAgents.get(i) instanceof TemplatizedAgent) {
        TemplatizedAgent objectAgent = (TemplatizedAgent) objectAgents.get(i);
        ClaimBase claim = makeClaimOnInput(objectAgent);
        if (claim != null) {
          addClaimer(
            objectAgent,
            claim,
            0);
          objectAgentsFound.add(objectAgent);
        }
      }
    }
    
    // Context objects are used only when the input itself names no object. Like context fields,
    // they are not registered as claimers.
    if (objectAgentsFound.size() == 0 && this.isFollowupByDefault()) {
      objectAgentsFound = getContextObjects();
    }
    
    return objectAgentsFound;
  }

  /**
   * Compiles a list of all applicable commands for which this program finds claims.
   * Method must be carefully edited when new claimer types are supported because
   * it ignores many claimer fields.
   *
   * @returns
   */
  private TemplatizedAgent getCurrentCommand() {
    TemplatizedAgent commandAgentFound = null;
    for (int i = 0; i < commandAgents.size(); i++) {
      if (commandAgents.get(i) instanceof TemplatizedAgent) {
        TemplatizedAgent commandAgent =
          (TemplatizedAgent) commandAgents.get(i);
        ClaimBase claim = makeClaimOnInput(commandAgent);
        if (claim != null) {
          addClaimer(
            commandAgent,
            claim,
            0);
          // Every matching command is registered as a claimer, but the last one matching in list
          // order is returned.
          commandAgentFound = commandAgent;
        }
      }
    }
    
    if (commandAgentFound == null && this.isFollowupByDefault()) {
      commandAgentFound = getContextCommand();
    }
    
    return commandAgentFound;
  }

  /**
   * Return a list of fields that were set by the last agent that
   * was talked to.
   * 
   * @return list (TemplatizedAgent) of context fields
   */
  private List getContextFields() {
    List contextFields = new ArrayList();
    Context context = textInput.getContext();
    
    if (context != null) {
      ActuationBaseInterface actuation = 
        context.getPreviousActuation();
      if (actuation instanceof XmlActuation) {
        XmlActuation xmlActuation =
          (XmlActuation) actuation;
        for (int fieldIndex = 0; fieldIndex < fieldAgents.size(); fieldIndex++) {
          if (fieldAgents.get(fieldIndex) instanceof TemplatizedAgent) {
            TemplatizedAgent fieldAgent =
              (TemplatizedAgent) fieldAgents.get(fieldIndex);
            
            // only use fields that exist in the response
            if (xmlActuation.findXmlElement(fieldAgent.getTag(),
              fieldAgent.getUri()).size() > 0) {
              contextFields.add(fieldAgent);
            }
          }
        }
      }
    }

    return contextFields;
  }

  /**
   * Return a list of objects that were set by the last agent that
   * was talked to.
   * 
   * @return list (TemplatizedAgent) of context objects
   */
  private List getContextObjects() {
    List contextObjects = new ArrayList();
    Context context = textInput.getContext();
    
    if (context != null) {
      ActuationBaseInterface actuation = 
        context.getPreviousActuation();
      if (actuation instanceof XmlActuation) {
        XmlActuation xmlActuation =
          (XmlActuation) actuation;
        for (int objectIndex = 0; objectIndex < objectAgents.size(); objectIndex++) {
          if (objectAgents.get(objectIndex) instanceof TemplatizedAgent) {
            TemplatizedAgent objectAgent =
              (TemplatizedAgent) objectAgents.get(objectIndex);
            
            // only use objects that exist in the response
            if (xmlActuation.findXmlElement(objectAgent.getTag(),
              objectAgent.getUri()).size() > 0) {
              contextObjects.add(objectAgent);
            }
          }
        }
      }
    }

    return contextObjects;
  }
  
  /**
   * Return the command that should be used if this is treated as a follow-up
   * for a command or field.
   */
  private TemplatizedAgent getContextCommand() {
    TemplatizedAgent commandAgentFound = null;
    Context context = 
      textInput.getContext();
    if (context != null) {
      ActuationBaseInterface actuation = 
        context.getPreviousActuation();
      if (actuation instanceof XmlActuation) {
        XmlActuation xmlActuation =
          (XmlActuation) actuation;
        for (int commandIndex = 0; commandIndex < commandAgents.size(); commandIndex++) {
          if (commandAgents.get(commandIndex) instanceof TemplatizedAgent) {
            TemplatizedAgent commandAgent =
              (TemplatizedAgent) commandAgents.get(commandIndex);
            
            // only use commands that exist in the response
            if (xmlActuation.findXmlElement(commandAgent.getTag(),
              commandAgent.getUri()).size() > 0) {
              // The last command in list order found in the previous response wins.
              commandAgentFound = commandAgent;
            }
          }
        }
      }
    }
    
    return commandAgentFound;
  }

  /**
   * Returns true if the top level agent indicates followups by default.
   */
  private boolean isFollowupByDefault() {
    boolean isFollowupByDefault = false;
    TemplatizedAgent topAgent  = getTopAgent();
    if (topAgent != null) {
      isFollowupByDefault = 
        topAgent.isFollowup(textInput);
    }

    return isFollowupByDefault;
  }

  /**
   * Return the top level agent.
   *
   * @return TemplatizedAgent agent
   */
  private TemplatizedAgent getTopAgent() {
    TemplatizedAgent topAgent  = null;
    try {
      Agent firstAgent = 
        agentNetwork.getAgent(TOP_AGENT_NAME);
      if (firstAgent instanceof TemplatizedAgent) {
        topAgent = (TemplatizedAgent) firstAgent;
      }
    } catch (IllegalArgumentException e) {
      // A missing top agent is reported as IllegalArgumentException. It is treated like a
      // non-templatized one, and followup mode is then off.
      topAgent = null;
    }
    return topAgent;
  }

  /**
   * Add an agent/claim combination to the information cached on
   * the input object.
   *
   * @param agent to cache
   * @param claim to cache
   * @param distanceToObject distance of the claiming agent to the object
   */
  private void addClaimer(
    Agent agent,
    ClaimBase claim,
    int distanceToObject) {

    // A claim covering the last token leaves nothing unclaimed at the end, so the unclaimed focus
    // is replaced. This indexes the last token, so it assumes the input has at least one token. It
    // is reached only once some agent has made a claim.
    if (claim.getFocus().includes(inputTokens[(inputTokens.length - 1)].
      getFocusLite())) {
      inputEndUnclaimed = FocusCache.getFocus();
    }
    
    // If this claim starts right after what we last knew was unclaimed and
    // a total claim is now made this input then we use this claimer to
    // refine our knowledge on what portion of the input is still unclaimed
    if (inputEndUnclaimed.size() > 0) {
      // Everything from the start of the unclaimed part through the end of this claim counts as
      // claimed. For example, unclaimed 5..12 and a claim ending at 10 leave only 11..12
      // unclaimed. Any gap before the claim is removed as well.
      FocusBase newlyClaimed = new FocusBase(inputEndUnclaimed.
        getLowestFocus(), claim.getFocus().getHighestFocus());
      inputEndUnclaimed = claim.getInputBase().getFocusWithSubtract(inputEndUnclaimed, newlyClaimed);
    }
    
    claimers.addClaimer(agent, claim, distanceToObject);
  }

  /**
   * Add all command agents to the list given.
   */
  private void addApplicableCommandAgentsToList(
    List resultList) {

    for (int commandIndex = 0; commandIndex < commandAgents.size();
      commandIndex++) {
      resultList.add(commandAgents.get(commandIndex));
    }
  }

  /**
   * Add all object agents to the list given that downchain from the command or
   * objects given.
   *
   * @param command possible parent of the object agents
   * @param parentObjects possible objects on which the object agents
   *   downchain
   * @param resultList list to which matches should be added
   */
  private void addApplicableObjectAgentsToList(
    TemplatizedAgent command,
    List parentObjects,
    List resultList) {

    // check (and add to list) all downchains from the command
    addDownchainsToList(
      command, 
      parentObjects, 
      resultList);
  }  

  /**
   * Add all the field agents that downchain under the parent objects that 
   * claimed parts of the above query.  Also add in the fields that match 
   * without parents.
   */
  private void addApplicableFieldAgentsToList(
    List parentObjects,
    List fieldsToExclude,
    List resultList) {
    
    // look from objects to fields
    for (int parentIndex = 0; parentIndex < parentObjects.size();
      parentIndex++) {      
      TemplatizedAgent parentAgent = 
        (TemplatizedAgent) parentObjects.get(parentIndex);        
      
      // find all applicable field agents for this agent.  This may
      // include fields that exist as downchains, but it may also
      // include Result composite field agents
      addDownchainsToList(
        parentAgent,        
        subtract(fieldAgents, fieldsToExclude),
        resultList);
    }
  }
  
  /**
   * Check each downchain of 'agent' and if they are in candidateChildren
   * put them in resultList.
   */
  private void addDownchainsToList(
    TemplatizedAgent agent,
    List candidateChildren,
    List resultList) {

    // figure out which chains this agent down chains
    Vector downChainAgents = agent.getXmlBasedDownChains();
    for (int i = 0; i < downChainAgents.size(); i++) {      
      XMLBasedInterpretationAgent downChainAgent = 
        (XMLBasedInterpretationAgent) downChainAgents.get(i);
      // add the downchains to list if anybody can parse one of its downchains
      for (int j = 0; j < candidateChildren.size(); j++) {
        if (downChainAgent.equals(candidateChildren.get(j)) &&
          !resultList.contains(candidateChildren.get(j))) {
          resultList.add(candidateChildren.get(j));
        }
      }      
    }
  }

  /**
   * Add all the object agents that upchain the relevant agents.
   */
  private void addApplicableObjectAgentsToList(
    List fieldsClaiming,
    List objectAgents,
    List resultList) {
    // look from fields to objects
    for (int parentIndex = 0; parentIndex < fieldsClaiming.size();
      parentIndex++) {      
      TemplatizedAgent parentAgent = 
        (TemplatizedAgent) fieldsClaiming.get(parentIndex);
      
      // find all applicable upchain agents for this agent
      addUpchainsToList(
        parentAgent,        
        objectAgents,
        resultList);      
    }
  }

  /**
   * Check each upchain of 'agent' and if they are in candidateUpchains
   * put them in resultList.
   */
  private void addUpchainsToList(
    TemplatizedAgent agent,
    List candidateUpchains,
    List resultList) {

    // figure out which chains this agent up chains
    Vector upChainAgents = agent.getXmlBasedUpChains();
    for (int i = 0; i < upChainAgents.size(); i++) {      
      XMLBasedInterpretationAgent upChainAgent = 
        (XMLBasedInterpretationAgent) upChainAgents.get(i);
      // add the upchains to list if they are among the candidates
      for (int j = 0; j < candidateUpchains.size(); j++) {
        if (upChainAgent.equals(candidateUpchains.get(j)) &&
          !resultList.contains(candidateUpchains.get(j))) {
          resultList.add(candidateUpchains.get(j));
        }
      }      
    }
  }
    

  /**
   * Given an agent returns the claim the agent makes on the current
   * text input.
   *
   * @param inputAgent the agent doing the claim
   * @return a ClaimBase which is the claim
   */
  private ClaimBase makeClaimOnInput(TemplatizedAgent inputAgent) {
    ClaimBase claim = null;
    String kwd = getKeyword(inputAgent);
    if (kwd != null && kwd.length() > 0) {
      // An agent with no keyword never claims anything here, so it can never be a current command,
      // object or field.
      ClaimManager manager = new ClaimManager(inputAgent.getCriteria(),
        inputAgent.getAddress());
      ClaimListBase claims = null;
      NLTPConditionBase condition = makeDefaultCondition(inputAgent);
      
      // A condition that failed to parse claims nothing.
      ClaimListBase nonOverlappingClaims = (condition == null) ? null : condition.match(textInput, manager);
      if (nonOverlappingClaims != null) {
        claims = new ClaimListBase();
        claims.addIfNoneBetterLite(nonOverlappingClaims,
          new ClaimComparerBase(inputAgent.getCriteria()));
        
        // Of the best non-overlapping claims, the one ending furthest into the input wins. On ties
        // the later claim in the list wins, because the test is >=.
        claim = claims.getClaimLite(0);
        for (int index = 1; index < claims.size(); index++) {          
          if (claims.getClaimLite(index).getFocus().getHighestFocus() >= 
            claim.getFocus().getHighestFocus()) {
            claim = claims.getClaimLite(index);          
          }
        }
      }
    }
    return claim;
  }

  /**
   * Return a condition for matching a field or object.
   *
   * @param agent to build the condition for
   */
  private NLTPConditionBase makeDefaultCondition(TemplatizedAgent agent) {
    NLTPConditionBase condition = null;
    
    // for field things return the keyword plus possible variable
    if (agent.getAgentType() != null && 
      (agent.getAgentType().equals(XmlActuation.FIELD_TYPE_ATTRIBUTE.getValue()) || 
       agent.getAgentType().equals(XmlActuation.RELATION_TYPE_ATTRIBUTE.getValue()) || 
       agent.getAgentType().equals(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue()))) {
      
      ConditionTemplateProperty andKwdCondition = 
        (ConditionTemplateProperty)agent.getTemplateProperty(AND_KWD_PROPERTY);

      // check if we treat this field keyword as an actual join
      if (agent.getTemplateProperty(SUPPORT_JOIN_PROPERTY) != null &&
          ((BooleanTemplateProperty) agent.getTemplateProperty(
            SUPPORT_JOIN_PROPERTY)).getValue() && 
          andKwdCondition != null) {
        // The join form also allows the agent's "and" keyword condition after the field phrase. A
        // parse failure leaves the condition null.
        try {
          condition = 
            new OrderedCondition(
              new AdjacentCondition(makeKwdCondition(agent),              
                new OptionalCondition(
                  new AdjacentCondition(
                    new OptionalCondition(makeTokenCondition(agent, ASSIGNMENT)),
                    new VariableCondition(
                      makeTokenCondition(agent, QUOTE),
                      makeTokenCondition(agent, QUOTE),
                      agent.getName(),
                      0, 100, null)))), 
                new OptionalCondition(andKwdCondition.getCondition(agent)));
        } catch (ParseException e) {
          log.error("unable to parse join condition for agent " + 
            agent.getName());
          condition = null;
        }        
      // don't care about bridge but care about value
      } else {
        // This matches the keyword, optionally followed directly by an optional "=" and a quoted
        // value. For example, price, price "10" and price = "10" all match.
        condition = 
          new AdjacentCondition(makeKwdCondition(agent), 
            new OptionalCondition(
              new AdjacentCondition(
                new OptionalCondition(makeTokenCondition(agent, ASSIGNMENT)),
                new VariableCondition(
                  makeTokenCondition(agent, QUOTE),
                  makeTokenCondition(agent, QUOTE),
                  agent.getName(),
                  0, 100, null))));
      }      
    } else {
      // for command and other things just return the plain field kwd
      condition = makeKwdCondition(agent);
    }        
    return condition;
  }

  /**
   * Return a condition for only the keyword portion of this agent.
   */
  private NLTPConditionBase makeKwdCondition(TemplatizedAgent agent) {
    NLTPConditionBase kwdCondition = null;
    String kwd = getKeyword(agent);
    if (kwd != null && kwd.length() > 0) {
      kwdCondition = makeTokenCondition(agent, kwd);
    }
    if (kwdCondition != null && agent instanceof XMLBasedInterpretationAgent) {      
      // cast as string to blast the warning
      String property = (String)((XMLBasedInterpretationAgent)agent).
        getPropertyValue(PREPOSITION_PROPERTY);

      if (property != null) {
        TokenCondition prepCondition = makeTokenCondition(agent, property);
        OptionalCondition optionalPreposition = new OptionalCondition(prepCondition);
        // The preposition is optional and must directly precede the keyword, so "by price" and
        // "price" both match.
        kwdCondition = new AdjacentCondition(optionalPreposition, kwdCondition);
      }
    }
    
    return kwdCondition;
  }
  
  /**
   * Return a token condition for the given token/agent pair.
   *
   * @TODO I think the usage of getDomain() here is wrong and could cause 
   * problems when more than one list shares a common domain name.  That would
   * allow one list's word forms to accidentally pollute the other.
   */
  private TokenCondition makeTokenCondition(TemplatizedAgent agent,
                                            String token) {
    TokenizedText tokenizedText = new TokenizedText(token);
    TokenMatcherBase tokenMatcher = new TokenMatcher(true,
      agentNetwork.getDomain(agent.getDomainName()));
    return new TokenCondition(tokenizedText,
      new TokenMatcherBase[] {tokenMatcher}, agent.getSynonymTable());
  }

  /**
   * Loop through the agents, determine if there are any commands, objects and
   * fields in the AgentNetwork and store them in objectAgents, commandAgents
   * and fieldAgents respectively. Returns true if the agent network and its
   * opal name are set.
   */
  public boolean refreshAgentNetwork() {
    // here we initialize the relevant agents
    // first make sure there are no previous values in there
    commandAgents.clear();
    // The lists are emptied before the null check. If the network is not ready, the lists stay
    // empty and refreshNeeded stays true, so the next giveSuggestions call tries again.
    objectAgents.clear();
    fieldAgents.clear();

    // first check to see whether the agentNetwork has been set
    if (agentNetwork != null && agentNetwork.getOpalName() != null) {
      Agent[] commands = agentNetwork.findAgentsWithProperty(XmlActuation.TYPE_ATT_NAME, 
        XmlActuation.COMMAND_TYPE_ATT_VALUE);
      for (int i = 0; i < commands.length; i++) {
        commandAgents.add(commands[i]);
      }
      
      Agent[] objects = agentNetwork.findAgentsWithProperty(XmlActuation.TYPE_ATT_NAME, 
        XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue());
      for (int i = 0; i < objects.length; i++) {
        objectAgents.add(objects[i]);
      }

      Agent[] interpretationAgents = agentNetwork.findAgentsWithProperty
        ("Tag", null);
     
      // field agents is a combination of both all the tagged agents which are not object
      // or command agents
      fieldAgents.clear(); 
      for (int i = 0; i < interpretationAgents.length; i++) {
        if (interpretationAgents[i] instanceof XMLBasedInterpretationAgent) {
          XMLBasedInterpretationAgent iAgent = (XMLBasedInterpretationAgent) interpretationAgents[i];
          String kwd = getKeyword(iAgent);
          // look for field agents that have a keyword and tag
          if (kwd != null && kwd.length() > 0 && iAgent.getTag() != null &&
            iAgent.getTag().length() > 0 && !isCommandAgent(iAgent) && 
            !isObjectAgent(iAgent) && !isTopAgent(iAgent) && !isSystemAgent(iAgent)) {
            // A field is any tagged agent with a keyword that is not a command, object, top or
            // system agent.
            fieldAgents.add(iAgent);
          }
        }
      }
      // This is reached only when both the network and its opal name are set.
      refreshNeeded = false;
      return true;
    }
    return false;
  }
  
  /**
   * Return true if this is an object agent.
   */
  private boolean isObjectAgent(XMLBasedInterpretationAgent agent) {
    // cast as string to blast the warning
    String property = (String)agent.
      getPropertyValue(XmlActuation.TYPE_ATT_NAME);
    return property != null && 
      property.equals(XmlActuation.OBJECT_TYPE_ATTRIBUTE.getValue()) ;
  }
  
  /**
   * Return true if this is a command agent. 
   */
  private boolean isCommandAgent(XMLBasedInterpretationAgent agent) {
    // cast as string to blast the warning
    String property = (String)agent.
      getPropertyValue(XmlActuation.TYPE_ATT_NAME);
    return property != null && 
      property.equals(XmlActuation.COMMAND_TYPE_ATTRIBUTE.getValue()) ;
  }
  
  /**
   * Return true if this is a top agent. 
   */
  private boolean isTopAgent(XMLBasedInterpretationAgent agent) {
    // cast as string to blast the warning
    String property = (String)agent.
      getPropertyValue(XmlActuation.TYPE_ATT_NAME);
    return property != null && 
      property.equals(XmlActuation.INTERPRETATION_TYPE_ATTRIBUTE.getValue());
  }
  
  /**
   * Return true if this is a system agent. 
   */
  private boolean isSystemAgent(XMLBasedInterpretationAgent agent) {
    // cast as string to blast the warning
    String property = (String)agent.
      getPropertyValue(XmlActuation.TYPE_ATT_NAME);
    return property != null && 
      property.equals(XmlActuation.INTENT_TYPE_ATTRIBUTE.getValue());
  }

  /**
   * Combine the input plus suggestions.
   */
  private String[] combineInputAndSuggestions(String separator) {
    String[] completions = new String[0];
    if ((suggestions != null) && (suggestions.size() > 0)) {
      completions = new String[suggestions.size()];
      for (int i = 0; i < suggestions.size(); i++) {
        // Each suggestion is only the missing remainder, so the full completion is the input plus
        // the separator plus that remainder.
        completions[i] = textInput.toString() + separator + suggestions.get(i);
      }
    }
    return completions;
  }

  /**
   * Initialize the text input with the given context.
   *
   * @param input string to parse
   * @param identifier context to use
   */
  private void initInput(String input, ChainIdentifier identifier) {
    // All per-call state is reset here. suggestions, claimers and the unclaimed focus are instance
    // fields, so one instance must not serve concurrent calls.
    textInput = new TextInput(input);
    inputTokens = textInput.getTokens();
    if (identifier != null) {
      textInput.setContext(
        agentNetwork.getInteractionAgent().getContext(
          identifier));
    }
    // Initially the whole input is unclaimed. addClaimer narrows this as claims are found.
    inputEndUnclaimed = textInput.getTotalFocus();
    suggestions.clear();
    claimers.clear();
    liveInterpretationDataAdded = false;
  }
  
  /**
   * Return true if there is an unmatched end quote in the input.
   */
  private boolean noMatchingEndQuote() {
    boolean unmatched = false;
    if (inputTokens != null) {
      for (int i = 0; i < inputTokens.length; i++) {
        String token = inputTokens[i].toString();
        // Each quote flips the state, so a single token like "Bob" that carries both quotes
        // leaves it matched.
        for (int j = token.indexOf(QUOTE); j >= 0; j = token.indexOf(QUOTE, j + 1)) {
          unmatched = !unmatched;
        }
      }
    }
    return unmatched;
  }
  
  /**
   * Returns a list of any known synonyms for 'keyword' in this domain.
   *
   * @param agent the name of the agent for which synonyms are being used
   * @param domainName the name of the domain for which the synonyms should
   *   be found
   * @param keyword the token we need synonyms for
   *
   * @return a valid arrayList if any synonyms are found else it returns null
   */
  private SynonymList getSynonyms(String agent, String domainName, 
                                  String keyword) {
    SynonymTable synonymTable = 
      agentNetwork.getSynonymTable(agent, domainName);
    if (synonymTable != null) {
      try {
        return synonymTable.getSynonyms(keyword);
      } catch (DataSourceException dbException) {
        log.error(dbException);
        return null;
      }
    } else {
      return null;
    }
  }


  /**
   * Returns all items in first that are not in second.
   * Notes: Neither list is changed.
   *
   * @param first a list of objects
   * @param second a list of objects
   *
   * @return a List containing the objects in the first list that are not
   *      in the second list
   */
  private List subtract(List first, List second) {
    // The first list must be an ArrayList for this cast. Callers pass fieldAgents.
    List result = (List) ((ArrayList) first).clone();
    result.removeAll(second);
    return result;
  }

  /**
   * Add suggestion to the list of suggestions avoiding duplicates.
   *
   * @param suggestion
   */
  private void addSuggestion(String suggestion) {
    // Keeps the first occurrence and the insertion order, so earlier passes rank first in the
    // result.
    if (!suggestions.contains(suggestion)) {
      suggestions.add(suggestion);
    }
  }

  /**
   * Given the hierarchy of agents, return a list of possible
   * values for a given agent.
   *
   * @param agent agent to base list on
   * @param partialInput portion of text that may match the list
   *
   * @return sample values for the agent's domain, or null if none are known
   */
  private String[] getValueForKnownAgent(Agent agent, String partialInput) {
    String[] result = null;
    ComponentNetworkAgent componentNet = null;
    
    // There is a network agent that listens to the agent
    if (agent instanceof TemplatizedAgent) {
      TemplatizedAgent opalAgent = (TemplatizedAgent) agent;
      String type = opalAgent.getAgentType();
      if (type != null) {
        if (type.equals(XmlActuation.COMPONENTPROXY_TYPE_ATTRIBUTE.getValue())) {
          Vector listeners = opalAgent.getListenersTo
          (MessageLibrary.getMessage
            (InterpretItMessage.class.getName()));
          // Sample values are known only for a component proxy with exactly one listener for
          // InterpretIt, and only when that listener is a ComponentNetworkAgent.
          if (listeners != null && listeners.size() == 1 && listeners.get(0) 
            instanceof ComponentNetworkAgent) {
            componentNet = (ComponentNetworkAgent) listeners.get(0);
          } 
        }
      }
    }
    
    // get templatized agent based on component network agent
    if (componentNet != null) {
      TemplatizedAgent bottomAgent = componentNet.getTopAgent();
      String domainName = bottomAgent.getDomainName();
      // The date and time samples are built from the current time when called, using the library's
      // format patterns.
      if (domainName.equals("date_time") || domainName.equals("date_time_range")) {
        String dateTimeFmtPattern = DateResourceBundle.NL_DATE_TIME_EXPRESSION_FORMAT;
        SimpleDateFormat dateTimeFmt = new SimpleDateFormat(dateTimeFmtPattern);
        Calendar cal = new GregorianCalendar();
        result = new String[6];
        result[0] = dateTimeFmt.format(cal.getTime());
        result[1] = "today";
        result[2] = "tomorrow";
        result[3] = "morning";
        result[4] = "afternoon";
        result[5] = "evening";
      } else if (domainName.equals("date")) {
        String dateFmtPattern = DateResourceBundle.NL_DATE_EXPRESSION_FORMAT;
        SimpleDateFormat dateFmt = new SimpleDateFormat(dateFmtPattern);
        Calendar cal = new GregorianCalendar();
        result = new String[3];
        result[0] = dateFmt.format(cal.getTime());
        result[1] = "today";
        result[2] = "tomorrow";
      } else if (domainName.equals("time")) {
        String dateTimeFmtPattern = DateResourceBundle.NL_TIME_EXPRESSION_FORMAT;
        SimpleDateFormat dateTimeFmt = new SimpleDateFormat(dateTimeFmtPattern);
        Calendar cal = new GregorianCalendar();
        result = new String[4];
        result[0] = dateTimeFmt.format(cal.getTime());
        result[1] = "morning";
        result[2] = "afternoon";
        result[3] = "evening";
      } else if (domainName.equals("name")) {
        // we don't do name because a user could be constructing it
      } else if (domainName.equals("cost")) {
        result = new String[1];
        result[0] = "$20";
      } else if (domainName.equals("address")) {
        result = new String[1];
        result[0] = "palo alto, ca";
      } else if (domainName.equals("duration")) {
        result = new String[1];
        result[0] = "1 hour";
      } else if (domainName.equals("email")) {
        result = new String[1];
        result[0] = "user@mail.example";
      } else if (domainName.equals("us_phone")) {
        result = new String[1];
        result[0] = "(555) 010 0199";
      } else if (domainName.equals("url")) {
        result = new String[1];
        result[0] = "http://www.vendor.example";
      } else if (domainName.equals("integers")) {
        result = new String[1];
        result[0] = "12";
      } else if (domainName.equals("decimals")) {
        result = new String[1];
        result[0] = "12.5";
      }
      // Fixed sample values also count as added data for liveInterpretationDataAdded.
      if (result != null) {
        liveInterpretationDataAdded = true;
      }
    }
    
    return result;
  }

  /**
   * Return true if we should suggest a single field at a time and make the
   * fields all context requirements.
   */
  public boolean isSingleSuggestionsForFields() {
    return singleSuggestionsForFields;
  }
  
  /**
   * Set the field value suggestion, true if we should not suggest potential
   * next field values.
   */
  public void setSingleSuggestionsForFields(boolean singleSuggestionsForFields) {
    this.singleSuggestionsForFields = singleSuggestionsForFields;
  }

  /**
   * Returns true if we could find any live interpretation type data by looking
   * at the columns it could map to.
   */
  public boolean liveInterpretationDataAdded() {
    return liveInterpretationDataAdded;
  }

  /**
   * True if field suggestions may be given when no command, object or
   * field has been found in the input.
   */
  public boolean isGiveSuggestionsWithoutObject() {
    return giveSuggestionsWithoutObject;
  }

  /**
   * Flag set when the interpreter should give out suggestions if it could not
   * find an object.
   */
  public void setGiveSuggestionsWithoutObject(boolean giveSuggestionsWithoutObject) {
    this.giveSuggestionsWithoutObject = giveSuggestionsWithoutObject;
  }
  
  /**
   * Inner class encapsulating an agent/claim pair.
   */
  class ClaimerInfo {

    /**
     * The claimer.
     */
    Agent claimer;

    /**
     * The claim the Agent made.
     */
    ClaimBase claim;

    /**
     * Distance of the claimer to the object, -1 if unknown.
     */
    int distanceToObject;

    /**
     * Constructor.
     *
     * @param newClaimer claiming agent
     * @param newClaim claim made
     * @param distanceToObject distance of the claimer to the object
     */
    public ClaimerInfo(Agent newClaimer,
      ClaimBase newClaim, int distanceToObject) {
      claimer = newClaimer;
      claim = newClaim;
      this.distanceToObject = distanceToObject;
    }

    /**
     * @see Object#toString()
     *
     * @return a string describing the claimer
     */
    public String toString() {
      if (claimer != null) {
        return claimer.toString();
      } else {
        return super.toString();
      }
    }

    /**
     * Return the claim made by the claimer.
     *
     * @return the claim
     */
    public ClaimBase getClaim() {
      return claim;
    }

    /**
     * Return the claiming agent.
     *
     * @return the claimer
     */
    public Agent getClaimer() {
      return claimer;
    }

    /**
     * Return the distance to the given agent in the agent network (negative if
     * not in chain).
     */
    private int downChainDistanceTo(Agent agent) {
      int distance = -1;
      // The distance is -1 unless both agents are AASAPAgents.
      if (agent instanceof AASAPAgent && claimer instanceof AASAPAgent) {
        distance = ((AASAPAgent) claimer).downChainDistanceTo(
          (AASAPAgent) agent);
      }
      return distance;
    }
  }

  /**
   * Inner class encapsulating a list of agent/claim pairs.
   */
  class ClaimerInfoList {

    
    List claimerInfos = new ArrayList();
    
    /**
     * Constructor.
     */
    public ClaimerInfoList() {
    }
    
    /**
     * Return true if we contain the given agent.
     *
     * @return true if we contain the given agent.
     */
    public boolean contains(XMLBasedInterpretationAgent agent) {
      boolean contains = false;
      
      for (int i = 0; i < getSize(); i++) {
        // Agents are compared by address, not by identity.
        if (getClaimerInfo(i).claimer.getAddress().equals(agent.getAddress())) {
          contains = true;
        }
      }
      return contains;
      
    }
    
    /**
     * Add a new claimer to the list while ordering the list such that:
     * <ol>
     * <li>Claimers close to the objects come before claimers further from 
     * objects.</li>
     * <li>Claimers with lower focus come before more focused ones.</li>
     * </ol>
     * <p>
     * In the special case in which a claimer claims the same part of the input
     * the claimer closest to the object is placed first.
     * <p>
     * Claims that entirely contain other claims must always be added later
     * (otherwise claimer information would be lost on contained claims).
     * This ordering is assumed when iterating through the list later.
     * 
     * @param claimer to be added
     * @param claim to be added
     * @param distanceToObject claimer distance to the object
     * @return the index of the inserted claimer, -1 if it was not added
     */
    public int addClaimer(
      Agent claimer,
      ClaimBase claim,
      int distanceToObject) {
      
      int index = 0;
      FocusBase claimFocus = claim.getFocus();
      ClaimerInfo claimerInfo = new ClaimerInfo(
        claimer,
        claim,
        distanceToObject);
      
      // claimers not connected to an object go after the leading claimers
      // that are connected to one
      if (distanceToObject == -1) {
        // A claimer not connected to an object (-1) is never placed ahead of the leading run of
        // connected claimers, so the scan starts after that run.
        for (int i = 0; i < getSize() && 
          getClaimerInfo(i).distanceToObject != -1; i++) {
          index++;
        }
      }
      
      // make sure we only add objects that have the largest focus for that domain
      if (objectAgents.contains(claimer)) {
        // Only the widest object claim over a span is kept. A new object claim inside an existing
        // one is dropped and -1 is returned. Existing object claims inside the new one are
        // removed. Objects arrive with distance 0, so the index is still 0 when removals happen.
        List agentsToRemove = new ArrayList();
        for (int i = 0; i < getSize(); i++) {
          ClaimerInfo tempInfo = getClaimerInfo(i);
          if (objectAgents.contains(tempInfo.claimer)) {
            if (tempInfo.claim.getFocus().includes(claim.getFocus())) {
              return -1;
            } else if (claim.getFocus().includes(tempInfo.claim.getFocus())) {
              agentsToRemove.add(tempInfo);
            }
          }
        }
        claimerInfos.removeAll(agentsToRemove);
      }
      
      // Resulting order: entries that start later in the input come first. Among equal starts,
      // entries that end later come first. A claim that contains another sits ahead of it.
      // Identical spans are ordered by distance, with -1 last. So index 0 holds the claim reaching
      // furthest into the input. For example, claims over 5..9 and 0..3 are stored as [5..9,
      // 0..3].
      for (;index < getSize(); index++) {
        FocusBase currentFocus = getClaimerInfo(index).claim.getFocus();
        ClaimerInfo tempClaimerInfo = getClaimerInfo(index);
        
        // Keep the order of claim focii so that 
        // 1. smaller focused ones come first; OR
        // 2. smaller distance to the object is used
        if (currentFocus.equals(claimFocus)) {
          // whenever the claims all claim the same input, let's attempt
          // to use the distanceToObject
          int currentDistanceToObject = tempClaimerInfo.distanceToObject;
          // Same input claimed: the new entry goes after entries that are closer to the object. It
          // goes before entries with distance -1 or with a greater or equal distance.
          if (distanceToObject == -1 || (currentDistanceToObject != -1 &&
            distanceToObject > currentDistanceToObject)) {
            continue;
          } else {
            break;
          }
          
        } else if (currentFocus.includes(claimFocus)) {
          // The new claim lies inside the current one, so it must come after it.
          continue;
        } else if (claimFocus.includes(currentFocus)) {
          // The new claim contains the current one, so it goes in front of it.
          break;
        }
        // The current entry starts earlier than the new claim, so the new claim is inserted before
        // it.
        if (currentFocus.getLowestFocus() < claimFocus.getLowestFocus()) {
          break;
        } else if (currentFocus.getLowestFocus() == 
          claimFocus.getLowestFocus()) {
          
          if (currentFocus.getHighestFocus() < 
            claimFocus.getHighestFocus()) {
            break;
          } else if (currentFocus.getHighestFocus() > 
            claimFocus.getHighestFocus()) {
            continue;
          }

          // same span: order by the distance to the object
          int currentDistanceToObject = tempClaimerInfo.distanceToObject;
          // Same lowest and highest focus but not equal focus sets: fall back to distance, placing
          // the new entry before -1 entries and before entries at least as far from the object.
          if (distanceToObject != -1 && (currentDistanceToObject == -1 ||
            distanceToObject <= currentDistanceToObject)) {
            break;
          }
        } 
      }
      
      // add it at the appropriate index
      claimerInfos.add(index, claimerInfo);
      
      return index;
    }
    
    /**
     * Return the number of claimers we are tracking.
     */
    public int getSize() {
      return claimerInfos.size();
    }
      
    /**
     * Return the specific ClaimerInfo given the claimer's index.
     * 
     * @return ClaimerInfo
     */
    public ClaimerInfo getClaimerInfo(int claimerIndex) {
      return (ClaimerInfo) claimerInfos.get(claimerIndex);
    }
    
    /**
     * Clear the list of claimers.
     */
    public void clear() {
      claimerInfos.clear();
    }
  }
}
