/*
 * Holds copies of the settings as public fields, which load fills from the default shared
 * preferences. There is one instance per process: get creates it once through the synchronized
 * getSync. The constructor writes the XML defaults into the preferences, without overwriting
 * stored values, before the first load. The fields change only when load is called again, as the
 * settings screen does on each change.
 */
package com.brinetix.english_word_each_day;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import brinetix.wordeachday.R;

/**
 * The user's settings, read from the default shared preferences that the settings screen
 * writes. The defaults are those of res/xml/settings.xml.
 */
public class SettingsService {
    public static final String KEY_TARGET_LANGUAGE = "target_language";

    private static SettingsService instance;

    public Locale sourceLocale = Locale.ENGLISH;
    /**
     * Null until the user picks a language.
     */
    public Locale targetLocale;
    public int notificationStartHour;
    public int notificationStartMinute;
    public boolean isMultipleNotifications;
    public int notificationInterval;
    public int notificationEndHour;
    public int notificationEndMinute;

    private SettingsService() {
        PreferenceManager.setDefaultValues(App.getContext(), R.xml.settings, false);
        load();
    }

    public static SettingsService get() {
        if (instance == null) {
            instance = getSync();
        }
        return instance;
    }

    private static synchronized SettingsService getSync() {
        if (instance == null) {
            instance = new SettingsService();
        }
        return instance;
    }

    public void load() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        String language = prefs.getString(KEY_TARGET_LANGUAGE, null);
        // A stored code becomes a Locale with only a language, e.g. "es" gives Spanish with no
        // country.
        targetLocale = (language == null) ? null : new Locale(language);
        notificationStartHour = getInt(prefs, "notification_start_hour");
        notificationStartMinute = getInt(prefs, "notification_start_minute");
        // Read as a boolean, defaulting to false when absent.
        isMultipleNotifications = prefs.getBoolean("multiple_notifications", false);
        notificationInterval = getInt(prefs, "notification_interval");
        notificationEndHour = getInt(prefs, "notification_end_hour");
        notificationEndMinute = getInt(prefs, "notification_end_minute");
    }

    private int getInt(SharedPreferences prefs, String key) {
        // These numbers are stored as strings. A missing key yields null and parseInt then throws
        // NumberFormatException, so the defaults the constructor writes must cover every key read
        // here.
        return Integer.parseInt(prefs.getString(key, null));
    }
}
