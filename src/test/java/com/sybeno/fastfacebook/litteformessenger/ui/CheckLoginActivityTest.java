/*
 * Robolectric takes CheckLoginActivity through its full setup lifecycle. The test then checks that
 * the content frame holds exactly one root view, which shows a layout was set.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CheckLoginActivityTest {

    @Test
    public void showsItsLayout() {
        CheckLoginActivity activity = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
