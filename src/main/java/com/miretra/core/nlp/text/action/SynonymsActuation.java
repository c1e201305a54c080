package com.miretra.core.nlp.text.action;

import java.util.Vector;

/**
 * The synonym information of an interpretation (tag "Synonyms"). Its SynonymActuation children
 * are told apart by tag: USED_TAG (used in the input), LISTED_TAG (a learnt synonym listed on
 * request), FORGOTTEN_TAG (the one asked to be forgotten), LEARNT_TAG (the one just learnt).
 * listSynonyms="true" marks a listing request, forgetAll="true" a request to forget all.
 */
public class SynonymsActuation extends XmlActuation {

    /** Tag of a synonym used in the input. */
    public static final String USED_TAG = "UsedSynonym";
    /** Tag of a learnt synonym listed on request. */
    public static final String LISTED_TAG = "ListedSynonym";
    /** Tag of the synonym asked to be forgotten. */
    public static final String FORGOTTEN_TAG = "ForgottenSynonym";
    /** Tag of the synonym just learnt. */
    public static final String LEARNT_TAG = "LearntSynonym";

    /**
     * An empty synonym information element.
     */
    public SynonymsActuation() {
        setTag("Synonyms");
    }

    /**
     * The synonyms used in the input (maybe empty).
     */
    public Vector getUsedSynonyms() {
        return synonyms(USED_TAG);
    }

    /**
     * The learnt synonyms listed, maybe empty, when a listing was asked for; else null.
     */
    public Vector getLearntSynonyms() {
        if (!getAttributes().includesAttribute(LIST_SYNONYMS_ATTRIBUTE)) {
            return null;
        }
        return synonyms(LISTED_TAG);
    }

    /**
     * True when asked to forget all synonyms.
     */
    public boolean forgetAll() {
        return getAttributes().includesAttribute(FORGET_ALL_ATTRIBUTE);
    }

    /**
     * The synonym asked to be forgotten, or null.
     */
    public SynonymActuation getForgottenSynonym() {
        Vector found = synonyms(FORGOTTEN_TAG);
        return found.size() > 0 ? (SynonymActuation) found.get(0) : null;
    }

    /**
     * The synonym just learnt, or null.
     */
    public SynonymActuation getLearntSynonym() {
        Vector found = synonyms(LEARNT_TAG);
        return found.size() > 0 ? (SynonymActuation) found.get(0) : null;
    }

    private Vector synonyms(String tag) {
        Vector found = new Vector();
        for (int i = 0; i < size(); i++) {
            if (get(i) instanceof SynonymActuation && tag.equals(((SynonymActuation) get(i)).getTag())) {
                found.add(get(i));
            }
        }
        return found;
    }
}
