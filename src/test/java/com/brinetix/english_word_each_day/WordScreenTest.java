/*
 * Checks the word screen end to end under Robolectric, with every test starting from Device.boot
 * and a Spanish language choice. Most tests open MainActivity through Device.openWordScreen and
 * then compare the views with what landed in TranslationCacheService and in the Firebase database.
 * Together they pin down the order a translation is looked for (cache, database, then the Google
 * translator), how credits are spent, and how speech and favourites behave. Others call
 * GoogleTranslator or RandomWordGenerator directly. A few cover the favourites list, the menu and
 * the settings screen that the word screen opens.
 */
package com.brinetix.english_word_each_day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetix.english_word_each_day.translate.GoogleTranslator;
import com.brinetix.english_word_each_day.translate.ITranslator;
import com.brinetix.english_word_each_day.translate.RandomWordGenerator;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.TranslatedWordPersistent;
import com.brinetix.english_word_each_day.translate.Word;
import com.google.cloud.translate.Translate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import brinetix.wordeachday.R;

@RunWith(RobolectricTestRunner.class)
public class WordScreenTest {
    /**
     * Must match the "es" chosen in setUp, because database entries are keyed by target locale and
     * the stored and seeded entries below would otherwise sit at a path the screen never reads.
     */
    private static final Locale SPANISH = new Locale("es");

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from a fresh boot rather than from the state
        // a previous test left.
        Device.boot();
        Device.chooseLanguage("es");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the English-to-Spanish entry for the word; DataSnapshot.getValue gives null when
     * nothing was written at that path, which the zebra test relies on.
     */
    private static TranslatedWordPersistent stored(String word) {
        return Device.read(FirebaseDBService.get().getTranslatedWordReference(
                new Word(0, word, Locale.ENGLISH), SPANISH)).getValue(TranslatedWordPersistent.class);
    }

