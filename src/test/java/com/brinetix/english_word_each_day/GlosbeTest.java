/*
 * Tests how a Glosbe answer becomes a translated word. BestMeaningAsyncTask is fed JSON directly,
 * and the callback stores the word and error in fields for the asserts. Meanings given more than
 * once rank first and carry the examples whose translation holds them. The result is also written
 * to the database, and GlosbeTranslator answers from the database before asking Glosbe.
 */
package com.brinetix.english_word_each_day;

import static org.junit.Assert.assertEquals;

import com.brinetix.english_word_each_day.translate.BestMeaningAsyncTask;
import com.brinetix.english_word_each_day.translate.GlosbeTranslator;
import com.brinetix.english_word_each_day.translate.ITranslator;
import com.brinetix.english_word_each_day.translate.ITranslator.TranslationDoneCallback.TranslationError;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.TranslatedWordPersistent;
import com.brinetix.english_word_each_day.translate.Word;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GlosbeTest {
    private static final Word HOUSE = new Word(0, "house", Locale.ENGLISH);
    private static final Locale SPANISH = new Locale("es");
    private TranslatedWord result;
    private TranslationError error;

    /**
     * Success records error NONE, so every test can check the error field whichever way the task
     * ended.
     */
    private final ITranslator.TranslationDoneCallback callback = new ITranslator.TranslationDoneCallback() {
        @Override
        public void onSuccess(TranslatedWord translatedWord) {
            result = translatedWord;
            error = TranslationError.NONE;
        }

        @Override
        public void onFailure(TranslatedWord translatedWord, TranslationError translationError) {
            result = translatedWord;
            error = translationError;
        }
    };

    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    /** Runs Glosbe's JSON answer as GlosbeTranslator does once its request is answered. */
    private void answer(String json) throws Exception {
        // Settling runs the task and delivers its result to the callback before the asserts read
        // it.
        new BestMeaningAsyncTask(HOUSE, SPANISH, callback).execute(new JSONObject(json));
        Device.settle();
    }

    /**
     * One entry of the "tuc" array holding a meaning. The JSON uses single quotes, which org.json
     * accepts.
     */
    private static String meaning(String text) {
        return "{'phrase':{'text':'" + text + "'}}";
    }

    /**
     * One example: "first" is the English text and "second" is its translation.
     */
    private static String example(String text, String translation) {
        return "{'first':'" + text + "','second':'" + translation + "'}";
    }

    /**
     * Each example as "text = translation", in the order the result keeps them.
     */
    private List<String> exampleTexts() {
        List<String> texts = new ArrayList<>();
        for (TranslatedWord.Phrase example : result.getExamples()) {
            texts.add(example.getText() + " = " + example.getTranslation());
        }
        return texts;
    }

    @Test
    public void mostRepeatedGoodMeaningsComeFirstWithTheirExamples() throws Exception {
        // "casa" and "Casa" count as one meaning ranked 2, so casa comes before hogar. The test
        // expects the other meanings, the entry without a phrase and the "Short house" example to
        // be left out. It also expects the strong tags to be stripped from the examples.
        answer("{'tuc':[" + meaning("hogar") + "," + meaning("casa") + "," + meaning("edificio de viviendas") + ","
                + meaning("Casa") + "," + meaning("vivienda") + ",{'authors':[1]}],'examples':["
                + example("A house can be a cosy <strong>home</strong>.", "Una vivienda puede ser un <strong>hogar</strong>.")
                + "," + example("My house is near the river.", "Mi casa está cerca del río.")
                + "," + example("Short house", "casa") + "]}");

        assertEquals(TranslationError.NONE, error);
        assertEquals(Arrays.asList("casa", "hogar"), result.getMeanings());
        assertEquals(Arrays.asList("My house is near the river. = Mi casa está cerca del río.",
                "A house can be a cosy home. = Una vivienda puede ser un hogar."), exampleTexts());
        // The same two meanings are expected in the database under the word and target language.
        assertEquals(Arrays.asList("casa", "hogar"), Device.read(FirebaseDBService.get()
                .getTranslatedWordReference(HOUSE, SPANISH)).getValue(TranslatedWordPersistent.class).meanings);
    }

    @Test
    public void anExampleIsNotGivenTwice() throws Exception {
        // The single example holds both casa and hogar, yet it must appear only once in the
        // result.
        answer("{'tuc':[" + meaning("casa") + "," + meaning("hogar") + "],'examples':["
                + example("A house can be a cosy home.", "Una casa puede ser un hogar.") + "]}");

        assertEquals(Arrays.asList("A house can be a cosy home. = Una casa puede ser un hogar."), exampleTexts());
    }

    @Test
    public void answersWithoutAGoodMeaningOrWithoutTucFail() throws Exception {
        // No usable meaning gives NO_MEANING with a word that has no meanings, not a null word.
        answer("{'tuc':[" + meaning("a") + "," + meaning("una casa muy grande") + "],'examples':[]}");
        assertEquals(TranslationError.NO_MEANING, error);
        assertEquals(0, result.getMeanings().size());

        // An answer without "tuc" gives OTHER.
        answer("{'examples':[]}");
        assertEquals(TranslationError.OTHER, error);
    }

    @Test
    public void glosbeTranslatorTakesAStoredTranslationFirst() {
        // Stored beforehand, so the translator can answer from the database alone.
        FirebaseDBService.get().getTranslatedWordReference(HOUSE, SPANISH)
                .setValue(new TranslatedWordPersistent("en", "es", "house", Arrays.asList("hogar"), null, null));

        new GlosbeTranslator(App.getContext()).translate(HOUSE, SPANISH, callback);
        Device.settle();

        assertEquals(TranslationError.NONE, error);
        assertEquals(Arrays.asList("hogar"), result.getMeanings());
    }
}
