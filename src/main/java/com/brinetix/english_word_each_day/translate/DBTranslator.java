/*
 * Looks a translation up in Firebase only, with no network translation service. The single-value
 * listener answers once: a stored entry is converted back and passed to onSuccess, a missing one
 * reports NO_MEANING with an empty word, and a cancelled read reports NO_CONNECTION.
 */
package com.brinetix.english_word_each_day.translate;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.brinetix.english_word_each_day.FirebaseDBService;

import java.util.Locale;

public class DBTranslator implements ITranslator {
    private static final String LOG_TAG = DBTranslator.class.getSimpleName();

    @Override
    public void translate(final Word word, final Locale targetLocale, final TranslationDoneCallback callback) {
        FirebaseDBService.get().getTranslatedWordReference(word, targetLocale)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (!dataSnapshot.exists()) {
                            // A missing entry counts as no meaning rather than as an error, and is
                            // reported with a word that has no meanings.
                            callback.onFailure(new TranslatedWord(word, targetLocale),
                                    TranslationDoneCallback.TranslationError.NO_MEANING);
                        } else {
                            // getValue maps the stored fields onto TranslatedWordPersistent, which
                            // then converts back to a TranslatedWord.
                            TranslatedWordPersistent translatedWordPersistent = dataSnapshot.getValue(TranslatedWordPersistent.class);
                            // Found in firebase
                            Log.d(LOG_TAG, "Found in firebase...");
                            callback.onSuccess(translatedWordPersistent.toTranslatedWord());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(LOG_TAG, "A firebase database error: " + databaseError.getMessage());
                        callback.onFailure(new TranslatedWord(word, targetLocale),
                                TranslationDoneCallback.TranslationError.NO_CONNECTION);
                    }
                });
    }
}
