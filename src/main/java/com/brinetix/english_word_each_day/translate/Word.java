/*
 * Holds a word's numeric id, its text and the locale of that text, all fixed at construction
 * because nothing sets them later. Equality and hashing use the text alone, so Word(1, "run",
 * English) equals Word(7, "run", French).
 */
package com.brinetix.english_word_each_day.translate;

import java.util.Locale;

public class Word {

    //region Members
    private int id;
    private String text;
    private Locale locale;
    //endregion

    //region Constructors
    public Word(int id, String text, Locale locale) {
        this.id = id;
        this.text = text;
        this.locale = locale;
    }
    //endregion

    //region Methods
    public int getId() {
        return this.id;
    }

    public String getText() {
        return this.text;
    }

    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object != null && object instanceof Word) {
            Word otherWord = (Word) object;
            // The comparison is case-sensitive, so "Run" and "run" are different words.
            result = this.text.equals(otherWord.getText());
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Hashes what equals compares: the text alone.
        return this.text.hashCode();
    }
    //endregion
}
