/*
 * Receives broadcasts and, for the boot action only, launches SplashScreen when the boolean
 * preference under StringPool.qUWwgUSzX() is true, defaulting to false.
 */
package com.melmeren.hometv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmeren.hometv.activities.SplashScreen;

import obfuse3.obfuse.StringPool;

import z5.Prefs;

/**
 * Starts the app after the device boots when "run on start" is set.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && Prefs.prefs.getBoolean(StringPool.qUWwgUSzX(), false)) {
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            context.startActivity(new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
