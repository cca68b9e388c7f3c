/*
 * Plays through the quiz screen on a booted device with Spanish chosen. cacheWords fills the
 * translation cache and the answers map, so answer can find the right choice in either direction.
 * A test taps a right or wrong choice, checks the feedback, and lets a second of main-looper time
 * pass so the next question appears. It then checks the results: the grade, the row colours, and
 * whether tapping a row opens the word screen. Further tests cover Back during a quiz and a cache
 * with fewer than ten words.
 */
package com.brinetix.english_word_each_day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import brinetix.wordeachday.R;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    private static final String[] WORDS = {"house", "water", "book", "friend", "tree", "dog", "cat", "sun", "moon", "city"};
    private static final String[] MEANINGS = {"casa", "agua", "libro", "amigo", "árbol", "perro", "gato", "sol", "luna", "ciudad"};
    /**
     * Maps both ways, e.g. "house" to "casa" and "casa" to "house", so one lookup serves both quiz
     * directions.
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        Device.boot();
        Device.chooseLanguage("es");
    }

    /**
     * count is bounded by the ten words in the arrays; 11 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private void cacheWords(int count) {
        for (int i = 0; i < count; i++) {
            TranslatedWord translatedWord = new TranslatedWord(new Word(0, WORDS[i], Locale.ENGLISH), new Locale("es"));
            translatedWord.addMeaning(MEANINGS[i]);
            TranslationCacheService.get().addTranslation(translatedWord);
            answers.put(WORDS[i], MEANINGS[i]);
            answers.put(MEANINGS[i], WORDS[i]);
        }
    }

    /**
     * Starts the quiz as the word screen's menu does, then settles so the first question is on
     * screen.
     */
    private static QuizActivity startQuiz(int quizType) {
        Intent intent = new Intent(App.getContext(), QuizActivity.class).putExtra(QuizActivity.EXTRA_QUIZ_TYPE, quizType);
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        Device.settle();
        return quiz;
    }

    /** Taps the right choice, or else a wrong one, and returns the tapped row. */
    private View answer(QuizActivity quiz, boolean right) {
        String question = ((TextView) quiz.findViewById(R.id.textview_quiz_question)).getText().toString();
        ListView choices = quiz.findViewById(R.id.listview_choices);
        // Creates the row views, so getChildAt(i) is the row at position i while all choices are
        // laid out.
        shadowOf(choices).populateItems();
        for (int i = 0; i < choices.getCount(); i++) {
            // With right false, the first choice that is not the answer is tapped.
            if (choices.getItemAtPosition(i).equals(answers.get(question)) == right) {
                View row = choices.getChildAt(i);
                choices.performItemClick(row, i, i);
                return row;
            }
        }
        // Reached only when no choice fits, e.g. when the right answer is not among the choices.
        throw new AssertionError("no such choice for " + question);
    }

    /**
     * Checks the three signs of an answer: the phrase colour, a phrase taken from the matching
     * array, and the tapped row's background drawable.
     */
    private static void assertFeedback(QuizActivity quiz, View row, boolean right) {
        TextView phrase = quiz.findViewById(R.id.textview_indication_phrase);
        int color = right ? R.color.correctAnswer : R.color.wrongAnswer;
        int phrases = right ? R.array.correct_answer_phrases : R.array.wrong_answer_phrases;
        assertEquals(ContextCompat.getColor(quiz, color), phrase.getCurrentTextColor());
        assertTrue(Arrays.asList(quiz.getResources().getStringArray(phrases)).contains(phrase.getText().toString()));
        assertEquals(right ? R.drawable.correct_choice_bg : R.drawable.wrong_choice_bg,
                shadowOf(row.getBackground()).getCreatedFromResId());
    }

    /**
     * One second of looper time is what the tests wait for the next question.
     */
    private static void nextQuestion() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void sourceToTargetQuizMarksAnswersGradesAndOpensAResultWord() {
        cacheWords(10);
        QuizActivity quiz = startQuiz(QuizActivity.QUIZ_SOURCE_TO_TARGET);
        assertEquals("1 / 10", ((TextView) quiz.findViewById(R.id.textview_question_num)).getText().toString());
        assertTrue(Device.shown(quiz.findViewById(R.id.textview_quiz_question)));
        assertTrue(Device.shown(quiz.findViewById(R.id.listview_choices)));

        assertFeedback(quiz, answer(quiz, true), true);
        nextQuestion();
        // The feedback phrase is cleared when the next question appears.
        assertEquals("", ((TextView) quiz.findViewById(R.id.textview_indication_phrase)).getText().toString());
        // The other nine are answered wrong, so the grade is 1 / 10.
        for (int i = 1; i < 10; i++) {
            assertFeedback(quiz, answer(quiz, false), false);
            nextQuestion();
        }

        // The question area is gone once the results are shown.
        assertEquals(View.GONE, quiz.findViewById(R.id.linearlayout_quiz).getVisibility());
        assertEquals("Your grade: 1 / 10", ((TextView) quiz.findViewById(R.id.textview_grade)).getText().toString());
        ListView results = quiz.findViewById(R.id.listview_quiz_results);
        assertTrue(Device.shown(results));
        shadowOf(results).populateItems();
        // Row 0 was answered right and row 1 wrong, and the results adapter colours them to match.
        assertEquals(ContextCompat.getColor(quiz, R.color.correctAnswer),
                ((ColorDrawable) results.getChildAt(0).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(quiz, R.color.wrongAnswer),
                ((ColorDrawable) results.getChildAt(1).getBackground()).getColor());
        // The row's first text is the question word and its third is the right answer.
        String wrongWord = Device.texts(results.getChildAt(1)).get(0);
        assertEquals(answers.get(wrongWord), Device.texts(results.getChildAt(1)).get(2));

        // Tapping a source-to-target result opens the word screen with that row's word.
        shadowOf(results).performItemClick(1);
        Intent wordScreen = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wordScreen.getComponent().getClassName());
        assertEquals(wrongWord, wordScreen.getStringExtra("Word"));

        // Back on the results screen finishes it without a dialog.
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void targetToSourceQuizAsksTheMeaningAndItsResultsOpenNothing() {
        cacheWords(10);
        QuizActivity quiz = startQuiz(QuizActivity.QUIZ_TARGET_TO_SOURCE);
        String question = ((TextView) quiz.findViewById(R.id.textview_quiz_question)).getText().toString();
        // In this direction the question is a Spanish meaning.
        assertTrue(question, Arrays.asList(MEANINGS).contains(question));

        for (int i = 0; i < 10; i++) {
            answer(quiz, true);
            nextQuestion();
        }

        assertEquals("Your grade: 10 / 10", ((TextView) quiz.findViewById(R.id.textview_grade)).getText().toString());
        ListView results = quiz.findViewById(R.id.listview_quiz_results);
        shadowOf(results).populateItems();
        shadowOf(results).performItemClick(0);
        // In this direction, tapping a result starts no activity.
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void backDuringAQuizAsksBeforeLeaving() {
        cacheWords(10);
        QuizActivity quiz = startQuiz(QuizActivity.QUIZ_SOURCE_TO_TARGET);

        // Back during a quiz opens a dialog: the negative button keeps the quiz, and the positive
        // one finishes it.
        quiz.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertFalse(quiz.isFinishing());

        quiz.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void quizWithFewerThanTenCachedWordsCloses() {
        cacheWords(9);
        // Nine cached words are below the ten a quiz needs, so the screen finishes at once.
        assertTrue(startQuiz(QuizActivity.QUIZ_SOURCE_TO_TARGET).isFinishing());
    }
}
