/*
 * Runs the word alarm. Each broadcast starts a random-word translation with retries and posts a
 * notification on success. On either outcome it schedules the next alarm and completes the wakeful
 * intent. enableAlarm and cancelAlarm switch the alarm chain on and off together with the boot
 * receiver, and getNextNotificationTime turns the notification settings into the next trigger
 * time. The chain continues only because each delivery sets the following alarm.
 */
package com.brinetix.english_word_each_day;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.brinetix.english_word_each_day.translate.ITranslator;
import com.brinetix.english_word_each_day.translate.TranslatedWord;
import com.brinetix.english_word_each_day.translate.Word;

import java.util.Calendar;

import brinetix.wordeachday.R;

public class WakefulReceiver extends WakefulBroadcastReceiver {
    private static final String LOG_TAG = WakefulReceiver.class.getSimpleName();
    /**
     * Passed to TranslatorWithTries as the retry count, so one alarm makes up to six translation
     * attempts.
     */
    private final int MAX_TRIES = 5;
    private static AlarmManager alarmManager;
    /**
     * Per-process flag that resets when the process dies, while the scheduled alarm and the boot
     * receiver state persist.
     */
    private static boolean alarmEnabled = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(LOG_TAG, "*** ON RECEIVE ***");
        generateValidWord(context, intent);
    }

    private void generateValidWord(final Context context, final Intent intent) {
        TranslatorWithTries translatorWithTries = new TranslatorWithTries(context, MAX_TRIES, new ITranslator.TranslationDoneCallback() {
            @Override
            public void onSuccess(TranslatedWord translatedWord) {
                Log.d(LOG_TAG, "Word translated successfully... Sending notification");
                postNotification(context, translatedWord.getWord());
                // The translation can complete after onReceive has returned. The next alarm is set
                // before the wakeful intent is completed, and failures reschedule the same way, so
                // one bad word does not stop the chain.
                setNextAlarm(context);
                completeWakefulIntent(intent);
            }

            @Override
            public void onFailure(TranslatedWord translatedWord, TranslationError error) {
                Log.e(LOG_TAG, "Failed to get translation" + error);
                setNextAlarm(context);
                completeWakefulIntent(intent);
            }
        });
        translatorWithTries.translateRandom();
    }

    private void postNotification(Context context, Word word) {
        Log.d(LOG_TAG, "Posting notification");

        //insert notification builder
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_app)
                        .setAutoCancel(true)
                        .setContentTitle(context.getResources().getString(R.string.word_of_the_day))
                        .setContentText(word.getText())
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setLights(Color.BLUE, 3000, 3000)
                        .setVibrate(new long[]{500L, 500L});

        Intent resultIntent = new Intent(context, MainActivity.class);
        // MainActivity receives the word text under the extra key "Word".
        resultIntent.putExtra("Word", word.getText());
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the notification opens the latest word.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on.
        int mId = 1;
        // A fixed id replaces the previous notification instead of stacking them.
        mNotificationManager.notify(mId, mBuilder.build());

    }

    /**
     * Reschedules on every call, but enables BootReceiver only on the first call in a process.
     */
    public static void enableAlarm(Context context) {
        setNextAlarm(context);

        if (alarmEnabled) {
            Log.d(LOG_TAG, "Alarm already enabled");
        } else {
            Log.d(LOG_TAG, "Enabling alarm");
            alarmEnabled = true;
            ComponentName receiver = new ComponentName(context, BootReceiver.class);
            PackageManager pm = context.getPackageManager();

            //set boot receiver for next alarm set
            pm.setComponentEnabledSetting(
                    receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
            );

        }
    }

    public static void setNextAlarm(Context context) {
        Log.d(LOG_TAG, "Setting next alarm");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WakefulReceiver.class);
        // The same request code and intent match any earlier PendingIntent, so set replaces the
        // pending alarm instead of adding a second one.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.set(
                AlarmManager.RTC_WAKEUP,
                getNextNotificationTime(context),
                alarmIntent
        );
    }

    /**
     * With start 9:00, interval 3, end 20:30 and now 14:10, the candidate moves from 9:00 to 12:00
     * to 15:00, and today 15:00 is returned. At 19:00 it passes 18:00; the next hour 21 is past
     * 20, so it moves to tomorrow 9:00.
     */
    private static Long getNextNotificationTime(Context context) {
        Log.d(LOG_TAG, "Getting next notification time");
        // TODO remove context
        SettingsService settingsService = SettingsService.get();

        // Starts from today at the configured start time with seconds and milliseconds cleared.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        final int startHour = settingsService.notificationStartHour;
        final int startMinute = settingsService.notificationStartMinute;
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // The loop advances only while interval is positive.
        if (settingsService.isMultipleNotifications) {
            Log.d(LOG_TAG, "Multiple Notifications enabled");
            // multiple notifications

            int interval = settingsService.notificationInterval;
            int endHour = settingsService.notificationEndHour;
            int endMinute = settingsService.notificationEndMinute;

            while (calendar.getTime().getTime() < System.currentTimeMillis()) {

                int nextHour = calendar.get(Calendar.HOUR_OF_DAY) + interval;
                Log.d(LOG_TAG, "Next hour: " + Integer.toString(nextHour));

                // The minute is compared only when the next hour equals endHour. A candidate at
                // 17:00 with interval 3 gives next hour 20, and minute 0 is within end 20:30, so
                // 20:00 is used.
                if (!((nextHour < endHour) ||
                        ((nextHour == endHour) && (calendar.get(Calendar.MINUTE) <= endMinute)))) {
                    // tomorrow
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    // Adding a day keeps the current hour and minute, so the start time is set
                    // again.
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMinute);
                } else {
                    // next hour today
                    calendar.add(Calendar.HOUR_OF_DAY, interval);
                }
            }
        } else if (calendar.getTime().getTime() < System.currentTimeMillis()) {
            // tomorrow
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Log.d(LOG_TAG, "Next notification time: " + calendar.toString());

        // Returned as epoch milliseconds, as RTC_WAKEUP expects.
        return calendar.getTime().getTime();
    }

    public static void cancelAlarm(Context context) {
        // Cancels whether or not this process enabled the alarm: the alarm and the boot receiver
        // outlive the process that set them, and alarmEnabled does not.
        alarmEnabled = false;
        Log.d("WakefulAlarmReceiver", "{cancelAlarm}");
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, WakefulReceiver.class);
        // Built exactly as in setNextAlarm, so it matches the scheduled alarm and cancel can
        // remove it.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        alarmManager.cancel(alarmIntent);

        // Disable {@code BootReceiver} so that it doesn't automatically restart the
        // alarm when the device is rebooted.
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
