/*
 * Picks up to two meanings and two example phrases for a word from raw translation results. The
 * constructor does all the work: it filters meanings and merges them into RankedTranslation
 * entries, hands every example to every entry, sorts the entries, and fills the result lists that
 * the two getters return. Results are computed once and never recomputed.
 */
package com.brinetix.english_word_each_day;

import com.brinetix.english_word_each_day.translate.TranslatedWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BestMeaningFinder {
    private static final String LOG_TAG = BestMeaningFinder.class.getSimpleName();
    List<RankedTranslation> mRankedTranslations;
    private List<String> mBestMeanings;
    private List<TranslatedWord.Phrase> mBestExamples;

    public BestMeaningFinder(String word, List<String> meanings, List<TranslatedWord.Phrase> examples) {
        this.mRankedTranslations = new ArrayList<>();
        this.mBestMeanings = new ArrayList<>();
        this.mBestExamples = new ArrayList<>();
        findBestResults(word, meanings, examples);
    }

    /**
     * Order matters here: entries must exist before examples are offered to them, and sorting must
     * come before fillBestResults, which treats the first entries as the best.
     */
    private void findBestResults(String word, List<String> meanings, List<TranslatedWord.Phrase> examples) {
        createRankedTranslations(word, meanings);

        // Each example is offered to each entry, so 3 entries and 4 examples mean 12 addExample
        // calls; which examples an entry keeps is decided by RankedTranslation.
        for (RankedTranslation rankedTranslation : mRankedTranslations) {
            for (TranslatedWord.Phrase example : examples) {
                rankedTranslation.addExample(example);
            }
        }
        // Sort the meanings.
        Collections.sort(mRankedTranslations);

        fillBestResults();
    }

    private void fillBestResults() {
        if (mRankedTranslations.size() == 0) {
            return;
        }

        // Fill the best meaning
        for (RankedTranslation rankedTranslation : mRankedTranslations) {
            mBestMeanings.add(rankedTranslation.getMeaning());
            if (mBestMeanings.size() == AppConsts.MAX_MEANINGS) {
                break;
            }
        }

        if (mBestMeanings.size() == 0) {
            return;
        }

        // Try to get one example for the first meaning
        List<TranslatedWord.Phrase> firstMeaningExamples = mRankedTranslations.get(0).getExamples();
        // If the top meaning has no example, no examples are returned at all, even when the second
        // meaning has some.
        if (firstMeaningExamples.size() == 0) {
            return;
        }

        mBestExamples.add(firstMeaningExamples.get(0));
        if (mBestMeanings.size() > 1) {
            // Try to get one example for the second meaning
            List<TranslatedWord.Phrase> secondMeaningExamples = mRankedTranslations.get(1).getExamples();
            if (secondMeaningExamples.size() > 0) {
                String secondMeaningFirstExample = secondMeaningExamples.get(0).getTranslation();
                // The second meaning's example is taken only if its translation passes that
                // entry's isGoodTranslation check.
                if (mRankedTranslations.get(1).isGoodTranslation(secondMeaningFirstExample)) {
                    mBestExamples.add(secondMeaningExamples.get(0));
                }
            }
        }

        // Otherwise take the second example of the first meaning
        if (mBestExamples.size() < AppConsts.MAX_EXAMPLES) {
            if (firstMeaningExamples.size() > 1) {
                mBestExamples.add(firstMeaningExamples.get(1));
            }
        }

        // Make sure you don't add the same output twice :)
        if (mBestExamples.size() >= AppConsts.MAX_EXAMPLES
                && mBestExamples.get(0).getText().equals(mBestExamples.get(1).getText())) {
            // Duplicates are judged by phrase text alone, so two picks with the same text shrink
            // the list to one example.
            mBestExamples.remove(1);
        }
    }

    private void createRankedTranslations(String word, List<String> meanings) {
        for (String meaning : meanings) {
            if (!isGoodMeaning(meaning)) {
                continue;
            }
            // A meaning that an existing entry accepts through strengthenMeaning is merged into
            // that entry instead of becoming a new one; the first entry that accepts it wins.
            boolean isNewMeaning = true;
            // Check if meaning is already in the our internal container
            for (RankedTranslation rankedTranslation : mRankedTranslations) {
                if (rankedTranslation.strengthenMeaning(meaning)) {
                    isNewMeaning = false;
                    break;
                }
            }

            if (isNewMeaning) {
                mRankedTranslations.add(new RankedTranslation(word, meaning));
            }
        }
    }

    /**
     * Bounds are inclusive, so with limits 2 and 15 a one-letter meaning is dropped and a
     * 15-letter one is kept.
     */
    private boolean isGoodMeaning(String meaning) {
        return (meaning.length() >= AppConsts.MIN_MEANING_LENGTH
                && meaning.length() <= AppConsts.MAX_MEANING_LENGTH);
    }

    public List<String> getBestMeanings() {
        return mBestMeanings;
    }

    public List<TranslatedWord.Phrase> getBestExamples() {
        return mBestExamples;
    }
}
