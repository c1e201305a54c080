package com.miretra.utils;

/**
 * English word helpers for the explanations. The letter case of the word passed in is kept;
 * an added ending follows the case of the word's last letter.
 */
public class StringUtil {

    private static final String VOWELS = "aeiou";

    /**
     * Returns the string with its first letter in upper case ("pizzaWare" gives "PizzaWare").
     * Null and the empty string are returned as they are.
     */
    public static String capitalizeFirstLetter(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * Returns the English plural of a noun: a consonant and "y" become "ies", a word ending in
     * s, x, z, ch or sh takes "es", any other word takes "s" ("Movie" gives "Movies").
     */
    public static String getPlural(String word) {
        if (word == null || word.length() == 0) {
            return word;
        }
        String lower = word.toLowerCase();
        if (consonantBeforeY(lower)) {
            return withEnding(word.substring(0, word.length() - 1), "ies", word);
        }
        if (lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z")
                || lower.endsWith("ch") || lower.endsWith("sh")) {
            return withEnding(word, "es", word);
        }
        return withEnding(word, "s", word);
    }

    /**
     * Returns the English past tense of a regular verb: a final "e" takes "d", a consonant and
     * "y" become "ied", a word of one syllable ending in consonant, vowel, consonant (not w, x or
     * y) doubles its last letter, any other word takes "ed" ("Open" gives "Opened", "Ship"
     * gives "Shipped").
     */
    public static String getPastTense(String verb) {
        if (verb == null || verb.length() == 0) {
            return verb;
        }
        String lower = verb.toLowerCase();
        if (lower.endsWith("e")) {
            return withEnding(verb, "d", verb);
        }
        if (consonantBeforeY(lower)) {
            return withEnding(verb.substring(0, verb.length() - 1), "ied", verb);
        }
        if (shortSyllableAtEnd(lower)) {
            return withEnding(verb + verb.charAt(verb.length() - 1), "ed", verb);
        }
        return withEnding(verb, "ed", verb);
    }

    // true when the word is one syllable ending in consonant, vowel, consonant other than w, x, y
    private static boolean shortSyllableAtEnd(String lower) {
        int length = lower.length();
        return length > 2 && "wxy".indexOf(lower.charAt(length - 1)) < 0
                && isConsonant(lower.charAt(length - 3)) && VOWELS.indexOf(lower.charAt(length - 2)) >= 0
                && isConsonant(lower.charAt(length - 1))
                && lower.split("[" + VOWELS + "]+", -1).length == 2;
    }

    // true when the character is a letter and not a vowel
    private static boolean isConsonant(char letter) {
        return Character.isLetter(letter) && VOWELS.indexOf(letter) < 0;
    }

    // true when the word ends in "y" after a consonant
    private static boolean consonantBeforeY(String lower) {
        int length = lower.length();
        return length > 1 && lower.charAt(length - 1) == 'y' && isConsonant(lower.charAt(length - 2));
    }

    // appends the ending, in upper case when the original word ends in an upper case letter
    private static String withEnding(String stem, String ending, String original) {
        if (Character.isUpperCase(original.charAt(original.length() - 1))) {
            ending = ending.toUpperCase();
        }
        return stem + ending;
    }
}
