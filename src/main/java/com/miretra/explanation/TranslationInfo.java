/*
 * Carries the result of ExplanationEngine.getTranslationInfo: the display name, its sort order,
 * the joined filter name, the complement translations collected and whether any translation
 * matched.
 */
package com.miretra.explanation;

import java.util.Vector;

public class TranslationInfo {

	public TranslationInfo(String translation, Integer order, String fullFilterKey,
	                       Vector complements, boolean match) {
		this.translation = translation;
		this.complementKeys =  complements;
		this.order = order;
		this.fullFilterKey = fullFilterKey;
		this.matchFound = match;
	}
	public boolean isMatchFound() {
		return matchFound;
	}

	/**
	 * Unboxes the stored Integer; the engine passes END_POSITION when no order is mapped.
	 */
	public int getOrder() {
		return order;
	}

	public String getTranslation() {
		return translation;
	}

	public String getFullFilterKey() {
		return fullFilterKey;
	}

	public Vector complementKeys() {
		return complementKeys;
	}

	private String translation;
	private Integer order;
	private String fullFilterKey;
	private boolean matchFound;
	private Vector complementKeys;
}
