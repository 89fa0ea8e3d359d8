/*
 * Robolectric tests that drive MainActivity through its views: tab pages and headers, header and
 * menu buttons, back handling, the notification badge, theme picking, pattern locking and the
 * permission request. A WebView shadow records the script interface the activity registers, so a
 * test can feed it HTML directly. Each test starts from a fresh activity built and idled in setUp.
 */
package com.sybeno.fastfacebook.litteformessenger;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.github.clans.fab.FloatingActionButton;
import com.sybeno.fastfacebook.litteformessenger.freagment.NotThemeFragment;
import com.sybeno.fastfacebook.litteformessenger.ui.ConversationActivity;
import com.sybeno.fastfacebook.litteformessenger.widget.CustomBragView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {
    /**
     * Expected page addresses in tab order, matching the four tab constants.
     */
    private static final String[] LINKS = {"https://m.facebook.com/home.php",
            "https://m.facebook.com/friends/center/requests/", "https://m.facebook.com/notifications.php",
            "https://m.facebook.com/bookmarks/"};
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Keeps the script interface that MainActivity hands its hidden notifications WebView.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because a shadow exists per WebView; it holds the interface most recently
         * registered by any WebView in the run.
         */
        static Object htmlViewer;

        @Implementation
        protected void addJavascriptInterface(Object object, String name) {
            super.addJavascriptInterface(object, name);
            htmlViewer = object;
        }
    }

    @Before
    public void setUp() {
        // setup() drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs posted main-looper work, such as fragment transactions, so every test starts with
        // pages attached.
        idle();
    }

    private static void idle() {
        // With the paused looper, posted tasks run only when idled, so most steps call this after
        // a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.viewpager);
    }

    private WebView page(int position) {
        // The page's view is the WebView that NotThemeFragment returns from onCreateView.
        return (WebView) activity.getActiveFragment(pager(), position).getView();
    }

    private CustomBragView tab(int position) {
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        // Tab custom views come from getTabView, whose CustomBragView carries id imgTab.
        return (CustomBragView) tabs.getTabAt(position).getCustomView().findViewById(R.id.imgTab);
    }

    /**
     * Draws the dots, numbered row by row, on the dialog's pattern lock view with one finger.
     */
    public static void drawPattern(Dialog dialog, int... dots) {
        PatternLockView view = dialog.findViewById(R.id.lvPatterLockView);
        // Takes the view as square with a 3 by 3 grid: dot n sits at column n % 3 and row n / 3,
        // so dot 5 is centred at 2.5 cells across and 1.5 cells down.
        float cell = view.getWidth() / 3f;
        // Sends dots.length + 1 events: for dots 0, 1, 2 that is down on 0, move to 1, move to 2,
        // then up on 2.
        for (int i = 0; i <= dots.length; i++) {
            // On the final pass Math.min repeats the last dot, so the up lands where the finger
            // stopped.
            int dot = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    (dot % 3 + 0.5f) * cell, (dot / 3 + 0.5f) * cell, 0));
        }
        idle();
    }

    private Dialog openLockDialog() {
        // Clicking lockApp opens the pattern dialog, taken as the newest shown dialog.
        activity.findViewById(R.id.lockApp).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private String savedPattern() {
        // The pattern stored in the My_data file, empty when no lock is set.
        return activity.getSharedPreferences("My_data", Context.MODE_PRIVATE).getString("password", "");
    }

    private int lockIcon() throws Exception {
        // getIconDrawable is not public, so reflection reaches it; the drawable's shadow then
        // gives the resource it was built from.
        Method icon = FloatingActionButton.class.getDeclaredMethod("getIconDrawable");
        icon.setAccessible(true);
        return shadowOf((Drawable) icon.invoke(activity.findViewById(R.id.lockApp))).getCreatedFromResId();
    }

    @Test
    public void showsFourPagesWithTheirHeaderAndTabColours() {
        assertEquals(4, ((TabLayout) activity.findViewById(R.id.sliding_tabs)).getTabCount());
        assertEquals("News feed", ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
        String[] titles = {"News feed", "Friend requests", "Notifications", "More"};
        for (int i = 0; i < 4; i++) {
            pager().setCurrentItem(i);
            idle();
            assertEquals(LINKS[i], shadowOf(page(i)).getLastLoadedUrl());
            assertEquals(titles[i], ((TextView) activity.findViewById(R.id.tvHeader)).getText().toString());
        }
        // Tab three, the last one selected, is tinted white, while unselected tabs get the grey
        // filter.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP), tab(3).getImgMain().getColorFilter());
        assertEquals(new PorterDuffColorFilter(Color.parseColor("#c0c0c0"), PorterDuff.Mode.SRC_ATOP),
                tab(0).getImgMain().getColorFilter());
        // One replay of the menu's show animation for each of the three page changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, shadowOf((View) activity.findViewById(R.id.menuFAB)).getAnimations().size());
    }

    @Test
    public void headerAndMenuButtonsStartTheirActions() {
        int[] buttons = {R.id.imgSearch, R.id.imgConversation, R.id.checkinFAB, R.id.updateStatus, R.id.uploadImage};
        String[] actions = {"action_search", "action_conversation", "action_check_in", "action_update_status",
                "action_upload_image"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each click must start one activity; getNextStartedActivity consumes it, so the next
            // pass sees only its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ConversationActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(actions[i], started.getAction());
        }
        activity.findViewById(R.id.privacy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy button opens the policy string with a view intent, not ConversationActivity.
        assertEquals(Uri.parse(activity.getString(R.string.policy)), policy.getData());
    }

    @Test
    public void backGoesThroughHistoryThenToTheFirstPageThenToTheRatingPrompt() {
        // With history available, back steps the page back instead of moving the pager.
        shadowOf(page(0)).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(page(0)).getGoBackInvocations());
        pager().setCurrentItem(2);
        idle();
        // From tab 2 with no history, back returns the pager to tab 0.
        activity.onBackPressed();
        assertEquals(0, pager().getCurrentItem());
        shadowOf(page(0)).setCanGoBack(false);
        // On tab 0 with no history, back shows the rating prompt instead of finishing.
        activity.onBackPressed();
        idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button stores 1 under check in FirtInstall and opens the store listing for
        // this package.
        assertEquals(1, activity.getSharedPreferences("FirtInstall", Context.MODE_PRIVATE).getInt("check", 0));
        assertEquals(Uri.parse("market://details?id=" + activity.getPackageName()),
                shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());
        // With the flag stored, the next back press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterOnTheRatingPromptClosesTheApp() {
        activity.onBackPressed();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The neutral button finishes the app without storing the flag, which stays at its default
        // 0.
        assertEquals(0, activity.getSharedPreferences("FirtInstall", Context.MODE_PRIVATE).getInt("check", 0));
    }

    @Test
    public void unreadCountOfTheNotificationsPageReachesTabTwo() throws Exception {
        // Runs AsyncTask work on the calling thread, so parsing ends before idle returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String unread = "<div class='aclb'>A</div>";
        MainActivity.MyJavaScriptInterface viewer = (MainActivity.MyJavaScriptInterface) RecordingWebView.htmlViewer;
        // Two aclb items inside the list plus one plain div, so the badge must read 2.
        viewer.showHTML("<html><div id='notifications_list'>" + unread + unread + "<div>read</div></div></html>");
        idle();
        // Child 1 is the badge TextView, added after the icon in CustomBragView.
        TextView badge = (TextView) tab(2).getChildAt(1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        // An aclb outside notifications_list is not counted; zero unread hides the badge.
        viewer.showHTML("<html><div id='notifications_list'><div>read</div></div><div class='aclb'>B</div></html>");
        idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void pickedThemeIsSavedAndTheScreenRecreatedInIt() {
        activity.findViewById(R.id.imgOverFlow).performClick();
        idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grvChoodeTheme);
        assertEquals(6, grid.getAdapter().getCount());
        // Position 1 is the second style in listTheme; the click saves key 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        assertEquals(1, com.sybeno.fastfacebook.litteformessenger.utils.SharePreferencessLoader.getInstance().getKeyTheme());
        // The controller now holds the recreated instance, so the reference is fetched again.
        activity = controller.get();
        // The recreated screen's llMain background must carry the chosen theme's colour.
        assertEquals(Color.parseColor("#c62828"),
                ((ColorDrawable) activity.findViewById(R.id.llMain).getBackground()).getColor());
    }

    @Test
    public void lockIsSetWithAConfirmedPatternAndRemovedWithIt() throws Exception {
        assertEquals(R.drawable.ic_unlock, lockIcon());
        Dialog dialog = openLockDialog();
        // The lock dialog cannot be dismissed with back or an outside touch.
        assertFalse(shadowOf(dialog).isCancelable());
        // First pattern, the top row 0-1-2, asks for confirmation.
        drawPattern(dialog, 0, 1, 2);
        TextView log = dialog.findViewById(R.id.txtLogLock);
        assertEquals("Confirm pattern", log.getText().toString());
        // A different pattern, the left column, fails confirmation: nothing is saved and the
        // dialog stays open.
        drawPattern(dialog, 0, 3, 6);
        assertEquals("", savedPattern());
        assertTrue(dialog.isShowing());
        // Repeating the first pattern saves it, closes the dialog and switches the icon to locked.
        drawPattern(dialog, 0, 1, 2);
        assertNotEquals("", savedPattern());
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.ic_lockapp, lockIcon());

        dialog = openLockDialog();
        // With a lock set, a wrong pattern leaves the saved one in place, and the right one clears
        // it.
        drawPattern(dialog, 0, 3, 6);
        assertNotEquals("", savedPattern());
        drawPattern(dialog, 0, 1, 2);
        assertEquals("", savedPattern());
        assertEquals(R.drawable.ic_unlock, lockIcon());
    }

    @Test
    public void deniedPermissionsAreNotAskedAgain() {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity asks at start with code 123 for three permissions.
        assertEquals(123, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        // One denial among three results fails the request; the same request object proves no
        // second request was made.
        activity.onRequestPermissionsResult(123, request.requestedPermissions, denied);
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
