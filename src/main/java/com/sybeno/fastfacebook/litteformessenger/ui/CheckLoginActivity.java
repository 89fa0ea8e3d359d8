/*
 * Shows the activity_check_login layout. FB_PERMISSIONS holds the public profile and friends
 * permission names for a Facebook login.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.sybeno.fastfacebook.litteformessenger.R;

import java.util.Arrays;
import java.util.List;

public class CheckLoginActivity extends FragmentActivity {
    static final List<String> FB_PERMISSIONS = Arrays
            .asList("public_profile", "user_friends");
    private Button loginFacebook;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_login);
    }
}
