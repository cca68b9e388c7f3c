package com.brinetix.english_word_each_day;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Plays the part of the device that Robolectric lacks (an ANDROID_ID, a speech engine that has
 * English), runs background tasks to their end, and reads what a screen shows.
 */
final class Device {
    private Device() {
    }

    /** A new process: the app's services start afresh, the device gets its id and speech engine. */
    static void boot() throws ReflectiveOperationException {
        for (Class<?> service : new Class<?>[]{SettingsService.class, TranslationCacheService.class,
                FavoriteWordsService.class, FirebaseDBService.class, InterstitialAdService.class,
                TextToSpeechService.class, UserIDService.class, FirebaseDatabase.class}) {
            java.lang.reflect.Field instance = service.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        java.lang.reflect.Field alarmEnabled = WakefulReceiver.class.getDeclaredField("alarmEnabled");
        alarmEnabled.setAccessible(true);
        alarmEnabled.set(null, false);
        Settings.Secure.putString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The user's choice of language, stored where the settings screen stores it. */
    static void chooseLanguage(String language) {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString(SettingsService.KEY_TARGET_LANGUAGE, language).commit();
    }

    /** Starts the word screen as Android does, with the word (if any) a notification tap gives. */
    static MainActivity openWordScreen(String word) {
        Intent intent = new Intent(App.getContext(), MainActivity.class);
        if (word != null) {
            intent.putExtra("Word", word);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /** What the database holds under the reference, read as the app reads it. */
    static DataSnapshot read(DatabaseReference reference) {
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        settle();
        return snapshot[0];
    }

    /** Lets background tasks and the main looper finish their work. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The speech engine answers the app's last engine: ready. */
    static void speechEngineReady() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                .onInit(android.speech.tts.TextToSpeech.SUCCESS);
    }

    /** Whether some of the view is on the screen, laid out as the device lays it out. */
    static boolean shown(View view) {
        settle();
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The texts of the visible text views (buttons too) under the view, in screen order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
