package com.brinetix.english_word_each_day;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class Utils {

    /**
     * Lowercases with the default locale and removes combining marks. Marks go only where the text
     * is already decomposed.
     */
    public static String normalize(String text) {
        return text.toLowerCase().replaceAll("\\p{M}", "");
    }

    /**
     * Returns numbersNeeded distinct values in [0, maxLimit), in draw order, or null when that is
     * impossible. For example, (4, 4) gives a permutation of 0 to 3.
     */
    public static List<Integer> createExclusiveRandomNumbers(int numbersNeeded, int maxLimit) {
        if (maxLimit < numbersNeeded) {
            // No such range
            return null;
        }

        Random rng = new Random();
        Set<Integer> numbers = new LinkedHashSet<>();

        while (numbers.size() < numbersNeeded) {
            Integer next = rng.nextInt(maxLimit);
            // As we're adding to a set, this will automatically do a containment check
            numbers.add(next);
        }

        return new ArrayList<>(numbers);
    }
}
