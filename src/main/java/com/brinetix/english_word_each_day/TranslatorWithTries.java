/*
 * Turns a given or randomly generated word into a translation by trying the cache, then
 * DBTranslator, then GoogleTranslator, and reports through the caller's callback. DB and Google
 * successes are added to the cache, and Google successes are also written to Firebase. A Google
 * failure either retries from the cache step or ends with onFailure. Random mode retries with a
 * fresh random word, while explicit mode retries the same word unless the error is NO_MEANING. The
 * word, mode and retry count are shared instance state, so one instance serves one request at a
 * time.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;

import com.brinetix.english_word_each_day.translate.DBTranslator;
import com.brinetix.english_word_each_day.translate.GoogleTranslator;
import com.brinetix.english_word_each_day.translate.ITranslator;
import com.brinetix.english_word_each_day.translate.IWordGenerator;
import com.brinetix.english_word_each_day.translate.RandomWordGenerator;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.TranslatedWordPersistent;
import com.brinetix.english_word_each_day.translate.Word;

public class TranslatorWithTries {
    private static final String LOG_TAG = TranslatorWithTries.class.getSimpleName();

    private final Context context;
    private final int maxTries;
    private int remainingTries;
    private boolean isRandom;

    private TranslationCacheService translationCacheService;
    private Word word;

    private ITranslator translator;
    private ITranslator dbTranslator;
    private IWordGenerator wordGenerator;

    private final ITranslator.TranslationDoneCallback callback;
    private ITranslator.TranslationDoneCallback withTriesCallback = new ITranslator.TranslationDoneCallback() {

        @Override
        public void onSuccess(TranslatedWord translatedWord) {
            // The cache is filled before the caller is notified, so the callback can already find
            // the word there.
            translationCacheService.addTranslation(translatedWord);
            callback.onSuccess(translatedWord);
            FirebaseDBService.get()
                    .getTranslatedWordReference(translatedWord)
                    .setValue(TranslatedWordPersistent.fromTranslatedWord(translatedWord));
        }

        @Override
        public void onFailure(TranslatedWord translatedWord, TranslationError error) {

            // remainingTries counts retries after the first attempt. With maxTries 5 it goes 5, 4,
            // ..., 0, giving six attempts before the final failure, which is always reported as
            // OTHER.
            if (remainingTries <= 0) {
                callback.onFailure(translatedWord, TranslationError.OTHER);
                return;
            }
            else {
                if (isRandom) {
                    // A null new word ends the chain in doTranslate with OTHER.
                    word = wordGenerator.generateWord();
                } else {
                    if (error == TranslationError.NO_MEANING) {
                        callback.onFailure(translatedWord, error);
                        return;
                    }
                }
                remainingTries--;
                doTranslate();
            }
        }
    };

    private ITranslator.TranslationDoneCallback dbTranslatorCallback = new ITranslator.TranslationDoneCallback() {

        @Override
        public void onSuccess(TranslatedWord translatedWord) {
            translationCacheService.addTranslation(translatedWord);
            callback.onSuccess(translatedWord);
        }

        @Override
        public void onFailure(TranslatedWord translatedWord, TranslationError error) {
            // Any DB failure falls through to Google for the same word, and the DB error is not
            // passed on.
            translator.translate(word, SettingsService.get().targetLocale, withTriesCallback);
        }
    };

    public TranslatorWithTries(Context context, int maxTries, ITranslator.TranslationDoneCallback callback) {
        this.context = context;
        this.maxTries = maxTries;
        this.callback = callback;

        translationCacheService = TranslationCacheService.get();
        wordGenerator = new RandomWordGenerator(context, SettingsService.get().sourceLocale);
        dbTranslator = new DBTranslator();
        translator = new GoogleTranslator();
    }

    public void translateRandom() {
        word = wordGenerator.generateWord();
        isRandom = true;
        remainingTries = maxTries;
        doTranslate();
    }

    public void translate(Word word) {
        isRandom = false;
        this.word = word;
        remainingTries = maxTries;
        doTranslate();
    }

    private void doTranslate() {
        // Covers a null word from the caller or from the generator.
        if (word == null) {
            callback.onFailure(null, ITranslator.TranslationDoneCallback.TranslationError.OTHER);
            return;
        }

        TranslatedWord translatedWord = translationCacheService.getTranslation(word.getText());

        // A cache hit reports success directly, without caching again or writing to Firebase.
        if (translatedWord != null) {
            callback.onSuccess(translatedWord);
        } else {
            dbTranslator.translate(word, SettingsService.get().targetLocale, dbTranslatorCallback);
        }
    }
}
