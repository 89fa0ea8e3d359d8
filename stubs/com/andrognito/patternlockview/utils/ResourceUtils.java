package com.andrognito.patternlockview.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the pattern lock library's resource helpers, which no registry here serves.
 */
public class ResourceUtils {

    public static float getDimensionInPx(Context context, int dimenId) {
        return context.getResources().getDimension(dimenId);
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
