/*
 * Turns one Glosbe JSON response into a TranslatedWord off the main thread and reports it on the
 * main thread. doInBackground takes candidate meanings from the tuc array and sentence pairs from
 * the examples array, filters both by length, and lets BestMeaningFinder choose which meanings and
 * examples to keep. The outcome is noted in mTranslationError, which onPostExecute reads to choose
 * between the callback's onSuccess and onFailure. A success is also written to Firebase under the
 * word's reference.
 */
package com.brinetix.english_word_each_day.translate;

import android.os.AsyncTask;
import android.util.Log;

import com.brinetix.english_word_each_day.BestMeaningFinder;
import com.brinetix.english_word_each_day.FirebaseDBService;
import com.brinetix.english_word_each_day.translate.ITranslator.TranslationDoneCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BestMeaningAsyncTask extends AsyncTask<JSONObject, Void, TranslatedWord> {
    private static final String LOG_TAG = BestMeaningAsyncTask.class.getSimpleName();

    private final Word mWord;
    private final Locale mTargetLocale;
    private final TranslationDoneCallback mCallback;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs the second after the
     * first and a task executes only once, so each result has its own value.
     */
    private TranslationDoneCallback.TranslationError mTranslationError;

    public BestMeaningAsyncTask(Word word, Locale targetLocale, TranslationDoneCallback callback) {
        mWord = word;
        mTargetLocale = targetLocale;
        mCallback = callback;
    }

    @Override
    protected TranslatedWord doInBackground(JSONObject... translationData) {
        mTranslationError = TranslationDoneCallback.TranslationError.NONE;
        // Only the first argument is read; GlosbeTranslator passes its Volley response here.
        JSONObject data = translationData[0];
        TranslatedWord translatedWord = null;
        // A null response fails with OTHER, and no TranslatedWord is built.
        if (data == null) {
            mTranslationError = TranslationDoneCallback.TranslationError.OTHER;
        } else {
            translatedWord = new TranslatedWord(mWord, mTargetLocale);
            try {
                List<String> meanings = getMeanings(data);
                // When no meaning passes the length filter, the word is built but left empty and
                // reported as NO_MEANING, and the examples are not parsed.
                if (meanings.size() <= 0) {
                    mTranslationError = TranslationDoneCallback.TranslationError.NO_MEANING;
                } else {
                    List<TranslatedWord.Phrase> examplesList = getExamples(data);
                    findBestMeanings(translatedWord, meanings, examplesList);
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Json parsing failed: " + e.toString());
                mTranslationError = TranslationDoneCallback.TranslationError.OTHER;
            }
        }
        return translatedWord;
    }

    @Override
    protected void onPostExecute(TranslatedWord translatedWord) {
        // onFailure gets null only for a null response. After a parse error or NO_MEANING it gets
        // the word built so far.
        if (translatedWord == null || mTranslationError != TranslationDoneCallback.TranslationError.NONE) {
            mCallback.onFailure(translatedWord, mTranslationError);
        } else {
            // The callback runs before the Firebase write starts, and the write's outcome is not
            // waited for.
            mCallback.onSuccess(translatedWord);
            // Store in firebase
            TranslatedWordPersistent translatedWordPersistent = TranslatedWordPersistent.fromTranslatedWord(translatedWord);
            FirebaseDBService.get().getTranslatedWordReference(translatedWord)
                    .setValue(translatedWordPersistent);
        }
    }

    private boolean isGoodMeaning(String meaning) {
        // Keeps meanings of 3 to 14 characters: "ok" is dropped and "house" is kept.
        return meaning.length() > 2 && meaning.length() < 15;
    }

    private List<String> getMeanings(JSONObject jsonObject) throws JSONException {
        List<String> meanings = new ArrayList<>();
        JSONArray tucJsonArray = jsonObject.getJSONArray("tuc");
        for (int i = 0; i < tucJsonArray.length(); i++) {
            try {
                // Each entry must hold phrase.text. An entry lacking it is logged and skipped
                // without ending the loop.
                String meaning = tucJsonArray.getJSONObject(i).getJSONObject("phrase").getString("text");
                if (isGoodMeaning(meaning)) {
                    meanings.add(meaning);
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.toString());
            }
        }
        return meanings;
    }

    private String removeStrongTags(String str) {
        // Removes opening strong tags with any attributes, and their closing tags, leaving the
        // inner text: <strong class="x">run</strong> becomes run.
        str = str.replaceAll("<strong[^>]*>", "");
        str = str.replaceAll("</strong>", "");
        return str;
    }

    private List<TranslatedWord.Phrase> getExamples(JSONObject jsonObject) throws JSONException {
        List<TranslatedWord.Phrase> examplesList = new ArrayList<>();
        JSONArray examplesJsonArray = jsonObject.getJSONArray("examples");

        Log.d(LOG_TAG, "Examples length: " + examplesJsonArray.length());

        for (int i = 0; i < examplesJsonArray.length(); i++) {
            try {
                JSONObject exampleJsonObject = examplesJsonArray.getJSONObject(i);
                String exampleText = exampleJsonObject.getString("first");
                String exampleTranslation = exampleJsonObject.getString("second");
                // Tags are stripped before the length check, so only visible characters count.
                exampleText = removeStrongTags(exampleText);
                exampleTranslation = removeStrongTags(exampleTranslation);
                if (isGoodExample(exampleText)) {
                    examplesList.add(new TranslatedWord.Phrase(exampleText, exampleTranslation));
                }
            } catch (JSONException e) {
                // Malformed examples are skipped
            }
        }
        return examplesList;
    }

    private boolean isGoodExample(String exampleText) {
        // Keeps example sentences of 21 to 149 characters.
        return exampleText.length() > 20 && exampleText.length() < 150;
    }

    private void findBestMeanings(TranslatedWord translatedWord, List<String> meanings, List<TranslatedWord.Phrase> examples) {
        // The finder gets the word text and all filtered candidates; the lists it returns are
        // copied onto the word in iteration order.
        BestMeaningFinder bestMeaningFinder = new BestMeaningFinder(translatedWord.getWord().getText(), meanings, examples);
        for (String meaning : bestMeaningFinder.getBestMeanings()) {
            translatedWord.addMeaning(meaning);
        }
        for (TranslatedWord.Phrase example : bestMeaningFinder.getBestExamples()) {
            translatedWord.addExample(example);
        }
    }
}
