package com.miretra.core.nlp.text.action;

import com.miretra.core.nlp.text.TextInput;
import com.miretra.coreBase.nlp.text.action.ActuationBase;
import com.miretra.coreBase.nlp.text.claim.ClaimBase;

import java.util.Vector;

/**
 * An XML-like element: a tag, an optional uri, attributes, children (the Vector's elements:
 * XmlActuations and Text nodes) and the claim on the input that produced it.
 * <p>
 * How the platform marks an element, always by an attribute (constants below):
 * <ul>
 * <li>ambiguous: {@link #AMBIGUOUS_ATTRIBUTE} ambiguous="true"; the element carries no "type"
 * attribute and its children are the alternative readings. Among an object's fields, an ambiguous
 * or OR element is an EntityActuation so that explanations walk it.</li>
 * <li>OR: {@link #OR_ATTRIBUTE} boolean="or" on an EntityActuation whose children are
 * alternatives (no mark means AND).</li>
 * <li>operator: "operator" holds the comparison code for the values below it (0 or 1 equal,
 * 2 &lt;=, 3 &gt;=, 4 &gt;, 5 &lt;, 6 starting with, 7 containing, 8 ending with).</li>
 * <li>explanation value: "explanationValue" gives the text shown for the element in an
 * explanation, in place of its Text child.</li>
 * <li>records: "records" on an object holds the number of records found for it.</li>
 * <li>unserviced commands: "unservicedCommands" on an object lists, comma separated, the tags of
 * the commands it does not support.</li>
 * <li>reset: {@link #EXPLICIT_RESET_ATTRIBUTE} reset="true" on the interpretation when the user
 * reset the context.</li>
 * <li>unable to interpret: {@link #UNABLE_TO_INTERPRET_ATTRIBUTE} unableToInterpret="true" on the
 * interpretation.</li>
 * <li>synonyms: "source", "target" and known="false" on a SynonymActuation; forgetAll="true" and
 * listSynonyms="true" on a SynonymsActuation.</li>
 * <li>hints: "purpose", "commandIndex", "objectIndex" on a HintActuation.</li>
 * <li>groups: {@link #GROUPS_ATT_NAME} "groups" on an object lists, comma separated, the groups
 * it belongs to; same-group hints read it from the element, not from the agent.</li>
 * </ul>
 * equals and hashCode go by content: class, tag, uri, attributes (any order) and children.
 */
public class XmlActuation extends ActuationBase {

