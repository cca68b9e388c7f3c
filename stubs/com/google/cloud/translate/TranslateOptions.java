/*
 * Stand-in for the Google Cloud Translation client (the server can't be had here, and no served
 * package translates): its service looks words up in dictionary.tsv beside this file, one word a
 * row, one language a column (named in the first row), and gives no translation for a word the
 * dictionary lacks. The API key is not used.
 */
package com.google.cloud.translate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TranslateOptions {
    private static List<String[]> dictionary;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Translate getService() {
        final List<String[]> rows = readDictionary();
        final List<String> languages = Arrays.asList(rows.get(0));
        return new Translate() {
            @Override
            public Translation translate(String text, TranslateOption... options) {
                int source = -1;
                int target = -1;
                for (TranslateOption option : options) {
                    if (option.isSource) {
                        source = languages.indexOf(option.language);
                    } else {
                        target = languages.indexOf(option.language);
                    }
                }
                if (source >= 0 && target >= 0) {
                    for (String[] row : rows.subList(1, rows.size())) {
                        if (row[source].equalsIgnoreCase(text)) {
                            return new Translation(row[target]);
                        }
                    }
                }
                return new Translation(null);
            }
        };
    }

    private static synchronized List<String[]> readDictionary() {
        if (dictionary == null) {
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    TranslateOptions.class.getResourceAsStream("dictionary.tsv"), StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    rows.add(line.split("\t"));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            dictionary = rows;
        }
        return dictionary;
    }

    public static class Builder {
        public Builder setApiKey(String apiKey) {
            return this;
        }

        public TranslateOptions build() {
            return new TranslateOptions();
        }
    }
}
