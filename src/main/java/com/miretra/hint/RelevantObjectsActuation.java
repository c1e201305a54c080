/*
 * XML element holding a list of relevant actions as a child, plus a linked element for further
 * relevant objects.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.XmlActuation;

public class RelevantObjectsActuation extends XmlActuation {

  DirectCommandsList relevantActions;
  RelevantObjectsActuation relevantObjects;

  static final String OBJECT = "object";

  String getObjectName() {
      // Reads the name from the "object" attribute.
      return this.getAttributes().getAttribute(OBJECT).getValue();
  }

  public DirectCommandsList getRelevantActions() {
      return relevantActions;
  }

  public void setRelevantActions(DirectCommandsList relevantActions) {
      // Removes the old list from the child elements before adding the new one.
      this.remove(this.relevantActions);
      this.add(relevantActions);
      this.relevantActions = relevantActions;
  }

  public RelevantObjectsActuation getRelevantObjects() {
      return relevantObjects;
  }

  public void setRelevantObjects(RelevantObjectsActuation relevantObjects) {
      // Kept only in the field; unlike the actions list, it is not added as a child element.
      this.relevantObjects = relevantObjects;
  }

}
