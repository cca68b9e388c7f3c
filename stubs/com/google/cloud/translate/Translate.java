/*
 * Stand-in for the Google Cloud Translation client (the server can't be had here, and no served
 * package translates): the translation service, see TranslateOptions.
 */
package com.google.cloud.translate;

public interface Translate {
    Translation translate(String text, TranslateOption... options);

    class TranslateOption {
        final boolean isSource;
        final String language;

        private TranslateOption(boolean isSource, String language) {
            this.isSource = isSource;
            this.language = language;
        }

        public static TranslateOption sourceLanguage(String language) {
            return new TranslateOption(true, language);
        }

        public static TranslateOption targetLanguage(String language) {
            return new TranslateOption(false, language);
        }
    }
}
