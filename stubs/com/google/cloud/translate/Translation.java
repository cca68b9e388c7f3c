/*
 * Stand-in for the Google Cloud Translation client: one translated text, null when the
 * stand-in's dictionary lacks the word.
 */
package com.google.cloud.translate;

public class Translation {
    private final String translatedText;

    Translation(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }
}
