/*
 * Asynchronous contract shared by the translators: translate answers later through the callback,
 * with the translated word on success, or a word and a TranslationError on failure.
 */
package com.brinetix.english_word_each_day.translate;

import java.util.Locale;

public interface ITranslator {
    void translate(Word word, Locale targetLocale, TranslationDoneCallback callback);

    interface TranslationDoneCallback {

        enum TranslationError {
            NO_MEANING, NO_CONNECTION, NONE, OTHER
        }

        void onSuccess(TranslatedWord translatedWord);

        void onFailure(TranslatedWord translatedWord, TranslationError translationError);
    }
}
