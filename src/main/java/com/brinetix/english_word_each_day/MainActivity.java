/*
 * Shows one word with its translation and keeps the credits line current. onCreate builds a
 * credits manager that fills the credits line once it has loaded or failed, and a translator that
 * gets MAX_TRIES and reports to translationCallback. A word passed in the "Word" extra is shown
 * and translated at once. The new-word button spends one credit, saves the count, may show an
 * interstitial ad and asks for a random word. Both paths end in showTranslatedWord, and both first
 * check for a target language, opening the settings screen when there is none.
 */
package com.brinetix.english_word_each_day;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetix.english_word_each_day.translate.ITranslator;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import brinetix.wordeachday.R;

/**
 * The word screen. It shows the word given in the "Word" extra (from the notification, the
 * phrasebook or the quiz results), or a new random word for one credit.
 */
public class MainActivity extends BaseActivity {
    /**
     * Passed to TranslatorWithTries together with the callback below.
     */
    private static final int MAX_TRIES = 5;

    private WordViewer wordViewer;
    private TextView creditsTextView;
    private CreditsManager creditsManager;
    private TranslatorWithTries translator;

    /**
     * Used by both the extra-word path and the new-word path. Successes and failures that still
     * carry a word both reach showTranslatedWord. A failure with a null word leaves the viewer as
     * it was.
     */
    private ITranslator.TranslationDoneCallback translationCallback = new ITranslator.TranslationDoneCallback() {
        @Override
        public void onSuccess(TranslatedWord translatedWord) {
            showTranslatedWord(translatedWord);
        }

        @Override
        public void onFailure(TranslatedWord translatedWord, TranslationError error) {
            // The empty translation shows the no-meaning text.
            if (translatedWord != null) {
                showTranslatedWord(translatedWord);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initActionBar(getResources().getString(R.string.app_name));
        initAdView(findViewById(R.id.adView));

        wordViewer = findViewById(R.id.word_viewer);
        creditsTextView = findViewById(R.id.textview_credits);
        findViewById(R.id.button_new_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                translateNewWord();
            }
        });

        // Both outcomes show the credits, so the line is filled whether or not loading worked. On
        // failure it shows whatever getCredits returns at that point.
        creditsManager = new CreditsManager(new CreditsManager.OnCreditsManagerInitilaized() {
            @Override
            public void onComplete() {
                showCredits();
            }

            @Override
            public void onFailure() {
                showCredits();
            }
        });
        // Built before the extra is read, because the word path below calls translate on it
        // straight away.
        translator = new TranslatorWithTries(this, MAX_TRIES, translationCallback);

        wordViewer.reset();
        String wordText = getIntent().getStringExtra("Word");
        // The language check runs first, so a user without a language goes to settings even when a
        // word was passed. With no extra, the screen stays empty until the button is tapped.
        if (hasTargetLanguage() && wordText != null) {
            // The word is built in the source locale held by the settings.
            Word word = new Word(0, wordText, SettingsService.get().sourceLocale);
            wordViewer.showWord(word);
            translator.translate(word);
        }
    }

    /**
     * Sends a user who has not chosen a language yet to the settings screen.
     */
    private boolean hasTargetLanguage() {
        if (SettingsService.get().targetLocale == null) {
            startActivity(new Intent(this, SettingsActivity.class));
            return false;
        }
        return true;
    }

    private void translateNewWord() {
        if (!hasTargetLanguage()) {
            return;
        }
        // When useCredit returns false, only the toast is shown; nothing is saved, shown or
        // translated.
        if (!creditsManager.useCredit()) {
            Toast.makeText(this, R.string.no_credits, Toast.LENGTH_LONG).show();
            return;
        }
        // The spent credit is saved and shown before the translation starts. It stays spent even
        // if the translation later fails.
        creditsManager.saveCredits();
        showCredits();
        // The ad is only shown with the new-word probability, not every time; AdsTest shows the
        // value clamped to 0..100.
        InterstitialAdService.get().showAdd(AppConsts.AD_NEW_WORD_PROBABILITY);
        translator.translateRandom();
    }

    private void showTranslatedWord(TranslatedWord translatedWord) {
        wordViewer.showTranslatedWord(translatedWord);
        // The examples are passed together with the word they came from.
        wordViewer.setExamplesText(translatedWord, translatedWord.getExamples());
    }

    /**
     * The credits string takes the current count as its format argument.
     */
    private void showCredits() {
        creditsTextView.setText(getResources().getString(R.string.credits, creditsManager.getCredits()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true and anything else goes to the superclass. Only the
        // phrasebook entry rolls for an ad before it opens.
        switch (item.getItemId()) {
            case R.id.action_phrasebook:
                InterstitialAdService.get().showAdd(AppConsts.AD_PHRASEBOOK_OPEN_PROBABILITY);
                startActivity(new Intent(this, FavoriteListActivity.class));
                return true;
            case R.id.action_quiz_source_to_target:
                startQuiz(QuizActivity.QUIZ_SOURCE_TO_TARGET);
                return true;
            case R.id.action_quiz_target_to_source:
                startQuiz(QuizActivity.QUIZ_TARGET_TO_SOURCE);
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The quiz direction travels in the EXTRA_QUIZ_TYPE extra, which QuizActivity reads.
     */
    private void startQuiz(int quizType) {
        Intent intent = new Intent(this, QuizActivity.class);
        intent.putExtra(QuizActivity.EXTRA_QUIZ_TYPE, quizType);
        startActivity(intent);
    }

    /**
     * Shuts the process-wide speech service down together with this screen.
     */
    @Override
    protected void onDestroy() {
        TextToSpeechService.get().shutDown();
        super.onDestroy();
    }
}