    /**
     * With nothing cached or stored, "house" comes from the Translate service built by
     * TranslateOptions, whose dictionary row gives "casa"; the result must then appear in three
     * places: screen, cache and database.
     */
    @Test
    public void givenWordIsTranslatedShownCachedAndStored() {
        MainActivity activity = Device.openWordScreen("house");

        assertEquals("house", text(activity, R.id.textview_word));
        assertEquals("casa", text(activity, R.id.textview_meaning));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textview_no_examples).getVisibility());
        for (int id : new int[]{R.id.textview_word, R.id.textview_meaning, R.id.imagebutton_speak_word,
                R.id.imagebutton_favorite, R.id.textview_no_examples, R.id.textview_credits, R.id.button_new_word}) {
            // The resource entry name is the failure message, so a failing run names the view that
            // was not shown.
            assertTrue(activity.getResources().getResourceEntryName(id), Device.shown(activity.findViewById(id)));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.linearlayout_examples).getVisibility());
        assertEquals(Collections.singletonList("casa"), TranslationCacheService.get().getTranslation("house").getMeanings());
        assertEquals(Collections.singletonList("casa"), stored("house").meanings);
    }

    @Test
    public void translationIsTakenFromTheDatabaseBeforeGoogle() {
        // Seeding "hogar", which differs from the dictionary's "casa", shows the meaning came from
        // the database and not from the translator.
        FirebaseDBService.get().getTranslatedWordReference(new Word(0, "house", Locale.ENGLISH), SPANISH)
                .setValue(new TranslatedWordPersistent("en", "es", "house", Arrays.asList("hogar"), null, null));

        MainActivity activity = Device.openWordScreen("house");

        assertEquals("hogar", text(activity, R.id.textview_meaning));
        assertEquals(Collections.singletonList("hogar"), TranslationCacheService.get().getTranslation("house").getMeanings());

        // An entry that exists but holds null meanings is expected to give the no-meaning text,
        // not a fresh lookup.
        FirebaseDBService.get().getTranslatedWordReference(new Word(0, "water", Locale.ENGLISH), SPANISH)
                .setValue(new TranslatedWordPersistent("en", "es", "water", null, null, null));
        activity = Device.openWordScreen("water");

        assertEquals(activity.getString(R.string.no_meaning), text(activity, R.id.textview_meaning));
    }

    /**
     * The dictionary gives a null translation for a word it lacks; the test expects that to leave
     * the cache and the database untouched.
     */
    @Test
    public void wordWithoutTranslationShowsTheNoMeaningText() {
        MainActivity activity = Device.openWordScreen("zebra");

        assertEquals("zebra", text(activity, R.id.textview_word));
        assertEquals(activity.getString(R.string.no_meaning), text(activity, R.id.textview_meaning));
        assertNull(TranslationCacheService.get().getTranslation("zebra"));
        assertNull(stored("zebra"));
    }

    @Test
    public void failedGoogleTranslationIsReportedOnTheMainThread() throws Exception {
        // Lets AsyncTask work run on real pool threads, so the thread that reports the failure can
        // differ from the main thread and the comparison below means something.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        final Thread[] reportedOn = new Thread[1];
        new GoogleTranslator().translate(new Word(0, "zebra", Locale.ENGLISH), SPANISH,
                new ITranslator.TranslationDoneCallback() {
                    @Override
                    public void onSuccess(TranslatedWord translatedWord) {
                    }

                    @Override
                    public void onFailure(TranslatedWord translatedWord, TranslationError error) {
                        reportedOn[0] = Thread.currentThread();
                    }
                });
        // Waits at most 500 rounds of 10 ms, about five seconds, calling Device.settle each round,
        // and stops once onFailure has recorded its thread; if it never runs, reportedOn[0] stays
        // null and the assert fails.
        for (int i = 0; i < 500 && reportedOn[0] == null; i++) {
            Thread.sleep(10);
            Device.settle();
        }

        assertEquals(Looper.getMainLooper().getThread(), reportedOn[0]);
    }

    @Test
    public void googleTranslationThatThrowsIsReportedAsNoConnection() throws Exception {
        GoogleTranslator google = new GoogleTranslator();
        // setAccessible lets the test replace the private translateService field, whatever its
        // access modifier, with a service that throws.
        Field service = GoogleTranslator.class.getDeclaredField("translateService");
        service.setAccessible(true);
        // Translate has a single abstract method, so a lambda can stand for it; this one throws on
        // every call.
        service.set(google, (Translate) (text, options) -> {
            throw new IllegalStateException("offline");
        });
        final ITranslator.TranslationDoneCallback.TranslationError[] reported =
                new ITranslator.TranslationDoneCallback.TranslationError[1];
        google.translate(new Word(0, "house", Locale.ENGLISH), SPANISH, new ITranslator.TranslationDoneCallback() {
            @Override
            public void onSuccess(TranslatedWord translatedWord) {
            }

            @Override
            public void onFailure(TranslatedWord translatedWord, TranslationError error) {
                reported[0] = error;
            }
        });
        Device.settle();

        // An exception from the service must come back through onFailure as NO_CONNECTION, not as
        // any other error.
        assertEquals(ITranslator.TranslationDoneCallback.TranslationError.NO_CONNECTION, reported[0]);
    }

    @Test
    public void cachedExamplesAreShownWithTheWordHighlighted() {
        // Putting the translation straight into the cache means the screen is expected to take the
        // examples from there without any lookup.
        TranslatedWord cat = new TranslatedWord(new Word(0, "cat", Locale.ENGLISH), SPANISH);
        cat.addMeaning("gato");
        cat.addExample(new TranslatedWord.Phrase("The cat sleeps all day long.", "El gato duerme todo el día."));
        // The second example has a null translation, which the screen must show as the
        // no-translation text with the source language label "English".
        cat.addExample(new TranslatedWord.Phrase("Cats like warm places to rest.", null));
        TranslationCacheService.get().addTranslation(cat);

        MainActivity activity = Device.openWordScreen("cat");

        assertEquals(View.GONE, activity.findViewById(R.id.textview_no_examples).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout_example2).getVisibility());
        assertEquals("The cat sleeps all day long.", text(activity, R.id.textview_example1));
        assertTrue(Device.shown(activity.findViewById(R.id.imagebutton_speak_example1)));
        View speakExample2 = activity.findViewById(R.id.imagebutton_speak_example2);
        // Asks the view hierarchy to bring the second speak button into view before checking that
        // it is shown.
        speakExample2.requestRectangleOnScreen(new Rect(0, 0, speakExample2.getWidth(), speakExample2.getHeight()), true);
        assertTrue(Device.shown(speakExample2));
        assertEquals("El gato duerme todo el día.", text(activity, R.id.textview_example1_meaning));
        assertEquals(activity.getString(R.string.no_translation), text(activity, R.id.textview_example2_meaning));
        assertEquals("English", text(activity, R.id.textview_example2_source_lang));
        CharSequence highlighted = ((TextView) activity.findViewById(R.id.textview_example2)).getText();
        // Exactly one bold span is expected: "cat" occurs once in "Cats like warm places to
        // rest.", as part of "Cats" with a capital C, so the match takes in case differences and
        // longer words.
        assertEquals(1, ((android.text.Spanned) highlighted).getSpans(0, highlighted.length(),
                android.text.style.StyleSpan.class).length);
    }

    @Test
    public void withoutWordTheScreenIsEmptyAndWithoutLanguageSettingsOpen() {
        // Clearing the default preferences removes the stored language choice, so the screen has
        // no language and must start SettingsActivity.
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().clear().commit();

        MainActivity activity = Device.openWordScreen(null);

        assertEquals("", text(activity, R.id.textview_word));
        assertEquals(View.GONE, activity.findViewById(R.id.imagebutton_favorite).getVisibility());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newWordSpendsOneCreditUntilNoneAreLeft() {
        // Credits start at 5 after boot; each click spends one, and the count is written to the
        // database too.
        MainActivity activity = Device.openWordScreen(null);
        assertEquals("Credits: 5", text(activity, R.id.textview_credits));

        activity.findViewById(R.id.button_new_word).performClick();
        Device.settle();

        assertEquals("Credits: 4", text(activity, R.id.textview_credits));
        assertEquals(Integer.valueOf(4), Device.read(FirebaseDBService.get().getCreditsReference()).getValue(Integer.class));
        String word = text(activity, R.id.textview_word);
        assertTrue(word, TranslationCacheService.get().hasTranslationFor(word));
        assertEquals(TranslationCacheService.get().getTranslation(word).getMeanings().get(0),
                text(activity, R.id.textview_meaning));

        // Four more clicks take the count from 4 to 0.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.button_new_word).performClick();
            Device.settle();
        }
        assertEquals("Credits: 0", text(activity, R.id.textview_credits));
        // The cache size is taken before the refused click, to prove that no new word was fetched
        // without credits.
        int cached = TranslationCacheService.get().getWordsIDs().size();
        ShadowToast.reset();
        activity.findViewById(R.id.button_new_word).performClick();
        Device.settle();

        // With 0 credits the click only raises the no_credits toast; the stored count stays at 0
        // rather than going negative.
        assertEquals(activity.getString(R.string.no_credits), ShadowToast.getTextOfLatestToast());
        assertEquals(cached, TranslationCacheService.get().getWordsIDs().size());
        assertEquals(Integer.valueOf(0), Device.read(FirebaseDBService.get().getCreditsReference()).getValue(Integer.class));
    }

    @Test
    public void excludedWordsAreNotGiven() {
        // Excluding ids 1 to 49 leaves only id 0, so every word handed out must carry that id.
        RandomWordGenerator generator = new RandomWordGenerator(App.getContext(), Locale.ENGLISH);
        // words_en holds 50 words: all but the first are excluded.
        for (int id = 1; id < 50; id++) {
            generator.excludeWords(id);
        }

        for (Word word : generator.generateWords(20)) {
            assertEquals(0, word.getId());
        }
    }

    @Test
    public void speakButtonsSpeakAndTheEngineIsShutDownWithTheScreen() {
        // Built through a controller rather than Device.openWordScreen so the test can destroy the
        // activity itself; the "Word" extra is the same key the favourites list sends.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(App.getContext(), MainActivity.class).putExtra("Word", "house")).setup();
        Device.settle();

        controller.get().findViewById(R.id.imagebutton_speak_word).performClick();
        // The spoken text is checked only after this call, so the click alone is not expected to
        // speak.
        Device.speechEngineReady();
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("house", engine.getLastSpokenText());
        assertEquals(Locale.ENGLISH, engine.getCurrentLanguage());

        // Destroying the screen must shut down the engine that was speaking.
        controller.destroy();
        assertTrue(engine.isShutdown());
    }

    @Test
    public void aNewSpeakReleasesTheEngineBeforeItAndAFailedEngineIsReleased() {
        MainActivity activity = Device.openWordScreen("house");
        View speak = activity.findViewById(R.id.imagebutton_speak_word);
        // Two clicks in a row: the second must shut down the engine the first created.
        speak.performClick();
        ShadowTextToSpeech first = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        speak.performClick();
        ShadowTextToSpeech second = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        assertTrue(first.isShutdown());
        // A late SUCCESS from the released first engine must not make the second engine speak
        // anything.
        first.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertNull(second.getLastSpokenText());
        // An engine whose start fails must be shut down rather than kept.
        second.getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(second.isShutdown());
    }

    @Test
    public void favouriteTogglesSurvivesARestartAndThePhrasebookOpensIt() throws Exception {
        MainActivity activity = Device.openWordScreen("house");
        View favorite = activity.findViewById(R.id.imagebutton_favorite);
        assertEquals(R.drawable.favorite_off, shadowOf(favorite.getBackground()).getCreatedFromResId());

        favorite.performClick();
        assertEquals(R.drawable.favorite_on, shadowOf(favorite.getBackground()).getCreatedFromResId());

        // A second boot stands for a restart; the favourite mark must still be on for "house"
        // afterwards.
        Device.boot();
        activity = Device.openWordScreen("house");
        favorite = activity.findViewById(R.id.imagebutton_favorite);
        assertEquals(R.drawable.favorite_on, shadowOf(favorite.getBackground()).getCreatedFromResId());

        FavoriteListActivity phrasebook = Robolectric.setupActivity(FavoriteListActivity.class);
        ListView list = phrasebook.findViewById(R.id.listview_favorites);
        assertTrue(Device.shown(list));
        // Robolectric builds no list rows until asked, so rows are populated before the first
        // row's texts are read.
        shadowOf(list).populateItems();
        assertEquals(Arrays.asList("house", "casa"), Device.texts(list.getChildAt(0)));
        shadowOf(list).performItemClick(0);
        // Tapping a favourite starts a screen with the word in the "Word" extra.
        assertEquals("house", shadowOf(phrasebook).getNextStartedActivity().getStringExtra("Word"));

        favorite.performClick();
        assertEquals(R.drawable.favorite_off, shadowOf(favorite.getBackground()).getCreatedFromResId());
        // A fresh list is opened after unmarking, since the one opened before still holds the
        // earlier rows.
        phrasebook = Robolectric.setupActivity(FavoriteListActivity.class);
        assertTrue(Device.shown(phrasebook.findViewById(R.id.textview_empty_favorites)));
    }

    @Test
    public void menuOpensThePhrasebookTheQuizzesAndTheSettings() {
        MainActivity activity = Device.openWordScreen(null);

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_phrasebook));
        assertEquals(FavoriteListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_quiz_source_to_target);
        // getIntExtra falls back to 0 here, so a missing extra would show up as 0 rather than as
        // either quiz type.
        assertEquals(QuizActivity.QUIZ_SOURCE_TO_TARGET,
                shadowOf(activity).getNextStartedActivity().getIntExtra(QuizActivity.EXTRA_QUIZ_TYPE, 0));
        shadowOf(activity).clickMenuItem(R.id.action_quiz_target_to_source);
        assertEquals(QuizActivity.QUIZ_TARGET_TO_SOURCE,
                shadowOf(activity).getNextStartedActivity().getIntExtra(QuizActivity.EXTRA_QUIZ_TYPE, 0));
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening each of the four screens must leave the word screen running.
        assertFalse(activity.isFinishing());
    }
}
