package com.brinetix.english_word_each_day.translate;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.List;
import java.util.Locale;

/**
 * Represents a translated word which can be persisted to Firebase.
 */
@IgnoreExtraProperties
public class TranslatedWordPersistent {

    //region Members
    public String sourceLocale;
    public String targetLocale;
    public String word;
    public List<String> meanings;
    //endregion

    //region Constructors

    /**
     * This constructor should only be used by Firebase. Please use the parameterized constructor.
     */
    public TranslatedWordPersistent() {}

    public TranslatedWordPersistent(String sourceLocale,
                                    String targetLocale,
                                    String word,
                                    List<String> meanings,
                                    List<String> examples,
                                    List<String> examplesTranslations) {
        this.sourceLocale = sourceLocale;
        this.targetLocale = targetLocale;
        this.word = word;
        this.meanings = meanings;
    }
    //endregion

    @Exclude
    public TranslatedWord toTranslatedWord() {
        // The id is not persisted, so the rebuilt word always has id 0. Each locale is rebuilt
        // from its language code alone.
        TranslatedWord translatedWord =
                new TranslatedWord(new Word(0, this.word, new Locale(this.sourceLocale)),
                        new Locale(this.targetLocale));

        // The database keeps no empty list, so a word stored with no meanings comes back with none.
        if (this.meanings != null) {
            for (String meaning : this.meanings) {
                // Null entries in the stored list are skipped, so they never reach the translated
                // word.
                if (meaning != null) {
                    translatedWord.addMeaning(meaning);
                }
            }
        }

        return translatedWord;
    }

    @Exclude
    public static TranslatedWordPersistent fromTranslatedWord(TranslatedWord translatedWord) {
        TranslatedWordPersistent translatedWordPersistent = new TranslatedWordPersistent();
        // Only the language code is kept, so "en_US" is stored as "en" and comes back as locale
        // "en".
        translatedWordPersistent.sourceLocale = translatedWord.getWord().getLocale().getLanguage();
        translatedWordPersistent.targetLocale = translatedWord.getTranslationLocale().getLanguage();
        translatedWordPersistent.word = translatedWord.getWord().getText();
        // This stores the word's read-only view rather than a copy.
        translatedWordPersistent.meanings = translatedWord.getMeanings();

        return translatedWordPersistent;
    }
}
