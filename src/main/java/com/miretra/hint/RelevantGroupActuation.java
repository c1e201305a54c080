/*
 * XML element naming a group and listing the relevant-commands nodes that belong to it, each node
 * kept in a vector and added as a child.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.Attribute;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.Vector;

public class RelevantGroupActuation extends XmlActuation {

  public static final String RELATIONSHIP = "same group";
  static final String GROUPS = "groups";
  Vector relevantCommands;
  String group;
  public static final String RELEVANT_GROUP_TAG = "RelevantGroup";

  public RelevantGroupActuation() {
      super();
      relevantCommands = new Vector();
      this.setTag(RELEVANT_GROUP_TAG);
  }

  public String getGroup() {
      // Uses the field when it is set, otherwise reads the value of the attribute named by GROUPS.
      return group==null?
              this.getAttributes().getAttribute(GROUPS).getValue():
              group;
  }

  public void setGroup(String group) {
      // A null group clears the field but leaves any existing attribute in place.
      if (group != null)
          this.addAttribute(new Attribute(GROUPS_ATT_NAME, group));
      this.group = group;
  }

  public void addRelevantCommands(RelevantCommandsHint rHint) {
      this.add(rHint);
      relevantCommands.addElement(rHint);
  }

  public RelevantCommandsHint[] getRelevantCommands() {
      RelevantCommandsHint[] rHints = new RelevantCommandsHint[relevantCommands.
          size()];
      for (int i = 0; i < this.relevantCommands.size(); i++) {
          rHints[i] = (RelevantCommandsHint) relevantCommands.elementAt(i);
      }
      return rHints;
  }
}
