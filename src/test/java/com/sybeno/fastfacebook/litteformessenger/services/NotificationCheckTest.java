/*
 * Robolectric tests for the background notification path: BroadcastService's alarm and restart
 * broadcast, GetNotiService fetching the notifications page and posting once per new item while
 * starting KillNotificationsService, and NotificationActivity opening the given link. HTTPS
 * connections are rerouted to a local HTTP server that serves whichever page the test set and
 * records the path asked for.
 */
package com.sybeno.fastfacebook.litteformessenger.services;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.ui.NotificationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPendingIntent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationCheckTest {

    /**
     * One unread item with a relative link and text ending in a time; the tests expect the stored
     * text without the time and an absolute link.
     */
    private static final String UNREAD = "<div id=\"notifications_list\"><div class=\"aclb\">"
            + "<div class=\"touchable-notification\"><a class=\"touchable\" href=\"/n/?id=7\">"
            + "Ann commented on your post. 5 min</a></div></div></div>";
    /**
     * A list with no aclb item, so nothing is unread.
     */
    private static final String READ = "<div id=\"notifications_list\"><div>Bob liked it. 1 h</div></div>";

    /**
     * URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call, so
     * this flag guards it across tests.
     */
    private static boolean handlerSet;
    /**
     * Volatile because the server thread and connection code read values the test thread writes.
     */
    private static volatile int port;
    private static volatile String page;
    private static volatile String requested;

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested = exchange.getRequestURI().toString();
            byte[] body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the byte count, not the character count, since the body is UTF-8.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        port = server.getAddress().getPort();
        // jsoup's default HttpClient would bypass the https handler below.
        System.setProperty("jsoup.useHttpClient", "false");
        if (!handlerSet) {
            handlerSet = true;
            // Only https is rerouted; null keeps the default handler for other protocols. The port
            // field is read on each connection, so the one factory follows each new server.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    // getFile() keeps path and query, so the notifications page arrives as
                    // /notifications.php.
                    return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
                }
            });
        }
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace period for open exchanges.
        server.stop(0);
    }

    @Test
    public void startingBroadcastServiceSetsRepeatingAlarmForGetNotiService() {
        Robolectric.buildService(BroadcastService.class).create().startCommand(0, 1);

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm repeats every 1000 ms and targets GetNotiService through a service
        // PendingIntent.
        assertEquals(1000, alarm.getIntervalMs());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isServiceIntent());
        assertEquals(GetNotiService.class.getName(), operation.getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void destroyingBroadcastServiceRestartsItThroughTheManifestReceiver() {
        Robolectric.buildService(BroadcastService.class).create().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        // Destroying sends the restart broadcast, and the receiver declared for it starts
        // BroadcastService again.
        assertEquals("YouWillNeverKillMe", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals(BroadcastService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newUnreadItemIsNotifiedOnce() {
        // Binding to KillNotificationsService returns its real binder, so GetNotiService can bind
        // during the run.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // First fetch with one unread item: the text is stored, and one notification opens
        // NotificationActivity with the absolute link.
        runGetNotiService(UNREAD);
        assertEquals("Ann commented on your post", prefs().getString("notiContent", null));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://m.facebook.com/n/?id=7", open.getStringExtra("notiLink"));
        // Posting also starts KillNotificationsService, whose onTaskRemoved cancels id 1.
        assertEquals(KillNotificationsService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // After clearing, the same unread item fetched again must post nothing.
        manager.cancelAll();
        runGetNotiService(UNREAD);
        assertEquals(0, notifications.size());
    }

    @Test
    public void pageWithoutUnreadItemChangesNothing() {
        runGetNotiService(READ);
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // With no unread item, notiContent is never written.
        assertFalse(prefs().contains("notiContent"));
    }

    @Test
    public void notificationActivityLoadsTheLinkOnlyWhenGiven() {
        Intent withLink = new Intent(app, NotificationActivity.class).putExtra("notiLink", "https://m.facebook.com/n/?id=7");
        WebView webView = Robolectric.buildActivity(NotificationActivity.class, withLink).setup().get().findViewById(R.id.wvNoti);
        assertEquals("https://m.facebook.com/n/?id=7", shadowOf(webView).getLastLoadedUrl());

        Intent withoutLink = new Intent(app, NotificationActivity.class);
        webView = Robolectric.buildActivity(NotificationActivity.class, withoutLink).setup().get().findViewById(R.id.wvNoti);
        // Without the notiLink extra, nothing is loaded.
        assertNull(shadowOf(webView).getLastLoadedUrl());
    }

    private void runGetNotiService(String html) {
        page = html;
        requested = null;
        // AsyncTask work runs inline, so the fetch finishes before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildService(GetNotiService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the service fetched the notifications page through the rerouted connection.
        assertEquals("/notifications.php", requested);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(GetNotiService.STR_NOTI, Context.MODE_PRIVATE);
    }
}
