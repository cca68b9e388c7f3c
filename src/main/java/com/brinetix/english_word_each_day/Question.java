/*
 * Holds one quiz question with its choices, correct answer and the user's latest pick; answer
 * records a pick and reports whether it matches.
 */
package com.brinetix.english_word_each_day;

import java.util.Collections;
import java.util.List;

public class Question {
    private String mText;
    private String mCorrectAnswer;
    private String mChosenAnswer = null;
    List<String> mChoices;

    public Question(String text, List<String> choices, String correctAnswer) {
        mText = text;
        // The caller's list is kept as given; getChoices wraps it in a read-only view.
        mChoices = choices;
        mCorrectAnswer = correctAnswer;
    }

    public boolean isAnsweredCorrectly() {
        // An unanswered question counts as wrong; the check is exact String equality.
        return (mChosenAnswer == null) ? false : mChosenAnswer.equals(mCorrectAnswer);
    }

    public boolean answer(String answer) {
        mChosenAnswer = answer;
        return isAnsweredCorrectly();
    }

    public List<String> getChoices() {
        return Collections.unmodifiableList(mChoices);
    }

    public String getText() {
        return mText;
    }

    public String getCorrectAnswer() {
        return mCorrectAnswer;
    }

    public String getChosenAnswer() {
        return mChosenAnswer;
    }
}
