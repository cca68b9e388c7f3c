/*
 * Builds a multiple-choice question that shows a word's text and expects its first meaning. The
 * other choices are first meanings of randomly drawn words that already have a cached translation.
 * A random word is skipped if it has no cached translation, no meaning, or a meaning already in
 * the list.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.List;

public class SourceToTargetQuiz extends Quiz {

    public SourceToTargetQuiz(Context context) {
        super(context);
    }

    @Override
    protected Question createQuestion(TranslatedWord translatedWord) {
        String questionText = translatedWord.getWord().getText();
        String answer = getFirstMeaning(translatedWord);
        List<String> choices = createChoices(answer);
        return new Question(questionText, choices, answer);
    }

    private List<String> createChoices(String correctAnswer) {
        // Bounds the draws. When few random words have cached translations, the list can end
        // shorter than DEFAULT_NUM_OF_CHOICES, holding at least the correct answer.
        int maxTries = 14;
        List<String> choices = new ArrayList<>(DEFAULT_NUM_OF_CHOICES);
        choices.add(correctAnswer);

        while (maxTries > 0 && choices.size() < DEFAULT_NUM_OF_CHOICES) {
            maxTries--;
            // get random word
            String word = getRandomWord();

            if (word == null) {
                continue;
            }

            // try to get its translation from cache
            TranslatedWord translatedWord = mTranslationCacheService.getTranslation(word);
            if (translatedWord == null) {
                continue;
            }

            String choice = getFirstMeaning(translatedWord);
            if (choice != null) {
                if (!choices.contains(choice)) {
                    choices.add(choice);
                }
            }
        }

        randomizeChoices(choices);

        return choices;
    }
}
