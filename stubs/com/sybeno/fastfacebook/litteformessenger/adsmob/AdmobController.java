package com.sybeno.fastfacebook.litteformessenger.adsmob;

import android.content.Context;

/**
 * Stand-in for the AdMob full-screen ads, an ad service that is not rebuilt here: it shows no ad
 * and lets the caller go on.
 */
public class AdmobController {

    public static void adFullScreen(String appId, String unitId, Context context, String key, int first, int every) {
    }
}
