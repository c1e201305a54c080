package com.miretra.explanation;

import com.miretra.core.nlp.text.action.EntityActuation;
import com.miretra.core.nlp.text.action.ObjectActuation;
import com.miretra.core.nlp.text.action.Text;
import com.miretra.core.nlp.text.action.XmlActuation;
import com.miretra.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExplanationEngine {

	/**
	 * Order given to filters whose key has no Integer entry in filterOrder. As the largest int, it
	 * sorts them after every configured position.
	 */
	public final static Integer END_POSITION = new Integer(Integer.MAX_VALUE);


	/**
	 * Append two more paths together.
	 * @param path1 path
	 * @param path2 path component
	 * @return complete path
	 */
	public static String addPaths(String path1, String path2) {
		// A null component counts as empty, and an empty side adds no separator: addPaths("Car",
		// "Color") gives "Car/Color", and addPaths("", "Color") gives "Color".
		if (path2 == null) {
			path2 = "";
		}
		if (path1 == null || path1.length() == 0) {
			return path2;
		}

		if (path2.length() == 0) {
			return path1;
		}

		return path1 + PATH_SEPERATOR + path2;
	}

	/**
	 * Translate filterName element into a GUI friendly form.
	 * Also return if any other elements need to be added to the filter to
	 * narrow the search.
	 * @param filterName filterName with added complements if require
	 * @return translated name
	 */
	public static TranslationInfo getTranslationInfo(String filterName, HashMap filterTranslations, HashMap filterOrder) {

		// convert old filter names to the new ones
		filterName = backwardCompatibilityUpdate(filterName);
		// Spaces were turned into separators above, so "Car Engine Size" and "Car/Engine/Size"
		// both split into three elements.
		StringTokenizer stringTokenizer = new StringTokenizer(filterName, PATH_SEPERATOR);

		// break the filterName into its elements and search starting from
		// the last element, adding the parent elements in front of it.
		// This method also looks for other filter names that may narrow
		// the search
		StringBuffer stringBuffer = new StringBuffer();
		String foundName = null;
		// Elements are stored last first: "Car/Engine/Size" becomes [Size, Engine, Car].
		List filterNameElements = new ArrayList();
		while (stringTokenizer.hasMoreTokens()) {
			filterNameElements.add(0, stringTokenizer.nextToken());
		}
		String fullFilterKey = "";
		String complementKey = "";
		Vector complements = new Vector();
		boolean match = false;
		for (int i = 0; i < filterNameElements.size(); i++) {
			String s = filterNameElements.get(i).toString().trim();
			// Keys are built by prepending with no separator ("Size", then "EngineSize", then
			// "CarEngineSize"), so map keys must be free of "/". A later, longer hit overwrites
			// foundName and fullFilterKey.
			stringBuffer.insert(0, s);
			String translation = (String)filterTranslations.get(stringBuffer.toString());
			if (translation != null) {
				foundName = translation;
				fullFilterKey = stringBuffer.toString();
			}else if (match) {
				// piece up the filter name to help narrow down the search
				complementKey = s+ complementKey;
				// After a direct match, elements with no translation of their own are joined until
				// the combination has one. That text is prefixed to the name, and collecting
				// restarts from the current element.
				String complement = (String)filterTranslations.get(complementKey);
				if (complement != null) {
					foundName = complement + " " + foundName;
					complements.add(complement);
					complementKey = s;
				}
				continue;
			}

			if (translation != null) {
				// this is the start of the search again
				match = true;
				// A new direct match discards complements gathered for the shorter key.
				complements.clear();
				complementKey = s;
			}
		} // for

		// if nothing is found then use the filter name
		StringBuffer filterNameStringBuffer = new StringBuffer();
		StringBuffer spacedFilterNameStringBuffer = new StringBuffer();
		// The fallback name drops the first path element and restores the original order:
		// "Car/Engine/Size" gives "EngineSize" and "Engine Size".
		if (filterNameElements.size() > 1) {
			// skip the first element
			for (int j = filterNameElements.size()-2; j >= 0; j--) {
				filterNameStringBuffer.append(filterNameElements.get(j));
				spacedFilterNameStringBuffer.append(filterNameElements.get(j) + " ");
			}
		} else if (filterNameElements.size() == 1) {
			filterNameStringBuffer.append(filterNameElements.get(0));
			spacedFilterNameStringBuffer.append(filterNameElements.get(0));
		}

		if (foundName == null) {
			foundName = spacedFilterNameStringBuffer.toString().trim();
		}

		// find out the order of the filter
		Object orderValue =  filterOrder.get(fullFilterKey);
		// fullFilterKey stays empty when nothing was translated, and non-Integer entries are
		// ignored. Both cases fall back to END_POSITION.
		if (orderValue == null || !(orderValue instanceof Integer)) {
			orderValue = END_POSITION;
		}
		Integer order = (Integer)orderValue;

		// The third argument is the separator-free fallback key, not fullFilterKey.
		return new TranslationInfo(foundName, order, filterNameStringBuffer.toString(),
		                           complements, match);
	} // translate filterName for GUI

	/**
	 * Turns space-separated names into paths: "Car Engine" becomes "Car/Engine". Null or empty
	 * input gives a single space, which splits into one blank element.
	 */
	private static String backwardCompatibilityUpdate(String in) {

		if (in == null || in.length() == 0) {
			return " ";
		}

		StringTokenizer stringTokenizer = new StringTokenizer(in.trim(), " ");

		StringBuffer stringBuffer = new StringBuffer();
		while (stringTokenizer.hasMoreTokens()) {
			stringBuffer.append(stringTokenizer.nextToken());
			if (stringTokenizer.hasMoreTokens()) {
				stringBuffer.append(PATH_SEPERATOR);
			}
		}
		return stringBuffer.toString();
	}

	public ExplanationEngine(HashMap filterTranslations, HashMap filterOrder,
							 HashMap operatorMapping, HashMap explanationStrings,
	                         boolean escapeChar) {

		// Keys are stripped of separators so they match the concatenated keys built in
		// getTranslationInfo.
		this.filterTranslations = removeSeperator(filterTranslations);
		this.filterOrder = removeSeperator(filterOrder);

		this.explanationStrings = explanationStrings;
		this.escapeChar = escapeChar;

		// set up the operator mapping
		setOperators(operatorMapping);
	} // constructor

	/**
	 * Null gives an empty string; "Car/Engine" gives "CarEngine".
	 */
	public static String removeSeperator(String in) {

		if (in == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(in, PATH_SEPERATOR);
		while (st.hasMoreTokens()) {
			sb.append(st.nextToken());
		}
		return sb.toString();
	}

	/**
	 * Keys must be Strings. Keys that differ only by separators collapse into one entry, and which
	 * value survives follows HashMap iteration order. A null map gives null.
	 */
	public static HashMap removeSeperator(HashMap in) {
		if (in == null) {
			return null;
		}

		HashMap out = new HashMap();
		Set keySet = in.keySet();
		Iterator iter = keySet.iterator();
		String key;
		Object value;
		while (iter.hasNext()) {
			key = (String)iter.next();
			value =  in.get(key);
			out.put(removeSeperator(key), value);
		} // while
		return out;
	}

	/**
	 * Defaults go in first, so entries in operatorMapping with the same Integer key replace them.
	 * Keys of any other type are never found by getOperator.
	 */
	private void setOperators(HashMap operatorMapping) {

		// outcome bindings
		// main binding is "="
		this.operatorMapping.put(new Integer(4), ">");
		this.operatorMapping.put(new Integer(5), "<");
		this.operatorMapping.put(new Integer(2), "<=");
		this.operatorMapping.put(new Integer(3), ">=");
		this.operatorMapping.put(new Integer(1), "");
		this.operatorMapping.put(new Integer(7), "(containing)");
		this.operatorMapping.put(new Integer(6), "(starting with)");
		this.operatorMapping.put(new Integer(8), "(ending with)");
		this.operatorMapping.put(new Integer(0), "");

		// user mapping
		if (operatorMapping != null) {
			this.operatorMapping.putAll(operatorMapping);
		}
	} // setOperators

	public List getFilterTables(ObjectActuation object) {
		if (object == null) {
			throw new IllegalArgumentException("null object actuation");
		}

		// clear the ambiguity mappings
		ambiguityMap = new HashMap();
		return getFilterTables((ObjectActuation)object.getExpandedBooleanVersion(), "", 0);
	}

	public List getAmbiguousFilterTables(ObjectActuation object, XmlActuation ambiguousObject) {

		// need to do this to build up the ambiguity map
		getFilterTables(object);
		return getAmbiguousFilterTables(ambiguousObject);
	} // getAmbiguousFilterTables

	public List getAmbiguousFilterTables(XmlActuation ambiguousObject) {

		// Returns a copy, or an empty list when the entity was not recorded as ambiguous.
		List returnList = new ArrayList();
		// set the ambiguous filter table if any
		List tmpList = (List)ambiguityMap.get(ambiguousObject);
		if (tmpList == null) {
			return returnList;
		}

		returnList.addAll(tmpList);
		return returnList;
	} // getAmbiguousFilterTables


	private List getFilterTables(EntityActuation entity, String currentPath, int operator) {

		List returnList = new ArrayList();

		List entityActuations = entity.getEntityActuations();
		boolean ambiguous = entity.isAmbiguous();
		// Ambiguous and OR entities yield the union of their children's tables. Ambiguous ones are
		// also recorded in ambiguityMap.
		if (ambiguous || entity.isOR()) {
			List ambiguousFilterTables = new ArrayList();
			// AND = net, OR = list
			for (int i = 0; i < entityActuations.size(); i++ ) {
				// get this part of the list
				List filterTables = getFilterTables((EntityActuation)entityActuations.get(i), currentPath, operator);
				// remove duplicates
				for (int j = 0; j < filterTables.size(); j++) {
					// Duplicates are found by rendered text, and only against tables kept from
					// earlier children. toString also sorts each table's filters in place.
					String current = ((ExplanationFilterTable)filterTables.get(j)).toString();
					for (int k = 0; k < returnList.size(); k++) {
						if (returnList.get(k).toString().equals(current)) {
							filterTables.remove(j--);
							break;
						}
					}
				}
				if (filterTables.size() > 0) {
					returnList.addAll(filterTables);
					// collect the tables of the ambiguous entity
					if (entity.isAmbiguous()) {
						ambiguousFilterTables.addAll(filterTables);
					}
				}
			}

			// remember if ambiguous
			if (entity.isAmbiguous()) {
				ambiguityMap.put(entity, ambiguousFilterTables);
			}
		} else {
			// AND
			String value = null;
			// An explanation value wins over text and children and keeps the incoming operator.
			// The text and child branches use the result of getNewOperator instead.
			if ( (value = entity.getExplanationValue()) != null) {
				// filter values have been used
				ExplanationFilter explanationFilter = getExplanationFilter(entity.getTag(), currentPath, operator, value);
				returnList.add(new ExplanationFilterTable(explanationFilter));
			} else {
				// loads of lower level ANDs
				int tmpOperator = entity.getNewOperator(operator);
				Text text = entity.getText();
				if (text != null && text.getValue() != null && text.getValue().length() > 0) {
					// found the text for this actuation - so stop here
					ExplanationFilter explanationFilter = getExplanationFilter(entity.getTag(), currentPath, tmpOperator, text.getValue());
					returnList.add(new ExplanationFilterTable(explanationFilter));
				} else {
					// this is just a dummy container in the tree so skip past it
					String newPath = currentPath;
					if (entity.getTag() != null && entity.getTag().length() > 0) {
						// The capitalized tag becomes part of the translation path for every
						// descendant.
						newPath = addPaths(newPath, StringUtil.capitalizeFirstLetter(entity.getTag()));
					}

					// AND the data together
					for (int i = 0; i < entityActuations.size(); i++) {
						// Cross join per child: children yielding [A, B] and [C] give [C+A, C+B].
						// A child yielding nothing leaves the tables unchanged.
						returnList = ExplanationFilterTable.combineFilterTables(returnList, getFilterTables((EntityActuation)entityActuations.get(i), newPath, tmpOperator));
					}

					// no children and no text, so any value matches
					if (entityActuations.size() == 0 && currentPath.length() > 0) {
						ExplanationFilter explanationFilter = getExplanationFilter(entity.getTag(), currentPath, tmpOperator, (String)explanationStrings.get("explanation.anyValue"));
						returnList.add(new ExplanationFilterTable(explanationFilter));
					}
				}
			} // brought right to the deepest node
		} // AND

		return returnList;
	} // getFilterTables

	private String getOperator(int id) {
		// Unknown ids render as no operator text.
		String value = (String)operatorMapping.get(new Integer(id));
		if (value == null) {
			value = "";
		}
		return value;
	}


	private ExplanationFilter getExplanationFilter(String tag, String currentPath, int operator, String value) {

		// A null or empty tag leaves the path as currentPath.
		TranslationInfo translationInfo = getTranslationInfo(addPaths(currentPath, tag), filterTranslations, filterOrder);

		return new ExplanationFilter(translationInfo.getTranslation(), getOperator(operator), value, translationInfo.getOrder(), explanationStrings, escapeChar);
	} // getExplanationFilter


	public static final String PATH_SEPERATOR = "/";

	// ambiguous EntityActuation -> List of ExplanationFilterTable
	private HashMap ambiguityMap = new HashMap();

	private HashMap operatorMapping = new HashMap();
	private HashMap filterTranslations = new HashMap();
	private HashMap filterOrder = new HashMap();
	private HashMap explanationStrings = new HashMap();
	private boolean escapeChar = true;

} // class
