/*
 * These tests drive ConversationActivity with nothing but an intent action. start builds and sets
 * up the activity, then idles the main looper so work posted during setup has run before anything
 * is checked. page reaches the WebView that the fragment in framelayoutconversation uses as its
 * root view. The tests check three things: the toolbar title and loaded URL for each action, the
 * two outcomes of back, and the WebChromeClient's location prompt and file chooser round trip.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sybeno.fastfacebook.litteformessenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    private static ConversationActivity start(String action) {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, new Intent(action)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static WebView page(ConversationActivity activity) {
        // The cast holds only if the fragment's root view is the WebView itself. If it is not, the
        // test fails with a ClassCastException.
        return (WebView) activity.getSupportFragmentManager().findFragmentById(R.id.framelayoutconversation).getView();
    }

    @Test
    public void eachActionOpensItsTitleAndPage() {
        // Each row holds an action, the toolbar title it should set and the last URL the WebView
        // should load. Every action starts a fresh activity, so no title or page carries over from
        // the row before.
        String[][] actions = {
                {"action_conversation", "Messages", "https://m.facebook.com/messages/"},
                {"action_search", "Search", "https://m.facebook.com/search/"},
                {"action_check_in", "Check In", "https://m.facebook.com/?pageload=composer_checkin"},
                {"action_update_status", "Update Status", "https://m.facebook.com/?pageload=composer"},
                {"action_upload_image", "Upload Photo", "https://m.facebook.com/?pageload=composer_photo"}};
        for (String[] action : actions) {
            ConversationActivity activity = start(action[0]);
            assertEquals(action[1], ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
            assertEquals(action[2], shadowOf(page(activity)).getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesBackInThePageThenCloses() {
        ConversationActivity activity = start("action_search");
        // No real navigation happens, so the back history flag is set by hand on the shadow. With
        // it true, back must call goBack exactly once and keep the activity open. With it false,
        // back must finish the activity.
        shadowOf(page(activity)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(page(activity)).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(page(activity)).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkInGetsTheLocationAndUploadGetsThePickedFile() {
        WebChromeClient checkIn = shadowOf(page(start("action_check_in"))).getWebChromeClient();
        final boolean[] allowed = new boolean[1];
        // The callback only records the allow flag, so the assertion shows the check-in page's
        // prompt grants location.
        checkIn.onGeolocationPermissionsShowPrompt("https://m.facebook.com", (origin, allow, retain) -> allowed[0] = allow);
        assertTrue(allowed[0]);

        ConversationActivity activity = start("action_upload_image");
        final Uri[][] picked = new Uri[1][];
        // Null FileChooserParams are passed. The activity must still start a GET_CONTENT picker
        // for a result, and the Uri it returns must reach the callback as a one-element array.
        shadowOf(page(activity)).getWebChromeClient().onShowFileChooser(page(activity), value -> picked[0] = value, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://media/external/images/media/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }
}
