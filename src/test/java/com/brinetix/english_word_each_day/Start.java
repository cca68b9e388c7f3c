package com.brinetix.english_word_each_day;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does (App, then MainActivity) and prints what the word screen shows.
 * Optional: -Dword=house (the word a notification tap gives), -Dlanguage=es (the user's choice).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Device.boot();
        if (System.getProperty("language") != null) {
            Device.chooseLanguage(System.getProperty("language"));
        }
        MainActivity activity = Device.openWordScreen(System.getProperty("word"));

        System.out.println("---- word screen ----");
        for (String text : Device.texts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("---- then opens " + next.getComponent().getShortClassName() + " ----");
        }
    }
}
