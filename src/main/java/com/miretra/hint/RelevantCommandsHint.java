/*
 * Builds a tree of hints: each node records an object element, its relationship and distance, that
 * object's direct commands, its relevant groups and nested nodes for related objects. Most pieces
 * are held twice, in a typed field or vector and as an XML child or attribute through add and
 * addAttribute, so the element tree mirrors the fields. The getRelevantCommands overloads collect
 * nodes by relation, tag and distance, the getDirectCommands overloads search the tree for command
 * lists, and the two static methods filter and order lists of nodes. setObject must run before any
 * tag-based lookup, because getObjectName and the searches read the object's tag.
 */
package com.miretra.hint;

import com.miretra.core.nlp.text.action.HintActuation;
import com.miretra.core.nlp.text.action.XmlActuation;

import java.util.Vector;

/**
<p>Hint holding the commands relevant to an object, together with the relevant groups
and nested hints for objects related up-chain or down-chain of it.</p>
*/

public class RelevantCommandsHint extends HintActuation {

  public static final String RELAVANT_COMMANDS = "relevantCommands";
  public static final String OBJECT_ATT_NAME = "object";
  // relation att name.
  public static final String RELATION_ATT_NAME = "relation";
  private static final String DISTANCE_ATT_NAME = "distance";

  /**
   * Compared against maxDistance in the searches and used as the first sort key; 0 until
   * setDistance is called.
   */
  int distance;
  XmlActuation object;
  /**
   * The up-chain and down-chain walks test this as a prefix (indexOf == 0), while
   * getDirectCommands(String, String) requires an exact match.
   */
  String relationship;
  DirectCommandsList directCommands;
  Vector relevantGroups;
  /**
   * Nested nodes for related objects, searched recursively by every lookup here.
   */
  Vector relevantCommands;

  /**
   * directCommands stays null until setDirectCommands supplies a list.
   */
  public RelevantCommandsHint() {
      relevantGroups = new Vector();
      relevantCommands = new Vector();
      distance = 0;
      setTag("Hint");
      this.setPurpose(RELAVANT_COMMANDS);
  }

  public DirectCommandsList getDirectCommands() {
      return directCommands;
  }

  public RelevantGroupActuation[] getRelevantGroups() {
      // Builds a new array in insertion order on each call.
      RelevantGroupActuation[] relevantGroupsArray = new RelevantGroupActuation[
          relevantGroups.size()];
      for (int i = 0; i < relevantGroups.size(); i++)
          relevantGroupsArray[i] = (RelevantGroupActuation) relevantGroups.
              elementAt(i);
      return relevantGroupsArray;
  }

  public void setDirectCommands(DirectCommandsList directCommands) {
      // Drops the previous list from the child elements before adding the new one, so repeated
      // calls do not leave stale lists among the children.
      if (this.directCommands != null) {
          remove(this.directCommands);
      }
      this.add(directCommands);
      this.directCommands = directCommands;
  }

  //given the relevant action has been set, add one.
  public void addRelevantAction(XmlActuation action) {
      // The list is also a child element, so an action added here appears in the XML tree as well.
      directCommands.add(action);
  }

  public void addRelevantGroup(RelevantGroupActuation group) {
      this.add(group);
      relevantGroups.addElement(group);
  }

  //getter and setters.
  public String getRelationship() {
      return relationship;
  }

  public void setRelationship(String relationship) {
      this.relationship = relationship;
      // The attribute is written only for a non-null relationship, while the field is set either
      // way.
      if (relationship != null)
          this.addAttribute(RELATION_ATT_NAME, relationship);
  }

  public String getObjectName() {
      return object.getTag();
  }

  public void setObject(XmlActuation object) {
      this.object = object;
      this.addAttribute(OBJECT_ATT_NAME, object.getTag());
  }

  public XmlActuation getObject() {
      return this.object;
  }

  public void addRelevantCommands(RelevantCommandsHint relevantCommands) {
      this.add(relevantCommands);
      this.relevantCommands.addElement(relevantCommands);
  }

  public Vector getRelevantCommands() {
      // All nodes: this one plus every up-chain and down-chain node, at any distance.
      return getRelevantCommands( -1, null, null);
  }

  public Vector getRelevantCommands(String tag) {
      return getRelevantCommands( -1, null, tag);
  }

  public Vector getRelevantCommands(String relation, String tag) {
      return getRelevantCommands( -1, relation, tag);
  }

  //returns a list of RelevantCommands with "relation" to this element with object tag "tag".
  public Vector getRelevantCommands(int maxDistance,
                                    String relation, String tag) {
      Vector v = new Vector();

      // This node is included only when no relation or the self relation is asked for and the tag
      // is null or matches its object's tag.
      if ( (relation == null || relation.equals(XmlActuation.SELF_RELATION)) &&
           (tag == null || tag.equals(object.getTag()))) {
          v.add(this);
      }

      if (relation == null ||
          relation.equals(XmlActuation.UPCHAIN_RELATION))
          this.findAndAddUpchainRelevantCommands(v, maxDistance, tag);
      if (relation == null ||
          relation.equals(XmlActuation.DOWNCHAIN_RELATION))
          this.findAndAddDownchainRelevantCommands(v, maxDistance, tag);

      return v;
  }

