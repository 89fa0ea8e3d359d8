/*
 * Bound service whose binder only carries the service instance; its sole work is in onTaskRemoved,
 * which cancels whatever notification was posted under NOTIFICATION_ID.
 */
package com.sybeno.fastfacebook.litteformessenger.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Cancels GetNotiService's notification when the app's task is removed.
 */
public class KillNotificationsService extends Service {
    /**
     * The poster must use this same id, because the cancel here is by id with no tag.
     */
    public static final int NOTIFICATION_ID = 1;
    private final IBinder mBinder = new KillBinder(this);

    public static class KillBinder extends Binder {
        public final Service service;

        public KillBinder(Service service) {
            this.service = service;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
