/*
 * Puts a pattern lock in front of MainActivity. The saved pattern string is read from the
 * "My_data" preferences under "password". If none is saved, MainActivity starts at once; otherwise
 * a non-cancelable dialog asks for the pattern. The drawn pattern is turned into a string with
 * PatternLockUtils and compared with PW: a match opens MainActivity and closes the splash, and a
 * mismatch clears the grid for another try.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.sybeno.fastfacebook.litteformessenger.MainActivity;
import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.utils.MethodUtils;
import com.sybeno.fastfacebook.litteformessenger.utils.SharePreferencessLoader;

import java.util.List;

public class SplashScreenActivity extends AppCompatActivity {
    String PW = "";
    String pass = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        MethodUtils.setSettingsThemeAndLayout(this,
                SharePreferencessLoader.getInstance().getKeyTheme());

        // PW has to be loaded before the check below, and an empty string means no lock is set.
        restoringPreferences(this);
        if (PW.equals("")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            showDialogSetLockApp();
        }
    }

    public void restoringPreferences(Context context) {
        // A missing key yields "", which the callers treat as no lock.
        SharedPreferences preferences = context.getSharedPreferences("My_data", Context.MODE_PRIVATE);
        PW = preferences.getString("password", "");
    }

    public void showDialogSetLockApp() {
        final Dialog dialogText = new Dialog(this, R.style.Theme_dialog);
        dialogText.setContentView(R.layout.layout_lockapp);
        // Because the dialog is not cancelable, Back cannot dismiss it and skip the check.
        dialogText.setCancelable(false);
        TextView txtLogLock = dialogText.findViewById(R.id.txtLogLock);
        final PatternLockView lvPatterLockView = dialogText.findViewById(R.id.lvPatterLockView);
        pass = "";
        // Rereads PW so that the dialog compares against the currently saved value, even when it
        // is shown on its own.
        restoringPreferences(this);
        txtLogLock.setText("Draw pattern");
        PatternLockViewListener patternLockViewListener = new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // With an empty PW no pattern can unlock, so completing a pattern does nothing.
                if(!PW.equals("")) {
                    // A match needs the stored string to come from patternToString on a grid with
                    // the same dot count as set below.
                    String strPass = PatternLockUtils.patternToString(lvPatterLockView, pattern);
                    if (PW.equals(strPass)) {
                        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(intent);
                        // The dialog is dismissed before the activity finishes so that its window
                        // does not outlive the activity.
                        dialogText.dismiss();
                        SplashScreenActivity.this.finish();
                    } else {
                        // A wrong pattern only clears the grid, and there is no limit on attempts.
                        lvPatterLockView.clearPattern();
                    }
                }
            }
            @Override
            public void onCleared() {
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        };

        // Three dots per side gives a 3×3 grid of nine dots, and saved patterns must use the same
        // size to compare equal.
        lvPatterLockView.setDotCount(3);
        lvPatterLockView.setDotNormalSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        lvPatterLockView.setDotSelectedSize((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        lvPatterLockView.setPathWidth((int) ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        lvPatterLockView.setAspectRatioEnabled(true);
        lvPatterLockView.setAspectRatio(PatternLockView.AspectRatio.ASPECT_RATIO_HEIGHT_BIAS);
        lvPatterLockView.setViewMode(PatternLockView.PatternViewMode.CORRECT);
        lvPatterLockView.setDotAnimationDuration(150);
        lvPatterLockView.setPathEndAnimationDuration(100);
        lvPatterLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.white));
        // Stealth mode is off, so the path stays visible while it is drawn.
        lvPatterLockView.setInStealthMode(false);
        lvPatterLockView.setTactileFeedbackEnabled(true);
        lvPatterLockView.setInputEnabled(true);
        lvPatterLockView.addPatternLockListener(patternLockViewListener);
        dialogText.show();
    }
}
