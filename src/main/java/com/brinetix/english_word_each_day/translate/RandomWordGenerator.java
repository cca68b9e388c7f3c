/*
 * Draws random words from a per-language word list that is read into memory from a raw resource. A
 * word's id is its index in that list, so getWord, excludeWords and the generated words all use
 * the same numbering, and excluded ids are skipped when drawing.
 */
package com.brinetix.english_word_each_day.translate;

import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

public class RandomWordGenerator implements IWordGenerator {
    private final String wordsFilePrefix = "words_";

    private List<String> wordsList = new ArrayList<>();
    private Set<Integer> excludedWords = new HashSet<>();
    private Locale locale;
    private Random rand = new Random();

    public RandomWordGenerator(Context context, Locale locale) {
        this.locale = locale;
        // For an English locale the resource name is words_en. getIdentifier returns 0 when no raw
        // resource has that name, and that case is turned into a NotFoundException.
        String resourceName = wordsFilePrefix + locale.getLanguage();
        int wordsResourceId = context.getResources().getIdentifier(resourceName, "raw", context.getPackageName());
        if (wordsResourceId == 0) {
            throw new Resources.NotFoundException("resource " + resourceName + " does not exist");
        }

        InputStream inputStream = context.getResources().openRawResource(wordsResourceId);

        // Read into memory
        Scanner s = new Scanner(inputStream);
        // Scanner splits on whitespace, so a line with several words adds several entries. Closing
        // the scanner also closes the resource stream.
        while (s.hasNext()) {
            wordsList.add(s.next());
        }
        s.close();
    }

    @Override
    public void excludeWords(Integer... wordIds) {
        for (Integer wordId : wordIds) {
            excludedWords.add(wordId);
        }
    }

    @Override
    public Word generateWord() {
        List<Word> randomWordsList = generateWords(1);
        return randomWordsList.size() > 0 ? randomWordsList.get(0) : null;
    }

    @Override
    public List<Word> generateWords(int wordsNum) {
        List<Word> randomWordsList = null;
        // A count below 1 returns null rather than an empty list. Draws are independent, so one
        // batch can hold the same word twice.
        if (wordsNum >= 1) {
            randomWordsList = new ArrayList<>(wordsNum);
            int maxNum = wordsList.size();
            int wordIndex;
            for (int i = 0; i < wordsNum; i++) {
                // Throws when the word list is empty, because nextInt needs a positive bound. An
                // excluded word is drawn again, unless every word is excluded.
                do {
                    wordIndex = rand.nextInt(maxNum);
                } while (excludedWords.contains(wordIndex) && excludedWords.size() < maxNum);
                randomWordsList.add(new Word(wordIndex, wordsList.get(wordIndex), locale));
            }
        }
        return randomWordsList;
    }

    @Override
    public Word getWord(int wordId) {
        // An id outside the list throws IndexOutOfBoundsException. Exclusions are not checked
        // here.
        return new Word(wordId, wordsList.get(wordId), locale);
    }
}