  private void findAndAddUpchainRelevantCommands(Vector list, int maxDistance,
                                                 String tag) {
      for (int i = 0; i < relevantCommands.size(); i++) {
          RelevantCommandsHint rCommandsHint = (RelevantCommandsHint)
              relevantCommands.elementAt(i);

          // Only children whose relationship starts with the up-chain relation are followed; any
          // other child is skipped together with its subtree.
          if(rCommandsHint.relationship.indexOf(XmlActuation.UPCHAIN_RELATION) != 0) continue;

          // A node beyond maxDistance is skipped together with everything below it; -1 turns the
          // limit off.
          if (maxDistance != -1 && rCommandsHint.distance > maxDistance)
              continue;
          if (tag == null ||
              (rCommandsHint.object.getTag() != null &&
               rCommandsHint.object.getTag().equals(tag))) {
              list.add(rCommandsHint);
          }
          rCommandsHint.findAndAddUpchainRelevantCommands(list, maxDistance, tag);
      }
  }

  private void findAndAddDownchainRelevantCommands(Vector list, int maxDistance,
                                                   String tag) {
      for (int i = 0; i < relevantCommands.size(); i++) {
          RelevantCommandsHint rCommandsHint = (RelevantCommandsHint)
              relevantCommands.elementAt(i);
          // The distance limit prunes whole subtrees here too.
          if (maxDistance != -1 && rCommandsHint.distance > maxDistance)
              continue;

          // Unlike the up-chain walk, the relationship test here only decides inclusion; descent
          // continues into every child within distance.
          if ( (tag == null ||
                (rCommandsHint.object.getTag() != null &&
                 rCommandsHint.object.getTag().equals(tag))) &&
              rCommandsHint.relationship.indexOf(XmlActuation.DOWNCHAIN_RELATION)
              == 0)
              list.add(rCommandsHint);

          rCommandsHint.findAndAddDownchainRelevantCommands(list, maxDistance,
              tag);
      }
  }

  //keeps only the first hint for each object tag.
  public static Vector removeDuplicateObjects(Vector list) {
      // Keeps the first node for each object tag in order of first appearance; nodes whose tag is
      // null are always kept. Example: tags A, B, A give A, B.
      Vector sorted = new Vector();
      for (int i = 0; i < list.size(); i++) {
          boolean insert = true;
          RelevantCommandsHint rCHint = (RelevantCommandsHint) list.elementAt(i);
          for (int j = 0; j < sorted.size(); j++) {
              RelevantCommandsHint other = (RelevantCommandsHint) sorted.
                  elementAt(j);
              if (rCHint.object.getTag() != null &&
                  rCHint.object.getTag().equals(other.object.getTag())) {
                  insert = false;
                  break;
              }
          }
          if (insert)
              sorted.add(rCHint);
      }
      return sorted;
  }

  //shortest distance first, then by relationship.
  public static Vector sortByDistanceAndRelationship(Vector list) {
      Vector sorted = new Vector();
      for (int i = 0; i < list.size(); i++) {
          // Insertion sort: each node goes before the first placed node it ranks ahead of,
          // otherwise at the end.
          int insertSlot = sorted.size();
          RelevantCommandsHint rCHint = (RelevantCommandsHint) list.elementAt(i);
          for (int j = 0; j < sorted.size(); j++) {
              RelevantCommandsHint other = (RelevantCommandsHint) sorted.
                  elementAt(j);
              // Smaller distance first; at equal distance a null relationship goes first, then
              // non-null ones in String.compareTo order, equal ones keeping input order and later
              // nulls landing before earlier nulls. Example: (2,b), (1,x), (2,a) sorts to (1,x),
              // (2,a), (2,b).
              if (rCHint.distance < other.distance ||
                  (rCHint.distance == other.distance && (rCHint.relationship ==
                  null || (other.relationship != null &&
                  rCHint.relationship.compareTo(other.relationship) < 0)))) {
                  insertSlot = j;
                  break;
              }
          }
          sorted.insertElementAt(rCHint, insertSlot);
      }
      return sorted;
  }

  public DirectCommandsList getDirectCommands(String tag) {
      return this.getDirectCommands(tag, -1);
  }

  public DirectCommandsList getDirectCommands(String tag, int maxDistance) {
      // Always returns a new list, empty when nothing matches.
      DirectCommandsList commands = new DirectCommandsList();
      findAndAddDirectCommands(commands, tag, maxDistance);
      return commands;
  }

  private void findAndAddDirectCommands(DirectCommandsList returnedCommands,
                                        String tag, int maxDistance) {
      // A node beyond maxDistance is cut off with its subtree; -1 turns the limit off.
      if (distance <= maxDistance || maxDistance == -1) {
          // A matching node gives its own commands and is not searched further; otherwise every
          // child is searched, so matches in separate branches are all gathered.
          if (tag.equals(this.getObjectName())) {
              if (this.directCommands != null)
                  returnedCommands.addAll(directCommands);
          } else {
              for (int i = 0; i < relevantCommands.size(); i++) {
                  ( (RelevantCommandsHint) relevantCommands.elementAt(i)).
                      findAndAddDirectCommands(returnedCommands, tag, maxDistance);
              }
          }
      }
  }

  public DirectCommandsList getDirectCommands(String tag, String relationship) {
      DirectCommandsList commands = null;

      //this element is the one when it holds the tag and is related in this manner.
      if (relationship.equals(this.relationship) && tag.equals(getObjectName())) {
          commands = this.directCommands;
              } else {
                  // Pre-order search that stops at the first non-null result, so a matching node
                  // without a command list does not end the search.
                  for (int i = 0; i < this.relevantCommands.size() &&
             commands == null; i++) {
                  commands = ( (RelevantCommandsHint)
                                     this.relevantCommands.elementAt(i)).
                                     getDirectCommands(tag, relationship);
                                         }
              }

      return commands;
  }

  public int getDistance() {
      return distance;
  }

  public void setDistance(int distance) {
      this.distance = distance;
      // Also stored as a string attribute, for example 3 becomes "3".
      this.addAttribute(DISTANCE_ATT_NAME, new Integer(distance).toString());
  }

}
