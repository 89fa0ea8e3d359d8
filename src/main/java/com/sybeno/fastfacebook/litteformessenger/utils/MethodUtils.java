/*
 * Static helpers for theming: they map a saved chooser position to a style and measure the status
 * bar that the translucent window draws under.
 */
package com.sybeno.fastfacebook.litteformessenger.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import com.sybeno.fastfacebook.litteformessenger.R;

import java.util.Arrays;
import java.util.List;

public class MethodUtils {

    /**
     * Applies the theme at the chooser's position key and lays the window out under a translucent
     * status bar, so the activities pad their roots by getStatusBarHeight.
     */
    public static void setSettingsThemeAndLayout(Activity activity, int key) {
        // Must run before the activity inflates views; a key outside 0 to 5 throws
        // IndexOutOfBoundsException.
        activity.setTheme(listTheme().get(key));
        // FLAG_TRANSLUCENT_STATUS exists from API 19; older devices keep an opaque bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; without it, 0 is returned and no padding is
        // added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The colour themes, in the chooser's order; each differs in colorPrimary.
     */
    public static List<Integer> listTheme() {
        return Arrays.asList(R.style.AppTheme_Blue, R.style.AppTheme_Red, R.style.AppTheme_Green,
                R.style.AppTheme_Purple, R.style.AppTheme_Orange, R.style.AppTheme_Teal);
    }
}
