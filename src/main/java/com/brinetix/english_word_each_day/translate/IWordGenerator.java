/*
 * Contract for getting words singly, in batches or by id, and for excluding ids from generated
 * words.
 */
package com.brinetix.english_word_each_day.translate;

import java.util.List;

public interface IWordGenerator {
    Word generateWord();
    List<Word> generateWords(int wordsNumber);
    void excludeWords(Integer... wordIds);
    Word getWord(int wordId);
}
