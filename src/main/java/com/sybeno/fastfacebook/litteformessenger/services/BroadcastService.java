/*
 * Schedules a repeating alarm that starts GetNotiService, and sends a broadcast when it is
 * destroyed so that a receiver can start it again. processHTML only stores HTML handed in from
 * page JavaScript.
 */
package com.sybeno.fastfacebook.litteformessenger.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Calendar;

public class BroadcastService extends Service {

    private String LOG_TAG = null;
    private String strHtml = null;
    WebView wvMain = null;

    public BroadcastService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        LOG_TAG = this.getClass().getSimpleName();

    }

    /**
     * Called from page JavaScript when this object is registered on a WebView as a JavaScript
     * interface. A null string leaves the stored HTML unchanged.
     */
    @JavascriptInterface
    public void processHTML(final String html) {
        if(null == html) return;

        strHtml = html;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();

        // Request code 0 and flags 0 give the same PendingIntent on every start, so setRepeating
        // replaces the earlier alarm instead of adding another one.
        PendingIntent service = PendingIntent.getService(this,0,
                new Intent(this, GetNotiService.class), 0
        );
        // The alarm first fires at the current time and then every 1000 ms. RTC_WAKEUP wakes the
        // device for each tick.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(),1000,service);
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // we were just killed - try to restart us
        Intent broadcastIntent = new Intent("YouWillNeverKillMe");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

}
