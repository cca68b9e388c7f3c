package com.brinetix.english_word_each_day;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is what the process-wide services use.
 */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Fetches the advertising id in the background.
        UserIDService.get();
    }
}