    /** Name of the type attribute. */
    public static final String TYPE_ATT_NAME = "type";
    /** Type value of a command. */
    public static final String COMMAND_TYPE_ATT_VALUE = "command";
    /** Marks a command. */
    public static final Attribute COMMAND_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, COMMAND_TYPE_ATT_VALUE);
    /** Marks an object. */
    public static final Attribute OBJECT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "object");
    /** Marks a field. */
    public static final Attribute FIELD_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "field");
    /** Marks a relation. */
    public static final Attribute RELATION_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "relation");
    /** Marks a component proxy. */
    public static final Attribute COMPONENTPROXY_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "componentProxy");
    /** Marks a component. */
    public static final Attribute COMPONENT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "component");
    /** Marks an interpretation. */
    public static final Attribute INTERPRETATION_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "interpretation");
    /** Marks an intent. */
    public static final Attribute INTENT_TYPE_ATTRIBUTE = new Attribute(TYPE_ATT_NAME, "intent");
    /** Marks a reference with "the". */
    public static final Attribute REFERENCE_ATTRIBUTE = new Attribute("reference", "the");
    /** Marks an element already disambiguated: its children name it. */
    public static final Attribute DISAMBIGUATED_ATTRIBUTE = new Attribute("disambiguated", "true");
    /** Name of the groups attribute (items separated by GROUPS_ITEM_SEPERATOR). */
    public static final String GROUPS_ATT_NAME = "groups";
    /** Separator of the groups items. */
    public static final String GROUPS_ITEM_SEPERATOR = ",";
    /** Name of the relevance attribute. */
    public static final String RELEVANCE_ATT_NAME = "relevance";
    /** Relation of an element to itself. */
    public static final String SELF_RELATION = "self";
    /** Relation to an up chain. */
    public static final String UPCHAIN_RELATION = "upchain";
    /** Relation to a down chain. */
    public static final String DOWNCHAIN_RELATION = "downchain";

    /** Marks an element whose children are alternative readings. */
    public static final Attribute AMBIGUOUS_ATTRIBUTE = new Attribute("ambiguous", "true");
    /** Marks an entity whose children are OR alternatives. */
    public static final Attribute OR_ATTRIBUTE = new Attribute("boolean", "or");
    /** Name of the explanation value attribute. */
    public static final String EXPLANATION_VALUE_ATT_NAME = "explanationValue";
    /** Name of the operator code attribute. */
    public static final String OPERATOR_ATT_NAME = "operator";
    /** Name of the attribute listing an object's unserviced command tags (comma separated). */
    public static final String UNSERVICED_COMMANDS_ATT_NAME = "unservicedCommands";
    /** Name of the record count attribute of an object. */
    public static final String RECORDS_ATT_NAME = "records";
    /** Marks an interpretation that failed. */
    public static final Attribute UNABLE_TO_INTERPRET_ATTRIBUTE = new Attribute("unableToInterpret", "true");
    /** Marks an interpretation that reset the context. */
    public static final Attribute EXPLICIT_RESET_ATTRIBUTE = new Attribute("reset", "true");
    /** Name of the synonym source attribute (the user's word). */
    public static final String SOURCE_ATT_NAME = "source";
    /** Name of the synonym target attribute (what the word stands for). */
    public static final String TARGET_ATT_NAME = "target";
    /** Marks a synonym the user does not have. */
    public static final Attribute UNKNOWN_SYNONYM_ATTRIBUTE = new Attribute("known", "false");
    /** Marks a request to forget all synonyms. */
    public static final Attribute FORGET_ALL_ATTRIBUTE = new Attribute("forgetAll", "true");
    /** Marks a request to list the learnt synonyms. */
    public static final Attribute LIST_SYNONYMS_ATTRIBUTE = new Attribute("listSynonyms", "true");
    /** Name of a hint's purpose attribute. */
    public static final String PURPOSE_ATT_NAME = "purpose";
    /** Name of a hint's command index attribute. */
    public static final String COMMAND_INDEX_ATT_NAME = "commandIndex";
    /** Name of a hint's object index attribute. */
    public static final String OBJECT_INDEX_ATT_NAME = "objectIndex";

    private String tag = "";
    private String uri;
    private Attributes attributes = new Attributes();
    private ClaimBase claim;

    /**
     * The tag ("" when none was set).
     */
    public String getTag() {
        return tag;
    }

    /**
     * Sets the tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The uri, or null.
     */
    public String getUri() {
        return uri;
    }

    /**
     * Sets the uri.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * The claim on the input that produced this element, or null.
     */
    public ClaimBase getClaim() {
        return claim;
    }

    /**
     * Sets the claim that produced this element.
     */
    public void setClaim(ClaimBase claim) {
        this.claim = claim;
    }

    /**
     * The input set on this element, else the input its claim was made on, else null.
     */
    public TextInput getInput() {
        if (super.getInput() == null && claim != null) {
            return claim.getInputBase();
        }
        return super.getInput();
    }

    /**
     * The attributes.
     */
    public Attributes getAttributes() {
        return attributes;
    }

    /**
     * Adds an attribute, replacing the one of the same name.
     */
    public void addAttribute(String name, String value) {
        attributes.addAttribute(new Attribute(name, value));
    }

    /**
     * Adds an attribute, replacing the one of the same name.
     */
    public void addAttribute(Attribute attribute) {
        attributes.addAttribute(attribute);
    }

    /**
     * True when this element stands for alternative readings (its children).
     */
    public boolean isAmbiguous() {
        return attributes.includesAttribute(AMBIGUOUS_ATTRIBUTE);
    }

    /**
     * The elements with this tag, see findXmlElement(String, String, Attribute).
     */
    public Vector findXmlElement(String tag) {
        return findXmlElement(tag, null, null);
    }

    /**
     * The elements with this tag and uri, see findXmlElement(String, String, Attribute).
     */
    public Vector findXmlElement(String tag, String uri) {
        return findXmlElement(tag, uri, null);
    }

    /**
     * The elements, this one included, with the tag, the uri and the attribute (same name and
     * value), in document order. A null argument matches anything. The search does not go below
     * an element that matches.
     */
    public Vector findXmlElement(String tag, String uri, Attribute attribute) {
        Vector found = new Vector();
        find(tag, uri, attribute, found);
        return found;
    }

    private void find(String tag, String uri, Attribute attribute, Vector found) {
        if ((tag == null || tag.equals(this.tag)) && (uri == null || uri.equals(this.uri))
                && (attribute == null || attributes.includesAttribute(attribute))) {
            found.add(this);
            return;
        }
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof XmlActuation) {
                ((XmlActuation) get(i)).find(tag, uri, attribute, found);
            }
        }
    }

    /**
     * A new Vector of the XmlActuation children (Text nodes left out).
     */
    public Vector getXmlElements() {
        Vector elements = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof XmlActuation) {
                elements.add(get(i));
            }
        }
        return elements;
    }

    /**
     * Each path of tags from this element (excluded) to an element equal to the descendant
     * (included), joined by "/", in document order. Empty when there is none.
     */
    public String[] getXPathExpressionTo(XmlActuation descendant) {
        Vector paths = new Vector();
        addPaths(descendant, "", paths);
        return (String[]) paths.toArray(new String[paths.size()]);
    }

    private void addPaths(XmlActuation descendant, String prefix, Vector paths) {
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof XmlActuation) {
                XmlActuation child = (XmlActuation) get(i);
                String path = prefix.length() == 0 ? child.getTag() : prefix + "/" + child.getTag();
                if (child.equals(descendant)) {
                    paths.add(path);
                } else {
                    child.addPaths(descendant, path, paths);
                }
            }
        }
    }

    /**
     * A deep copy with the boolean (AND/OR/ambiguous) structure kept, of the same class and with
     * the same input. Callers may change it freely.
     */
    public XmlActuation getExpandedBooleanVersion() {
        return (XmlActuation) clone();
    }

    /**
     * A copy of the same class holding the tag, uri, a copy of the attributes, the claim and the
     * input, but no children.
     */
    public XmlActuation noChildClone() {
        XmlActuation copy = shallowClone();
        copy.removeAllElements();
        return copy;
    }

    /**
     * As noChildClone, holding the same children (not copies).
     */
    public XmlActuation shallowClone() {
        XmlActuation copy = (XmlActuation) super.clone();
        copy.attributes = attributes.copy();
        return copy;
    }

    /**
     * A deep copy: the element children are copied too (Text nodes are immutable and shared).
     */
    public Object clone() {
        XmlActuation copy = shallowClone();
        for (int i = 0; i < copy.size(); i++) {
            if (copy.get(i) instanceof XmlActuation) {
                copy.set(i, ((XmlActuation) copy.get(i)).clone());
            }
        }
        return copy;
    }

    /**
     * Equal when of the same class, with equal tag, uri, attributes (any order) and children.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        XmlActuation other = (XmlActuation) obj;
        if (!Attribute.same(tag, other.tag) || !Attribute.same(uri, other.uri)
                || !attributes.equals(other.attributes) || size() != other.size()) {
            return false;
        }
        for (int i = 0; i < size(); i++) {
            if (!Attribute.same(get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hash of the class, tag, uri, attributes and children.
     */
    public int hashCode() {
        int hash = getClass().getName().hashCode();
        hash = hash * 31 + (tag == null ? 0 : tag.hashCode());
        hash = hash * 31 + (uri == null ? 0 : uri.hashCode());
        hash = hash * 31 + attributes.hashCode();
        for (int i = 0; i < size(); i++) {
            hash = hash * 31 + (get(i) == null ? 0 : get(i).hashCode());
        }
        return hash;
    }
}
