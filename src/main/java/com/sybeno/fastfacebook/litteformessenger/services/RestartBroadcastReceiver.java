/*
 * Starts BroadcastService for any broadcast delivered to it, whatever its action. The broadcast
 * BroadcastService sends from onDestroy comes back here and reschedules the alarm.
 */
package com.sybeno.fastfacebook.litteformessenger.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RestartBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "RestartBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context.getApplicationContext(), BroadcastService.class));
    }
}
