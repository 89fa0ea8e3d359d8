/*
 * Each start runs a background task that fetches the mobile Facebook notifications page with Jsoup
 * and reads the first entry matched as unread. It posts a notification only when that entry's text
 * differs from the text last saved under "notiContent" in the STR_NOTI preferences. The saved text
 * is what stops the same notification from being posted on every alarm tick. Tapping the
 * notification opens NotificationActivity with the entry's link. Before it notifies, the task
 * binds KillNotificationsService, and mConnection then starts that service and unbinds.
 */
package com.sybeno.fastfacebook.litteformessenger.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.webkit.CookieManager;

import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.ui.NotificationActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class GetNotiService extends Service {

    private String strNoti = "";
    private String linkFb = "https://m.facebook.com";
    private NotificationManager mNotifyManager;
    public static String STR_NOTI = "STR_NOTI";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A new task is made for each start, because an AsyncTask can be executed only once.
            new GetHtmlAsync().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Splits the site's cookie string on ";" and returns the text after the first "=" of the last
     * part that contains CookieName. For example, "a=1; c_user=42" with "c_user" gives "42". The
     * match is by substring, and the result is null when there are no cookies or no part matches.
     */
    public String getCookie(String siteName,String CookieName){
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if(cookies!= null){
            String[] temp=cookies.split(";");
            for (String ar1 : temp ){
                if(ar1.contains(CookieName)){
                    String[] temp1=ar1.split("=");
                    CookieValue = temp1[1];
                }
            }
        }
        return CookieValue;
    }
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network and it is connected or connecting.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    class GetHtmlAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Document document = null;
            try {
                // When offline, the task returns before any request is made.
                if(!isOnline()){
                    return null;
                }
                CookieManager.getInstance().setCookie("https://m.facebook.com/","key=value");
                document = Jsoup.connect("https://m.facebook.com/notifications.php")
                        .cookie(CookieManager.getInstance().getCookie("https://m.facebook.com/"), "key=value").get();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // document stays null when the request throws IOException, which is only printed.
            if(document == null){
                return null;
            }
            // Only the first matched element is used, even when several match.
            Elements notisUnread = document.select("div#notifications_list div.aclb");
            if(notisUnread.size()==0){
                return null;
            }
            // Keeps the text before the first period, so "Ann liked your photo. 2 hours ago"
            // becomes "Ann liked your photo".
            String notiContent = notisUnread.get(0).text().split("\\.")[0];
            String notiLink = notisUnread.get(0).select("div.touchable-notification a.touchable").attr("href");
            // The href is relative, so the site root is put in front. If no anchor matches, attr
            // gives "" and the link is just the root.
            notiLink = linkFb+notiLink;
            SharedPreferences preferences = getSharedPreferences(STR_NOTI, MODE_PRIVATE);
            strNoti = preferences.getString("notiContent", "");
            // Identical text means nothing is posted. A new entry whose text matches the previous
            // one is also suppressed.
            if (strNoti.equals(notiContent)) {

            } else {
                SharedPreferences shared = getSharedPreferences(STR_NOTI, MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                editor.putString("notiContent", notiContent);
                // commit writes synchronously, which is acceptable here because this runs off the
                // main thread.
                editor.commit();
                // BIND_AUTO_CREATE creates KillNotificationsService if needed. mConnection then
                // also starts it and unbinds, so it keeps running after unbinding.
                bindService(new Intent(getApplicationContext(),
                        KillNotificationsService.class), mConnection,
                        Context.BIND_AUTO_CREATE);
                mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.icon144);
                Intent viewIntent = new Intent(getApplicationContext(), NotificationActivity.class);
                viewIntent.putExtra("notiLink", notiLink);
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_CANCEL_CURRENT drops any earlier pending intent, so the tap carries the
                // newest notiLink extra.
                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, viewIntent,PendingIntent.FLAG_CANCEL_CURRENT);
                // The fixed id means each new notification replaces the previous one instead of
                // stacking.
                mNotifyManager.notify(KillNotificationsService.NOTIFICATION_ID, new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.icon144).setLargeIcon(icon)
                        .setContentTitle(getString(R.string.app_name)).setContentText(notiContent)
                        .setContentIntent(pendingIntent).setAutoCancel(true).build());
            }
            return null;
        }
    }

    /**
     * The binder must be a KillNotificationsService.KillBinder for the cast in onServiceConnected
     * to succeed.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className, IBinder binder) {
            ((KillNotificationsService.KillBinder) binder).service.startService(new Intent(getApplicationContext(), KillNotificationsService.class));
            unbindService(this);
        }

        public void onServiceDisconnected(ComponentName className) {
        }
    };
}
