/*
 * Holds one condition of a filter table (a translated field name, an operator string and a value)
 * and renders it as one formatted explanation line, using markup strings looked up in
 * explanationStrings. Equality and hashing go by field name alone, while sorting goes by the
 * display order. ExplanationFilterTable.toString relies on that sort before it joins its filters'
 * lines.
 */
package com.miretra.explanation;

import java.util.Map;

/**
 * Represents one filter (a lowest leaf node in
 * the tree).
 */
public class ExplanationFilter implements Comparable {

	public ExplanationFilter(String fieldName, String operator, String value,
	                          int order, Map explanationStrings, boolean escapeChar) {

		// Both strings are trimmed, so a null field name or value throws a NullPointerException
		// here.
		this.fieldName = fieldName.trim();
		this.operator = operator;
		this.value = value.trim();
		this.order = order;
		this.explanationStrings = explanationStrings;
		this.escapeChar = escapeChar;
	} // constructor

	public String getFieldName() {
		return fieldName;
	}

	public String getValue() {
		return value;
	}
	public String getOperator() {
		return operator;
	}


	private String getFieldNameString() {

		StringBuffer returnStringBuffer = new StringBuffer();
		returnStringBuffer.append(explanationStrings.get("explanation.boldStart"));
		returnStringBuffer.append(ExplanationFormatterBase.escapeChar(fieldName, escapeChar));
		returnStringBuffer.append(explanationStrings.get("explanation.boldEnd"));
		return returnStringBuffer.toString();
	}


	/**
	 * For field "Price", operator ">" and value "10" this yields boldStart, Price, boldEnd, the
	 * colon string, two spaces, "> 10" and the newLine string. An empty operator drops both itself
	 * and its trailing space.
	 */
	public String toString() {

		StringBuffer returnStringBuffer = new StringBuffer();
		returnStringBuffer.append(getFieldNameString());

		returnStringBuffer.append(explanationStrings.get("explanation.colon"));
		returnStringBuffer.append(" ");

		returnStringBuffer.append(" ");
		if (operator.length() > 0) {
			returnStringBuffer.append(ExplanationFormatterBase.escapeChar(operator, escapeChar));
			returnStringBuffer.append(" ");
		}

		returnStringBuffer.append(ExplanationFormatterBase.escapeChar(value, escapeChar));
		returnStringBuffer.append(explanationStrings.get("explanation.newLine"));
		return returnStringBuffer.toString();
	}

	/**
	 * Operator and value are not compared, so two filters on one field with different values count
	 * as equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}

		if (!(other instanceof ExplanationFilter)) {
			return false;
		}

		ExplanationFilter explanationFilter = (ExplanationFilter)other;
		if (!this.getFieldName().equals(explanationFilter.getFieldName())) {
			return false;
		}


		return true;
	} // equals

	public int hashCode() {
		return getFieldName().hashCode();
	} // hashCode

	/**
	 * Gets the order of the filter.  If not set then -1
	 * is returned.
	 * @return order, -1 if not set
	 */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * Sorts ascending by order. Equal orders give 0 whatever the fields, and a non-filter argument
	 * gives -1.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof ExplanationFilter)) {
			return -1;
		}

		ExplanationFilter explanationFilter = (ExplanationFilter)o;

		if (getOrder() < explanationFilter.getOrder()) {
			return -1;
		} else if (getOrder() > explanationFilter.getOrder()) {
			return 1;
		}

		return 0;
	}

	// ORDER by GUI
	private int order = -1;

	private String value;
	private String fieldName;
	private String operator = "";
	private Map explanationStrings;
	private boolean escapeChar = false;
} // class
