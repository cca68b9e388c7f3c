package com.brinetix.english_word_each_day;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the daily word's alarm again after a reboot. Disabled until WakefulReceiver.enableAlarm.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WakefulReceiver.setNextAlarm(context);
        }
    }
}
