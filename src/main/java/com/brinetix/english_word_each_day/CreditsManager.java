/*
 * Keeps the user's credit count in memory, loads it once from this device's Firebase credits node,
 * and writes it back on request. The constructor starts an asynchronous single read and reports
 * the outcome through the callback. Until that read returns, credits is 0 and canSaveCredits is
 * false. useCredit and addCredits change only the in-memory count; saveCredits persists it.
 */
package com.brinetix.english_word_each_day;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class CreditsManager {
    private static final String LOG_TAG = CreditsManager.class.getSimpleName();
    private int credits;
    private boolean creditsInitialized;
    private SharedPreferences creditsPrefs;
    private FirebaseDBService dbService;

    public CreditsManager(final OnCreditsManagerInitilaized callback) {
        credits = 0;
        creditsInitialized = false;
        dbService = FirebaseDBService.get();
        dbService.getCreditsReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(LOG_TAG, "Retreived user credits from db");
                creditsInitialized = true;
                // A missing database value is treated as a new user: credits starts at
                // INITIAL_CREDITS and creditsInitialized is already true, yet onFailure is still
                // reported.
                if (dataSnapshot.exists()) {
                    Log.d(LOG_TAG, "Credits value exists in the database");
                    Integer credits = dataSnapshot.getValue(Integer.class);
                    if (credits != null) {
                        CreditsManager.this.credits = credits;
                        callback.onComplete();
                    } else {
                        Log.e(LOG_TAG, "Credits is null");
                        callback.onFailure();
                    }
                } else {
                    CreditsManager.this.credits = AppConsts.INITIAL_CREDITS;
                    callback.onFailure();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On cancel, creditsInitialized stays false and credits stays 0.
                Log.e(LOG_TAG, databaseError.getMessage());
                callback.onFailure();
            }
        });
    }

    public int getCredits() {
        return credits;
    }

    public boolean addCredits(int credits) {
        this.credits += credits;
        return true;
    }

    /**
     * Returns false without any change when the count is zero, so this method never takes the
     * count below 0.
     */
    public boolean useCredit() {
        if (!hasAvailableCredits()) {
            return false;
        } else {
            credits--;
            return true;
        }
    }

    public void saveCredits() {
        // The write is skipped only when the initial read has not completed and the count is not
        // positive; a positive count added before the read returns is still written.
        if (!creditsInitialized && credits <= 0) return;

        dbService.getCreditsReference().setValue(credits);
    }

    public boolean hasAvailableCredits() {
        return credits > 0;
    }

    public boolean canSaveCredits() {
        return creditsInitialized;
    }

    interface OnCreditsManagerInitilaized {
        public void onComplete();
        public void onFailure();
    }
}
