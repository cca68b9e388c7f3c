/*
 * Single shared access point to the Firebase Realtime Database that builds references to the
 * translation and credits nodes. Translations are keyed as translation/source language/target
 * language/word text. Credits are keyed as credits/app_id string/device id, so each device keeps
 * its own count per app.
 */
package com.brinetix.english_word_each_day;

import android.provider.Settings;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import java.util.Locale;

import brinetix.wordeachday.R;

public class FirebaseDBService {
    private static final String TRANSLATION_DB_NAME = "translation";
    private static final String CREDITS_DB_NAME = "credits";
    private static FirebaseDBService instance;
    private FirebaseDatabase firebaseDB;
    private DatabaseReference translationDBRef, creditsDBRef;
    private String deviceId;

    public static FirebaseDBService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized FirebaseDBService getSync() {
        if (instance == null) {
            instance = new FirebaseDBService();
        }
        return instance;
    }

    private FirebaseDBService() {
        // The device id is read once from Settings.Secure.ANDROID_ID when the instance is created
        // and reused for every credits path.
        deviceId = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        firebaseDB = FirebaseDatabase.getInstance();
        translationDBRef = firebaseDB.getReference(TRANSLATION_DB_NAME);
        creditsDBRef = firebaseDB.getReference(CREDITS_DB_NAME);
    }

    public DatabaseReference getTranslationDBReference() {
        return translationDBRef;
    }

    /**
     * Takes both the source word and the target locale from the TranslatedWord itself.
     */
    public DatabaseReference getTranslatedWordReference(TranslatedWord translatedWord) {
        return getTranslatedWordReference(translatedWord.getWord(), translatedWord.getTranslationLocale());
    }

    /**
     * Only the language part of each Locale is used, so an English word translated into French is
     * stored under translation/en/fr/word.
     */
    public DatabaseReference getTranslatedWordReference(Word word, Locale targetLocale) {
        return translationDBRef.child(word.getLocale().getLanguage())
                .child(targetLocale.getLanguage())
                .child(word.getText());
    }

    public DatabaseReference getCreditsReference() {
        return creditsDBRef
                .child(App.getContext().getResources().getString(R.string.app_id))
                .child(deviceId);
    }
}
