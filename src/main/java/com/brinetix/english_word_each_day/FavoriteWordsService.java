/*
 * Process-wide store of favorite words, kept in memory and mirrored to TinyDB under a single key.
 * The one instance loads the saved list when get() first creates it, and each add or remove
 * rewrites the whole stored list.
 */
package com.brinetix.english_word_each_day;

import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.mukesh.tinydb.TinyDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavoriteWordsService {
    private static FavoriteWordsService instance;
    private final String FAVORITE_WORDS_SHARED_PREFS_KEY = "favoriteWords";
    private List<TranslatedWord> words;
    private TinyDB tinyDB;

    private FavoriteWordsService() {
        words = new ArrayList<>();
        tinyDB = new TinyDB(App.getContext());
        List<Object> wordsObjecs = tinyDB.getListObject(FAVORITE_WORDS_SHARED_PREFS_KEY, TranslatedWord.class);
        for (Object object : wordsObjecs) {
            words.add((TranslatedWord) object);
        }
    }

    public static FavoriteWordsService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized FavoriteWordsService getSync() {
        if (instance == null) {
            instance = new FavoriteWordsService();
        }
        return instance;
    }

    /**
     * Duplicates are refused using TranslatedWord equality through contains; in that case it
     * returns false and saves nothing.
     */
    public boolean addWord(TranslatedWord translatedWord) {
        if (isFavoriteWord(translatedWord)) {
            return false;
        }
        // Will make a shallow clone to keep word favorite constant
        TranslatedWord wordToStore = new TranslatedWord(translatedWord.getWord(),
                translatedWord.getTranslationLocale(),
                translatedWord.getMeanings());
        words.add(wordToStore);
        saveFavoriteWords();
        return true;
    }

    public boolean removeWord(TranslatedWord word) {
        // The list is saved even when nothing was removed; the result tells whether the word was
        // present.
        boolean result =  words.remove(word);
        saveFavoriteWords();
        return result;
    }

    public boolean isFavoriteWord(TranslatedWord word) {
        return words.contains(word);
    }

    public void saveFavoriteWords() {
        // The words are copied into a list of Object to match putListObject's parameter type;
        // loading casts each object back to TranslatedWord.
        ArrayList<Object> wordsObjects = new ArrayList<>(words);
        tinyDB.putListObject(FAVORITE_WORDS_SHARED_PREFS_KEY, wordsObjects);
    }

    public List<TranslatedWord> getFavoriteWords() {
        // The returned read-only view reflects later adds and removes.
        return Collections.unmodifiableList(words);
    }
}
