/*
 * Keeps translated words in TinyDB under keys prefixed with the target language, plus a
 * per-language list of cached word texts that serves as an index. The single instance loads that
 * list for the language from settings, and refreshLocale reloads it when the language changes.
 * addTranslation appends to the list and rewrites both the entry and the list. Lookups read TinyDB
 * directly rather than the list.
 */
package com.brinetix.english_word_each_day;

import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TranslationCacheService {

    private final String TRANSLATION_CACHE_SHARED_PREFS_KEY = "translationCache";
    private final int CACHE_LIMIT = 1000;

    private static TranslationCacheService instance;
    private TinyDB tinyDB;
    private String language;
    /**
     * In-memory copy of the index for the current language; initWordsTexts replaces it wholesale.
     */
    private ArrayList<String> wordsTexts = new ArrayList<>();

    private TranslationCacheService() {
        Locale targetLocale = SettingsService.get().targetLocale;
        if (targetLocale != null) {
            language = targetLocale.getLanguage();
        }
        tinyDB = new TinyDB(App.getContext());
        initWordsTexts();
    }

    public static TranslationCacheService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized TranslationCacheService getSync() {
        if (instance == null) {
            instance = new TranslationCacheService();
        }
        return instance;
    }

    private void initWordsTexts() {
        wordsTexts = tinyDB.getListString(buildKey(TRANSLATION_CACHE_SHARED_PREFS_KEY));
    }

    /**
     * Reloads only on a different language code, and the locale must be non-null.
     */
    public void refreshLocale(Locale locale) {
        if (!locale.getLanguage().equals(language)) {
            language = locale.getLanguage();
            initWordsTexts();
        }
    }

    public boolean addTranslation(TranslatedWord translatedWord) {
        if (translatedWord == null) {
            return false;
        }
        if (translatedWord.getWord() == null) {
            return false;
        }
        if (translatedWord.getMeanings().size() <= 0) {
            return false;
        }
        // Duplicates are detected by reading the stored entry, so a word already saved is neither
        // added to the list again nor rewritten.
        if (hasTranslationFor(translatedWord.getWord().getText())) {
            return false;
        }

        String wordText = translatedWord.getWord().getText();
        wordsTexts.add(wordText);
        // TODO limit size!

        save(wordText, translatedWord);
        return true;
    }

    private void save(String wordText, TranslatedWord translatedWord) {
        tinyDB.putObject(buildKey(wordText), translatedWord);
        tinyDB.putListString(buildKey(TRANSLATION_CACHE_SHARED_PREFS_KEY), wordsTexts);
    }

    public boolean hasTranslationFor(String wordText) {
        return getTranslation(wordText) != null;
    }

    /**
     * Read-only view of the list current at call time. A later language switch swaps in a new
     * list, so an earlier view keeps showing the old language.
     */
    public List<String> getWordsIDs() {
        return Collections.unmodifiableList(wordsTexts);
    }

    /**
     * With language "de" and word "house" the key is "de.house", and the index lives at
     * "de.translationCache".
     */
    private String buildKey(String text) {
        return language + "." + text;
    }

    public TranslatedWord getTranslation(String wordText) {
        if (wordText == null) {
            return null;
        }
        TranslatedWord translatedWord = null;
        try {
            Object t = tinyDB.getObject(buildKey(wordText), TranslatedWord.class);
            if (t != null) {
                translatedWord = (TranslatedWord) t;
            }
        } catch (NullPointerException e) {
            return null;
        }
        return translatedWord;
    }
}
