package com.miretra.core.nlp.text;

import java.util.HashMap;
import java.util.Vector;

/**
 * A named domain of words and their other forms (e.g. "movies" of "movie"),
 * compared ignoring case.
 */
public class Domain {

    /** The domain's name. */
    private String name;

    /** Lower-case word to the Vector of its lower-case forms. */
    private HashMap forms = new HashMap();

    /**
     * An empty domain of the given name.
     */
    public Domain(String name) {
        this.name = name;
    }

    /**
     * Returns the domain's name.
     */
    public String getName() {
        return name;
    }

    /**
     * Records form as another form of word.
     */
    public void addWordForm(String word, String form) {
        Vector wordForms = (Vector) forms.get(word.toLowerCase());
        if (wordForms == null) {
            wordForms = new Vector();
            forms.put(word.toLowerCase(), wordForms);
        }
        wordForms.add(form.toLowerCase());
    }

    /**
     * Returns true when form is recorded as a form of word.
     */
    public boolean isWordForm(String word, String form) {
        Vector wordForms = (Vector) forms.get(word.toLowerCase());
        return wordForms != null && wordForms.contains(form.toLowerCase());
    }
}
