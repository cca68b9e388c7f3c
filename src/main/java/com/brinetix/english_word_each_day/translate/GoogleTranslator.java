/*
 * Translates one word with the Google Cloud Translation client inside an AsyncTask, with no cache.
 * The client is built lazily on the background thread during the first translation and then kept
 * in translateService for later calls. doInBackground returns the translated text, or null with
 * the reason in the task's error field. onPostExecute then either passes the word, with that text
 * as its only meaning, to onSuccess, or reports onFailure.
 */
package com.brinetix.english_word_each_day.translate;

import android.os.AsyncTask;

import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;

import java.util.Locale;

public class GoogleTranslator implements ITranslator {
    private final String KEY = "YOUR_GOOGLE_TRANSLATE_API_KEY";
    private Translate translateService = null;

    @Override
    public void translate(final Word word, final Locale targetLocale, final TranslationDoneCallback callback) {
        // Created up front so that both success and failure hand the callback the same word and
        // locale.
        final TranslatedWord translatedWord = new TranslatedWord(word, targetLocale);
        AsyncTask<String, Void, String> translateAsync = new AsyncTask<String, Void, String>() {
            private TranslationDoneCallback.TranslationError error;

            @Override
            protected String doInBackground(String... words) {
                if (translateService == null) {
                    getTranslateService();
                }

                String meaning;
                // A failure is noted here and reported by onPostExecute, on the main thread.
                if (words == null || words[0] == null || words[0].isEmpty()) {
                    error = TranslationDoneCallback.TranslationError.OTHER;
                    meaning = null;
                } else {
                    try {
                        // Source and target are passed as language codes taken from the locales,
                        // e.g. en to es, so the service does not detect the source language
                        // itself.
                        Translation translation = translateService.translate(
                            words[0], Translate.TranslateOption.sourceLanguage(word.getLocale().getLanguage()),
                                Translate.TranslateOption.targetLanguage(targetLocale.getLanguage()));
                        meaning = translation.getTranslatedText();
                    } catch (RuntimeException e) {
                        // The service could not be reached or refused the request.
                        error = TranslationDoneCallback.TranslationError.NO_CONNECTION;
                        return null;
                    }
                    // A null translated text is treated as no meaning rather than as a connection
                    // problem.
                    if (meaning == null) {
                        error = TranslationDoneCallback.TranslationError.NO_MEANING;
                    }
                }

                return meaning;
            }

            @Override
            protected void onPostExecute(String meaning) {
                if (meaning != null) {
                    translatedWord.addMeaning(meaning);
                    callback.onSuccess(translatedWord);
                } else {
                    callback.onFailure(translatedWord, error);
                }
            }
        };
        // Only the word's text is passed; doInBackground reads the locales through the captured
        // parameters.
        translateAsync.execute(word.getText());
    }

    private void getTranslateService() {
        translateService = TranslateOptions.newBuilder().setApiKey(KEY)
                .build().getService();
    }
}
