package com.brinetix.english_word_each_day;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.List;

/**
 * One meaning of a word, ranked by how many times it was offered, with the examples whose
 * translation holds it (the word itself is not needed for that). Sorting puts the strongest
 * meaning first.
 */
public class RankedTranslation implements Comparable<RankedTranslation> {
    private final String mMeaning;
    private int mRank = 1;
    private final List<TranslatedWord.Phrase> mExamples = new ArrayList<>();

    public RankedTranslation(String word, String meaning) {
        mMeaning = meaning;
    }

    /**
     * Returns true, and raises the rank, when the meaning is this one (compared normalized).
     */
    public boolean strengthenMeaning(String meaning) {
        if (!Utils.normalize(mMeaning).equals(Utils.normalize(meaning))) {
            return false;
        }
        mRank++;
        return true;
    }

    public void addExample(TranslatedWord.Phrase example) {
        if (isGoodTranslation(example.getTranslation())) {
            mExamples.add(example);
        }
    }

    /**
     * True when the translation holds this meaning (compared normalized).
     */
    public boolean isGoodTranslation(String translation) {
        return translation != null && Utils.normalize(translation).contains(Utils.normalize(mMeaning));
    }

    public String getMeaning() {
        return mMeaning;
    }

    public List<TranslatedWord.Phrase> getExamples() {
        return mExamples;
    }

    @Override
    public int compareTo(RankedTranslation other) {
        return other.mRank - mRank;
    }
}
