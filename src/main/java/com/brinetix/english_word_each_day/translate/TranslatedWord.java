/*
 * Holds a word with its meanings and example phrases in a target language. Meanings and examples
 * grow through addMeaning and addExample. The getters hand out read-only views of those same
 * lists, so items added later show up in a view taken earlier. Equality rests on the wrapped Word
 * alone, which in turn compares text only.
 */
package com.brinetix.english_word_each_day.translate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Represents a translated word.
 */
public class TranslatedWord {

    //region Members
    private Word word;
    private List<String> meanings;
    private List<Phrase> examples;
    private Locale translationLocale;
    //endregion

    //region Constructors
    public TranslatedWord(Word word, Locale translationLocale) {
        this.word = word;
        this.translationLocale = translationLocale;
        this.meanings = new ArrayList<>();
        this.examples = new ArrayList<>();
    }

    public TranslatedWord(Word word, Locale translationLocale, List<String> meanings) {
        this.word = word;
        this.translationLocale = translationLocale;
        // The caller's list is stored as is, not copied, so addMeaning adds to that list and the
        // caller's own later changes show here too.
        this.meanings = meanings;
        this.examples = new ArrayList<>();
    }

    public TranslatedWord(Word word, List<String> meanings, List<Phrase> examples) {
        this.word = word;
        this.meanings = meanings;
        // Both lists are kept as given, so addMeaning and addExample need them to accept
        // additions.
        this.examples = examples;
    }
    //endregion

    //region Methods
    public void addMeaning(String meaning) {
        this.meanings.add(meaning);
    }

    public void addExample(Phrase example) {
        this.examples.add(example);
    }

    public List<String> getMeanings() {
        return Collections.unmodifiableList(this.meanings);
    }

    public List<Phrase> getExamples() {
        return Collections.unmodifiableList(this.examples);
    }

    public Word getWord() {
        return this.word;
    }

    public Locale getTranslationLocale() {
        return this.translationLocale;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object != null && object instanceof TranslatedWord) {
            TranslatedWord otherWord = (TranslatedWord) object;
            // Locale, meanings and examples are ignored, so "run" translated into French and "run"
            // translated into German count as equal.
            result = this.getWord().equals(otherWord.getWord());
        }

        return result;
    }
    //endregion

    public static class Phrase {
        //region Members
        private String text;
        private String translation;
        //endregion

        //region Constructors
        public Phrase(String text, String translation) {
            this.text = text;
            this.translation = translation;
        }
        //endregion

        //region Methods
        public String getText() {
            return this.text;
        }

        public String getTranslation() {
            return this.translation;
        }
        //endregion
    }
}
