/*
 * Hosts the preference fragment that edits the default shared preferences, and listens to those
 * same preferences while the screen lives. Each change reloads SettingsService. Once a language is
 * set, changing the language refreshes the translation cache for that locale and enables the
 * alarm. Any other key only sets the next alarm again.
 */
package com.brinetix.english_word_each_day;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import brinetix.wordeachday.R;

/**
 * The settings screen: the target language and the times of the daily word. Choosing a language
 * enables the daily word; a change of times sets the next alarm again.
 */
public class SettingsActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initActionBar(getResources().getString(R.string.menu_settings));
        initAdView(findViewById(R.id.adView));

        // Only on a first start; after recreation the fragment manager restores the fragment
        // itself, and replacing here would build it again.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
        // Paired with the unregister in onDestroy, so the preferences stop calling this screen
        // once it is gone.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SettingsService settingsService = SettingsService.get();
        // Reloaded first because the service's fields are copies taken at its last load and would
        // not yet show this change.
        settingsService.load();
        // No daily word is set before a language is chosen.
        if (settingsService.targetLocale == null) {
            return;
        }
        if (SettingsService.KEY_TARGET_LANGUAGE.equals(key)) {
            TranslationCacheService.get().refreshLocale(settingsService.targetLocale);
            WakefulReceiver.enableAlarm(this);
        } else {
            WakefulReceiver.setNextAlarm(this);
        }
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
        }
    }
}
