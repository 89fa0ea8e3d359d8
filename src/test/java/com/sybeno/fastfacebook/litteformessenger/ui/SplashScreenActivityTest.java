/*
 * These tests check the launch gate. With no pattern stored, the splash starts MainActivity and
 * finishes at once. With a pattern stored, it shows a non-cancelable pattern dialog, and only the
 * same pattern gets past it. The pattern is set through MainActivity's lockApp dialog, and both
 * dialogs are drawn on with MainActivityTest.drawPattern by dot index.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.app.Dialog;
import android.os.Looper;

import com.sybeno.fastfacebook.litteformessenger.MainActivity;
import com.sybeno.fastfacebook.litteformessenger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sybeno.fastfacebook.litteformessenger.MainActivityTest.drawPattern;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void withoutAPatternOpensTheMainScreen() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withAPatternOnlyTheRightOneOpensTheMainScreen() {
        // The diagonal 0, 4, 8 is drawn twice in the lock dialog to store it as the pattern.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lockApp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog lock = ShadowDialog.getLatestDialog();
        drawPattern(lock, 0, 4, 8);
        drawPattern(lock, 0, 4, 8);
        // Clearing leaves no intent from the lock setup for the later getNextStartedActivity
        // checks to pick up by mistake.
        shadowOf(main).clearNextStartedActivities();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog gate = ShadowDialog.getLatestDialog();
        // The dialogs must not be the same one, which proves the splash opened its own dialog
        // rather than the test reading the lock dialog again.
        assertNotSame(lock, gate);
        assertFalse(shadowOf(gate).isCancelable());
        // The top row is a wrong pattern, so it must start nothing and leave the gate showing.
        // Only the stored 0, 4, 8 then starts MainActivity and finishes the splash.
        drawPattern(gate, 0, 1, 2);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(gate.isShowing());
        drawPattern(gate, 0, 4, 8);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
