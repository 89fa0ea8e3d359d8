/*
 * Runs once per process before any activity exists; until this onCreate has run,
 * SharePreferencessLoader.getInstance() returns null.
 */
package com.sybeno.fastfacebook.litteformessenger;

import android.app.Application;

import com.sybeno.fastfacebook.litteformessenger.utils.SharePreferencessLoader;

/**
 * Hands the saved settings their context before any activity runs.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharePreferencessLoader.init(this);
    }
}
