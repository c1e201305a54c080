package com.miretra.hint;

import com.miretra.core.kernel.ChainIdentifier;

/**
<p>Interface class defining what capabilities the objects providing input suggestions
are expected to possess.</p>
*/

public interface InputSuggestorInterface {
  public void setSingleSuggestionsForFields(boolean singleSuggestions);

  /**
   * Both forms return an array of suggestion strings for the given input text. The second also
   * takes a ChainIdentifier.
   */
  public String[] giveSuggestions(String inputString);

  public String[] giveSuggestions(String inputString, ChainIdentifier id);

  public boolean liveInterpretationDataAdded();

}
