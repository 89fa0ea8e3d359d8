/*
 * Hosts one of five fragment screens, chosen by the launching intent's action, with a matching
 * toolbar title. onCreate applies the saved theme, pads the root by the status bar height, wires
 * the toolbar's back icon to finish, and then hands the intent to handleIntent. Each replace
 * method swaps the fragment in framelayoutconversation. A back press goes first to the current
 * fragment, which can consume it.
 */
package com.sybeno.fastfacebook.litteformessenger.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.sybeno.fastfacebook.litteformessenger.R;
import com.sybeno.fastfacebook.litteformessenger.freagment.CheckInNotThemeFragment;
import com.sybeno.fastfacebook.litteformessenger.freagment.Data;
import com.sybeno.fastfacebook.litteformessenger.freagment.NotThemeFragment;
import com.sybeno.fastfacebook.litteformessenger.freagment.SearchFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.UpdateStatusFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.UploadPhotoNotThemeFragment;
import com.sybeno.fastfacebook.litteformessenger.utils.MethodUtils;
import com.sybeno.fastfacebook.litteformessenger.utils.SharePreferencessLoader;

public class ConversationActivity extends FragmentActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        MethodUtils.setSettingsThemeAndLayout(this,
                SharePreferencessLoader.getInstance().getKeyTheme());
        setContentView(R.layout.activity_conversation);
        LinearLayout llConversation = findViewById(R.id.llConversation);
        int statusBarHeight = MethodUtils.getStatusBarHeight(this);
        // The content is pushed down by the status bar height; for example, a 24 px bar gives 24
        // px of top padding.
        llConversation.setPadding(0, statusBarHeight, 0, 0);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.ic_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    // handleIntent sets the toolbar title, so it can only run after toolbar is assigned above.
    Intent intent = getIntent();
    handleIntent(intent);
}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null intent finishes the activity. A null or unknown action leaves the container empty and
     * the title unchanged. For example, "action_search" sets the title to "Search" and shows
     * SearchFragment2.
     */
    public void handleIntent(Intent intent){
        if (intent !=null){
            String action = intent.getAction();
            if (action != null){
                if(action.equals("action_conversation")){
                    toolbar.setTitle("Messages");
                    replaceFragmentConversationMiniface();
                }else if (action.equals("action_search")){
                    toolbar.setTitle("Search");
                    replaceFragmentSearchMiniface();
                }else if (action.equals("action_check_in")){
                    toolbar.setTitle("Check In");
                    replaceFragmentCheckInMiniface();
                }else if (action.equals("action_update_status")){
                    toolbar.setTitle("Update Status");
                    replaceFragmentUpdateStatusMiniface();

                }else if (action.equals("action_upload_image")){
                    toolbar.setTitle("Upload Photo");
                    replaceFragmentUploadPhotoMiniface();
                }
            }
        }else {
            finish();
        }
    }

    /**
     * replace removes whatever fragment the container holds. The transaction is not added to the
     * back stack, so Back never returns to a previous screen, and commit applies the change
     * asynchronously.
     */
    public void replaceFragmentCheckInMiniface() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutconversation, new CheckInNotThemeFragment());
        fragmentTransaction.commit();
    }

    public void replaceFragmentUpdateStatusMiniface() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutconversation, new UpdateStatusFragment2());
        fragmentTransaction.commit();
    }
    public void replaceFragmentSearchMiniface() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutconversation, new SearchFragment2());
        fragmentTransaction.commit();
    }
    public void replaceFragmentConversationMiniface() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutconversation, new Data());
        fragmentTransaction.commit();
    }
    public void replaceFragmentUploadPhotoMiniface() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framelayoutconversation, new UploadPhotoNotThemeFragment());
        fragmentTransaction.commit();
    }
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The cast requires the fragment in the container to be a NotThemeFragment.
        NotThemeFragment frag =
                (NotThemeFragment) fm.findFragmentById(R.id.framelayoutconversation);
        // The activity finishes only when a fragment is present and returns false, meaning it did
        // not handle Back. With no fragment nothing happens, because super.onBackPressed is never
        // called.
        if (frag !=null
                && !frag.onFragmentBackPressed()
                ) {
            finish();
        }
    }
}
