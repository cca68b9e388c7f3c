/*
 * Builds the reverse question: the prompt is a word's first meaning and the answer is the word's
 * own text. The other choices are raw random word texts, so no cache lookup is needed.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.List;

public class TargetToSourceQuiz extends Quiz {

    public TargetToSourceQuiz(Context context) {
        super(context);
    }

    @Override
    protected Question createQuestion(TranslatedWord translatedWord) {
        String questionText = getFirstMeaning(translatedWord);
        String answer = translatedWord.getWord().getText();
        List<String> choices = createChoices(answer);
        return new Question(questionText, choices, answer);
    }

    private List<String> createChoices(String correctAnswer) {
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

            // Skips repeats, including a random word equal to the answer, so after 14 draws the
            // list may still be short.
            if (!choices.contains(word)) {
                choices.add(word);
            }
        }

        randomizeChoices(choices);

        return choices;
    }
}
