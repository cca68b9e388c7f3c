/*
 * Builds a fixed list of questions once, in the constructor, from translations picked at random
 * out of the translation cache. Callers then step through the list with a cursor. Each question
 * comes from the subclass's createQuestion, which can use the protected helpers for a random word,
 * a first meaning and shuffled choices. The score is counted over all questions from their own
 * answered state.
 */
package com.brinetix.english_word_each_day;

import android.content.Context;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public abstract class Quiz {

    protected final int DEFAULT_NUM_OF_CHOICES = 4;
    protected final int DEFAULT_NUM_OF_QUESTIONS = AppConsts.QUIZ_NUM_OF_QUESTIONS;

    protected List<Question> mQuestions = new ArrayList<>();

    protected Context mContext;
    protected TranslationCacheService mTranslationCacheService;

    /**
     * -1 means no question has been shown yet. The first nextQuestion moves it to 0, and
     * currentQuestionNumber then reports 1.
     */
    private int mCurrentQuestionIndex = -1;

    public Quiz(Context context) {
        mContext = context;
        mTranslationCacheService = TranslationCacheService.get();
        // Runs inside the base constructor, so a subclass's createQuestion is called before that
        // subclass's own field initializers and constructor body have run.
        createQuestions();
    }

    public boolean answerQuestion (Question question, String chosenAnswer)
    {
        return question.answer(chosenAnswer);
    }

    public boolean isLastQuestion() {
        // True once the cursor is on the final entry, e.g. index 4 of 5 questions; nextQuestion
        // would then return null.
        return mCurrentQuestionIndex == mQuestions.size() - 1;
    }

    public List<Question> getQuestions() {
        return Collections.unmodifiableList(mQuestions);
    }

    public int numberOfQuestions()
    {
        return mQuestions.size();
    }

    public Question nextQuestion()
    {
        Question question;
        // At either end the cursor stays put and null is returned, so callers must check for null.
        if (mCurrentQuestionIndex >= mQuestions.size() - 1) {
            question = null;
        } else {
            ++mCurrentQuestionIndex;
            question = mQuestions.get(mCurrentQuestionIndex);
        }
        return question;
    }

    public int currentQuestionNumber()
    {
        return mCurrentQuestionIndex + 1;
    }

    public Question previousQuestion()
    {
        Question question;
        if (mCurrentQuestionIndex <= 0) {
            question = null;
        } else {
            --mCurrentQuestionIndex;
            question = mQuestions.get(mCurrentQuestionIndex);
        }
        return question;
    }

    public int getNumOfQuestions() {
        return mQuestions.size();
    }

    public int getNumOfCorrectAnswers() {
        int num = 0;
        for (Question question : mQuestions) {
            if (question.isAnsweredCorrectly())
                ++num;
        }
        return num;
    }

    protected String getRandomWord() {
        List<String> wordsTexts = mTranslationCacheService.getWordsIDs();
        int maxIndex = wordsTexts.size();

        Random rand = new Random();
        // nextInt throws IllegalArgumentException if the cache holds no words, since the bound
        // would then be 0.
        return wordsTexts.get(rand.nextInt(maxIndex));
    }

    protected String getFirstMeaning(TranslatedWord translation) {
        List<String> meanings = new ArrayList<>(translation.getMeanings());

        // An empty string, not null, stands for a translation with no meanings.
        return (meanings.size() > 0) ? meanings.get(0) : "";
    }

    protected void randomizeChoices(List<String> choices) {
        Collections.shuffle(choices, new Random());
    }

    protected abstract Question createQuestion(TranslatedWord translation);

    private void createQuestions() {
        List<TranslatedWord> translations = getRandomTranslations(DEFAULT_NUM_OF_QUESTIONS);
        for (TranslatedWord translation : translations) {
            mQuestions.add(createQuestion(translation));
        }
    }

    private List<TranslatedWord> getRandomTranslations(int wordsNum) {
        List<String> wordsTexts = mTranslationCacheService.getWordsIDs();
        // Indices into wordsTexts. When the helper returns null, this method returns null instead
        // of a list.
        List<Integer> randomNumbers = Utils.createExclusiveRandomNumbers(wordsNum, wordsTexts.size());

        List<TranslatedWord> randomWordsList = null;
        if (randomNumbers != null) {
            randomWordsList = new ArrayList<>(wordsNum);
            for (Integer index : randomNumbers) {
                TranslatedWord translation = mTranslationCacheService.getTranslation(wordsTexts.get(index));
                randomWordsList.add(translation);
            }
        }
        return randomWordsList;
    }

}
