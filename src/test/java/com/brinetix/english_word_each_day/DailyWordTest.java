/*
 * Tests the daily word from end to end. Choosing a language on the settings screen sets the alarm;
 * the alarm's receiver posts a notification; tapping that notification opens the word screen.
 * Further tests cover changed times, a reboot, cancelling, and several words a day. Each test sets
 * Robolectric's clock with today() and reads the alarm back through the shadow alarm manager. With
 * the default settings the asserts expect the first word at 09:00.
 */
package com.brinetix.english_word_each_day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import java.util.Calendar;
import java.util.Locale;

import brinetix.wordeachday.R;

/**
 * The app's classes are instrumented here so that their clock is Robolectric's, set by the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.brinetix.english_word_each_day")
public class DailyWordTest {
    private final Context context = App.getContext();
    /**
     * Every alarm the app sets is queued here and read in order by the tests.
     */
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) App.getContext().getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    /**
     * A fixed day at the given hour and minute in the default time zone. Seconds and milliseconds
     * are cleared so the value equals the exact times the receiver sets.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 10, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Adds exactly 24 hours, which equals the next day's same clock time only when no clock change
     * falls in between.
     */
    private static long tomorrow(int hour, int minute) {
        return today(hour, minute) + AlarmManager.INTERVAL_DAY;
    }

    /**
     * Moves the clock to the given time, asks for the next alarm, and returns when it is due.
     */
    private long nextAlarmAt(int hour, int minute) {
        SystemClock.setCurrentTimeMillis(today(hour, minute));
        WakefulReceiver.setNextAlarm(context);
        return alarms.getNextScheduledAlarm().triggerAtTime;
    }

    @Test
    public void choosingALanguageEnablesTheDailyWordWhoseNotificationOpensTheWord() {
        // Spanish is stored first, and the Spanish word is cached, so the switch to French below
        // is a real change of language.
        Device.chooseLanguage("es");
        TranslatedWord house = new TranslatedWord(new Word(0, "house", Locale.ENGLISH), new Locale("es"));
        house.addMeaning("casa");
        TranslationCacheService.get().addTranslation(house);
        // 10:00 is past the 09:00 start, so the first alarm is expected tomorrow at 09:00.
        SystemClock.setCurrentTimeMillis(today(10, 0));
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.settings_container);
        assertTrue(Device.shown(fragment.getView().findViewById(android.R.id.list)));
        ((ListPreference) fragment.findPreference(SettingsService.KEY_TARGET_LANGUAGE)).setValue("fr");

        // Enabling the alarm also enables the boot receiver, so a reboot can set the alarm again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));
        // The change of language dropped the cached Spanish word.
        assertTrue(TranslationCacheService.get().getWordsIDs().isEmpty());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(tomorrow(9, 0), alarm.triggerAtTime);

        // Fires the alarm by hand, delivering the intent it was scheduled with.
        new WakefulReceiver().onReceive(context, shadowOf(alarm.operation).getSavedIntent());
        // Lets the background work finish so the notification has been posted before it is read.
        Device.settle();

        Notification notification = shadowOf((NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(context.getString(R.string.word_of_the_day),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String word = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The notified word must be in the cache with a meaning; that meaning is expected on the
        // word screen.
        String meaning = TranslationCacheService.get().getTranslation(word).getMeanings().get(0);
        // The clock has not moved, so the next alarm is still tomorrow at 09:00.
        assertEquals(tomorrow(9, 0), alarms.getNextScheduledAlarm().triggerAtTime);

        // The last saved intent is the one that opens the word screen with the notified word.
        Intent[] tap = shadowOf(notification.contentIntent).getSavedIntents();
        MainActivity wordScreen = Robolectric.buildActivity(MainActivity.class, tap[tap.length - 1]).setup().get();
        Device.settle();
        assertEquals(word, ((TextView) wordScreen.findViewById(R.id.textview_word)).getText().toString());
        assertEquals(meaning, ((TextView) wordScreen.findViewById(R.id.textview_meaning)).getText().toString());
    }

    @Test
    public void changedTimesSetTheAlarmAgainAndBootSetsItBack() throws Exception {
        Device.chooseLanguage("de");
        // The screen is opened only so that its preference listener is registered.
        Robolectric.setupActivity(SettingsActivity.class);
        SystemClock.setCurrentTimeMillis(today(6, 0));
        // The commit reaches the listener, which sets the alarm from the new times; at 06:00 that
        // is today at 07:30.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("notification_start_hour", "7").putString("notification_start_minute", "30").commit();
        assertEquals(today(7, 30), alarms.getNextScheduledAlarm().triggerAtTime);

        WakefulReceiver.enableAlarm(context);
        // Removes whatever enableAlarm queued, leaving the queue empty so the alarm checked after
        // the reboot can only come from the boot receiver.
        alarms.getNextScheduledAlarm();
        assertNull(alarms.peekNextScheduledAlarm());
        // The reboot starts a new process, which has not enabled the alarm itself.
        Device.boot();
        // Reaches BootReceiver, which enableAlarm has enabled.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Device.settle();
        // The stored times survived the reboot, so the alarm is again today at 07:30.
        assertEquals(today(7, 30), alarms.peekNextScheduledAlarm().triggerAtTime);

        // Cancelling removes the queued alarm and disables the boot receiver again.
        WakefulReceiver.cancelAlarm(context);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, BootReceiver.class)));
    }

    @Test
    public void severalWordsADayStepByTheIntervalUpToTheEndTime() {
        Device.chooseLanguage("es");
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("multiple_notifications", true).putString("notification_interval", "3")
                .putString("notification_end_hour", "18").commit();
        // Loaded by hand because no settings screen is listening in this test.
        SettingsService.get().load();

        // Before the start time, the next word is at the 09:00 start.
        assertEquals(today(9, 0), nextAlarmAt(8, 0));
        // Steps of 3 hours from 09:00 give 12:00 and 15:00, so at 14:00 the next is 15:00.
        assertEquals(today(15, 0), nextAlarmAt(14, 0));
        // The next step, 18:00, equals the end time and is still used.
        assertEquals(today(18, 0), nextAlarmAt(17, 59));
        // Past the end time, the next word is tomorrow's start.
        assertEquals(tomorrow(9, 0), nextAlarmAt(19, 0));
    }
}
