/*
 * A process-wide singleton over one private preferences file named Settings; init replaces the
 * instance, and getInstance returns null before init.
 */
package com.sybeno.fastfacebook.litteformessenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. The Application hands it its context in onCreate, before any activity
 * reads it.
 */
public class SharePreferencessLoader {
    private static final String KEY_THEME = "key_theme";
    private static SharePreferencessLoader instance;
    private final SharedPreferences preferences;

    private SharePreferencessLoader(Context context) {
        preferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // A second init discards the old instance, but both read the same named file.
        instance = new SharePreferencessLoader(context);
    }

    public static SharePreferencessLoader getInstance() {
        return instance;
    }

    /**
     * The chooser's position of the saved theme, 0 when none is saved.
     */
    public int getKeyTheme() {
        return preferences.getInt(KEY_THEME, 0);
    }

    public void saveKeytheme(int key) {
        // commit writes synchronously, so an activity recreated right after reads the new
        // position.
        preferences.edit().putInt(KEY_THEME, key).commit();
    }
}
