/*
 * Hosts a four-page tabbed home screen whose pages, header title and tab icons stay in step as the
 * user swipes, plus a floating menu that opens ConversationActivity with different action strings,
 * sets or removes a pattern lock, and opens the policy page. onCreate applies the saved theme,
 * binds views, builds the fragments and pager, starts BroadcastService and asks for runtime
 * permissions on API 23 and up. A hidden WebView loads the new-notifications page and hands its
 * HTML to LoadCountNotification, whose result becomes the badge on the third tab. The lock pattern
 * lives in the "My_data" preferences under "password", and an empty string there means the app is
 * not locked.
 */
package com.sybeno.fastfacebook.litteformessenger;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;
import com.sybeno.fastfacebook.litteformessenger.adapter.ChooseThemeAdapter;
import com.sybeno.fastfacebook.litteformessenger.adapter.FragmentViewPagerAdapter;
import com.sybeno.fastfacebook.litteformessenger.adsmob.AdmobController;
import com.sybeno.fastfacebook.litteformessenger.freagment.BaseFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.FriendRequestFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.MoreFaceFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.NewsFeedFragment2;
import com.sybeno.fastfacebook.litteformessenger.freagment.NotThemeFragment;
import com.sybeno.fastfacebook.litteformessenger.freagment.NotificationFragment2;
import com.sybeno.fastfacebook.litteformessenger.services.BroadcastService;
import com.sybeno.fastfacebook.litteformessenger.ui.ConversationActivity;
import com.sybeno.fastfacebook.litteformessenger.utils.MethodUtils;
import com.sybeno.fastfacebook.litteformessenger.utils.SharePreferencessLoader;
import com.sybeno.fastfacebook.litteformessenger.widget.Constants;
import com.sybeno.fastfacebook.litteformessenger.widget.CustomBragView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private FloatingActionButton checkinFAB, updateStatus, uploadImage, lockApp, privacy;
    private FloatingActionMenu menuFAB;
    private RelativeLayout llHeader;
    private LinearLayout llMain;
    private ImageView imgSearch, imgOverFlow;
    private CustomBragView imgConversation;
    private TextView tvHeader;
    private View viewBlur;
    private TabLayout tabLayout, slidingTabs;
    private ViewPager viewpager;
    private FragmentViewPagerAdapter pagerAdapter;
    ArrayList<Fragment> listFragment;
    /**
     * Header titles in page order; index i must match the i-th fragment added in
     * createListFragment.
     */
    int[] tabTitles = {R.string.new_feeds, R.string.friend_request, R.string.notifications, R.string.more};
    Fragment fragmentNewFeeds;
    Fragment fragmentRequestFriend;
    Fragment fragmentNotifications;
    Fragment fragmentMore;
    /**
     * Saved lock pattern as produced by PatternLockUtils.patternToString; "" means no lock is set.
     */
    private String PW = "";
    private int selected = 0;
    /**
     * First pattern drawn while setting a lock, kept until the confirming draw; reset to "" each
     * time the lock dialog opens.
     */
    private String pass;
    /**
     * Index of the last theme picked in the theme grid.
     */
    private int buffKey = 0;
    /**
     * Created only in checkPermission and needed later to route permission results back to it.
     */
    private RequestPermissionHandler mRequestPermissionHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before the content view is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout inflates with it; recreate()
        // after a theme pick comes back through here.
        MethodUtils.setSettingsThemeAndLayout(this, SharePreferencessLoader.getInstance().getKeyTheme());
        setContentView(R.layout.activity_main);
        // findViews must run first because setUpViewPager reads viewpager and tvHeader.
        findViews();
        listFragment = createListFragment();
        setUpViewPager();
        // Runs after setUpViewPager, since the badge callback reads tabLayout, which that method
        // assigns.
        getParserGetCountNotification();
        //call services
        startService(new Intent(this.getApplicationContext(), com.sybeno.fastfacebook.litteformessenger.services.BroadcastService.class));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        }
    }

    public void checkPermission() {
        mRequestPermissionHandler = new RequestPermissionHandler();
        // Asks for storage and fine-location access in one request; the handler matches the result
        // by the request code given here.
        mRequestPermissionHandler.requestPermission(this, new String[]{
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION
        }, 123, new RequestPermissionHandler.RequestPermissionListener() {
            @Override
            public void onSuccess() {
                // Permission granted,
            }

            // A denial is not asked again at once, so the app goes on without those permissions.
            @Override
            public void onFailed() {
                // Permission denied,
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the handler can call onSuccess or onFailed for its pending
        // request.
        mRequestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Builds the four pages in the order tabTitles expects: feed, friend requests, notifications,
     * more. It also keeps each page in its own field.
     */
    public ArrayList<Fragment> createListFragment() {
        ArrayList<Fragment> listFragment = new ArrayList<>();
        fragmentNewFeeds = new NewsFeedFragment2();
        fragmentRequestFriend = new FriendRequestFragment2();
        fragmentNotifications = new NotificationFragment2();
        fragmentMore = new MoreFaceFragment2();
        listFragment.add(fragmentNewFeeds);
        listFragment.add(fragmentRequestFriend);
        listFragment.add(fragmentNotifications);
        listFragment.add(fragmentMore);
        return listFragment;
    }

    private void findViews() {
        llMain = findViewById(R.id.llMain);
        // Pads the top of the main layout by the status-bar height so content starts below it.
        llMain.setPadding(0, MethodUtils.getStatusBarHeight(this), 0, 0);
        menuFAB = findViewById(R.id.menuFAB);
        checkinFAB = findViewById(R.id.checkinFAB);
        viewBlur = findViewById(R.id.viewBlur);
        menuFAB.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // While the menu is open the window goes fullscreen, the top padding is dropped
                // and the blur overlay shows. Closing restores all three, so these branches must
                // stay mirror images.
                if (opened) {
                    llMain.setPadding(0, 0, 0, 0);
                    viewBlur.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                } else {
                    llMain.setPadding(0, MethodUtils.getStatusBarHeight(MainActivity.this), 0, 0);
                    viewBlur.setVisibility(View.GONE);
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attrs);
                }
            }
        });
        checkinFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConversationActivity gets one action string per entry point. The other buttons
                // below differ only in that string.
                Intent mIntent = new Intent(MainActivity.this, ConversationActivity.class);
                mIntent.setAction("action_check_in");
                startActivity(mIntent);
                // Closing the menu fires the toggle listener, which restores padding and
                // fullscreen. Hiding the overlay here as well covers the time the close animation
                // takes.
                menuFAB.close(true);
                viewBlur.setVisibility(View.GONE);

            }
        });

        updateStatus = findViewById(R.id.updateStatus);
        updateStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MainActivity.this, ConversationActivity.class);
                mIntent.setAction("action_update_status");
                startActivity(mIntent);
                menuFAB.close(true);
                viewBlur.setVisibility(View.GONE);

                AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                        getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                        "KEY_ADS_UPDATESTATUS", 2, 3);
            }
        });
        uploadImage = findViewById(R.id.uploadImage);
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MainActivity.this, ConversationActivity.class);
                mIntent.setAction("action_upload_image");
                startActivity(mIntent);
                menuFAB.close(true);
                viewBlur.setVisibility(View.GONE);

                AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                        getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                        "KEY_ADS_UPLOADIMAGE", 2, 3);
            }
        });
        lockApp = findViewById(R.id.lockApp);
        // Loads PW so the lock button shows the locked or unlocked icon matching the saved state
        // at startup.
        restoringPreferences(MainActivity.this);
        if (PW.equals("")) {
            lockApp.setImageResource(R.drawable.ic_unlock);
        } else {
            lockApp.setImageResource(R.drawable.ic_lockapp);
        }
        lockApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogSetLockApp();
                menuFAB.close(true);
                viewBlur.setVisibility(View.GONE);

            }
        });
        privacy = findViewById(R.id.privacy);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The policy address comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(getResources().getString(R.string.policy));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                menuFAB.close(true);
                viewBlur.setVisibility(View.GONE);

                AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                        getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                        "KEY_ADS_POLICY", 2, 1);
            }
        });
        llHeader = findViewById(R.id.llHeader);
        tvHeader = findViewById(R.id.tvHeader);
        imgOverFlow = findViewById(R.id.imgOverFlow);
        imgOverFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogChooseTheme();
            }
        });
        imgConversation = findViewById(R.id.imgConversation);
        imgConversation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MainActivity.this, ConversationActivity.class);
                mIntent.setAction("action_conversation");
                startActivity(mIntent);

            }
        });
        // The conversation badge starts hidden; nothing in this class sets a count on it.
        imgConversation.hideBragView();
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(MainActivity.this, ConversationActivity.class);
                mIntent.setAction("action_search");
                startActivity(mIntent);

            }
        });
        slidingTabs = findViewById(R.id.sliding_tabs);
        viewpager = findViewById(R.id.viewpager);
    }

    /**
     * Shows the theme grid in a dialog; tapping the dialog's root layout closes it without a
     * choice.
     */
    public void showDialogChooseTheme() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.setContentView(R.layout.dialog_choose_theme);
        GridView grvChoodeTheme = dialog.findViewById(R.id.grvChoodeTheme);
        RelativeLayout rlDialogChooseTheme = dialog.findViewById(R.id.rlDialogChooseTheme);
        rlDialogChooseTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        grvChoodeTheme.setAdapter(new ChooseThemeAdapter(this, R.layout.item_theme, MethodUtils.listTheme()));
        grvChoodeTheme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                        getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                        "KEY_ADS_CHOOSETHEME", 2, 3);

                // The grid position itself is saved as the theme key, so list order from
                // MethodUtils.listTheme() must stay stable. Picking the third item stores 2.
                buffKey = i;
                SharePreferencessLoader.getInstance().saveKeytheme(buffKey);
                // recreate() rebuilds the activity so onCreate applies the newly saved theme.
                recreate();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //LockApp
    public void showDialogSetLockApp() {
        final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
        dialog.setContentView(R.layout.layout_lockapp);
        // While no lock exists, the dialog cannot be cancelled until a first pattern is drawn; an
        // existing lock makes it cancellable at once.
        dialog.setCancelable(false);
        final TextView txtLogLock = dialog.findViewById(R.id.txtLogLock);
        final PatternLockView lvPatterLockView = dialog.findViewById(R.id.lvPatterLockView);
        pass = "";
        // Reloads PW from storage so the dialog reflects the saved state, not a stale field.
        restoringPreferences(MainActivity.this);
        if (PW.equals("")) {
            txtLogLock.setText("Draw pattern to set lock");
        } else {
            txtLogLock.setText("Draw pattern to unlock");
            dialog.setCancelable(true);
        }
        PatternLockViewListener patternLockViewListener = new PatternLockViewListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onProgress(List<PatternLockView.Dot> progressPattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Three cases in order. With no lock and no first draw, the draw is stored in
                // pass. With no lock and a first draw, the new draw must equal pass. With a lock,
                // the draw must equal PW.
                if (PW.equals("") && pass.equals("")) {
                    pass = PatternLockUtils.patternToString(lvPatterLockView, pattern);
                    lvPatterLockView.clearPattern();
                    txtLogLock.setText("Confirm pattern");
                    // After the first draw the user may back out, which leaves PW unchanged.
                    dialog.setCancelable(true);
                } else if (PW.equals("") && !pass.equals("")) {
                    String currentPw = PatternLockUtils.patternToString(lvPatterLockView, pattern);
                    // Trace: the first draw gives pass = "X". A confirming "X" sets PW to "X",
                    // saves it and closes the dialog. A draw "Y" only clears the grid and keeps
                    // pass, so the next draw is checked against "X" again.
                    if (pass.equals(currentPw)) {
                        PW = PatternLockUtils.patternToString(lvPatterLockView, pattern);
                        lockApp.setImageResource(R.drawable.ic_lockapp);
                        savingPreferences();

                        AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                                getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                                "KEY_ADS_LOOK", 2, 3);

                        dialog.dismiss();
                    } else {
                        lvPatterLockView.clearPattern();
                    }
                } else if (!PW.equals("")) {
                    // A matching draw removes the lock by saving "". A wrong draw clears the grid
                    // and leaves the dialog open.
                    if (PW.equals(PatternLockUtils.patternToString(lvPatterLockView, pattern))) {
                        PW = "";
                        lockApp.setImageResource(R.drawable.ic_unlock);
                        savingPreferences();

                        AdmobController.adFullScreen(getResources().getString(R.string.app_id),
                                getResources().getString(R.string.full_ads_unit_id), getBaseContext(),
                                "KEY_ADS_LOOK", 2, 3);

                        dialog.dismiss();
                    } else {
                        lvPatterLockView.clearPattern();
                    }
                }
            }

            @Override
            public void onCleared() {
                Log.d(getClass().getName(), "Pattern has been cleared");
            }
        };
        // A 3 by 3 grid. The size, path and colour values come from dimension and colour
        // resources.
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
        lvPatterLockView.setInStealthMode(false);
        lvPatterLockView.setTactileFeedbackEnabled(true);
        lvPatterLockView.setInputEnabled(true);
        lvPatterLockView.addPatternLockListener(patternLockViewListener);
        dialog.show();
    }

    /**
     * commit() writes synchronously, so the new value is stored before the dialog closes.
     */
    public void savingPreferences() {
        SharedPreferences pre = getSharedPreferences("My_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("password", PW);
        editor.commit();
    }

    /**
     * A missing "password" key reads as "", meaning no lock.
     */
    public void restoringPreferences(Context mContext) {
        SharedPreferences pre = mContext.getSharedPreferences("My_data", MODE_PRIVATE);
        PW = pre.getString("password", "");
    }

    public void setUpViewPager() {
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), this, this.listFragment);
        viewpager.setAdapter(pagerAdapter);
        // Each page change updates the header title, recolours every tab and replays the menu's
        // show animation.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // position indexes tabTitles directly, so the adapter must not hold more pages
                // than tabTitles has entries.
                tvHeader.setText(getResources().getString(tabTitles[position]));
                // tabLayout is assigned further down in this method, which runs before any page
                // change can fire.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    updateTab(tabLayout.getTabAt(i), position == i, position);
                }
                showHide();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = findViewById(R.id.sliding_tabs);
        // setupWithViewPager rebuilds the tabs from the adapter, so custom views can only be
        // attached after it.
        tabLayout.setupWithViewPager(viewpager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
        // onPageSelected does not fire for the first page, so tab 0 and the header are set up by
        // hand here.
        updateTab(tabLayout.getTabAt(0), true, 0);
        tvHeader.setText(getResources().getString(tabTitles[0]));
    }

    /**
     * Fetches the tab's custom view by reflection, recolours its icon white when selected and
     * silver otherwise, then sets the view back. Any exception, such as a tab with no custom view,
     * is printed and the tab is left unchanged.
     */
    private void updateTab(TabLayout.Tab tab, boolean isSelected, int index) {
        try {
            Method method = TabLayout.Tab.class.getDeclaredMethod("getCustomView");
            method.setAccessible(true);
            View view = (View) method.invoke(tab);
            CustomBragView brgView = view.findViewById(R.id.imgTab);
            ImageView imgTab = brgView.getImgMain();
            // index is the selected page, not this tab's own index. When page 2 is selected, every
            // tab in the loop has its badge hidden.
            if (index == 2) {
                brgView.hideBragView();
            }
            if (isSelected) {
                imgTab.setColorFilter(android.graphics.Color.parseColor("#ffffff"));
            } else {
                imgTab.setColorFilter(getResources().getColor(R.color.silver));
            }
            tab.setCustomView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows count on the tab's badge, or hides the badge when count is null. Reflection failures
     * are printed and ignored.
     */
    public void updateCountTab(TabLayout.Tab tab, String count) {
        try {
            Method method = TabLayout.Tab.class.getDeclaredMethod("getCustomView");
            method.setAccessible(true);
            View view = (View) method.invoke(tab);
            CustomBragView brgView = view.findViewById(R.id.imgTab);
            if (count == null) {
                brgView.hideBragView();
            } else {
                brgView.setCount(count);
            }
            tab.setCustomView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment visibleFragment = getActiveFragment(viewpager, viewpager.getCurrentItem());
        if (visibleFragment != null) {
            if (visibleFragment instanceof BaseFragment2) {
                boolean backPressedHandled = ((BaseFragment2) visibleFragment).onFragmentBackPressed();
                if (!backPressedHandled) {
                    if (visibleFragment instanceof NewsFeedFragment2) {
                        rateAppBackpress();
                    } else {
                        viewpager.setCurrentItem(0);
                    }
                }
            } else {
                // Any page that is not a BaseFragment2 is treated as a NotThemeFragment here.
                boolean backPressedHandled = ((NotThemeFragment) visibleFragment).onFragmentBackPressed();
                if (!backPressedHandled) {
                    if (visibleFragment instanceof NewsFeedFragment2) {
                        rateAppBackpress();
                    } else {
                        viewpager.setCurrentItem(0);
                    }
                }
            }
        }
    }

    /**
     * The "check" flag in the "FirtInstall" preferences decides the outcome. At 0 a rate prompt
     * appears; otherwise the activity finishes.
     */
    public void rateAppBackpress() {
        SharedPreferences sa = getSharedPreferences("FirtInstall", MODE_PRIVATE);
        final SharedPreferences.Editor editor = getSharedPreferences("FirtInstall", MODE_PRIVATE).edit();
        int check = sa.getInt("check", 0);
        if (check == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please go to the Play Store and rate your 5 favorite apps");
            // "Later" finishes the activity without setting the flag, so the prompt returns on the
            // next exit from the feed.
            builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // "Yes" sets the flag to 1 and opens the store but does not finish, so the following
            // back press on the feed exits directly.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putInt("check", 1);
                    editor.commit();
                    rateMyApplication();
                }
            });
            AlertDialog ratenow = builder.create();
            ratenow.show();
        } else {
            finish();
        }

    }

    /**
     * Opens the store listing for this package through a market: URI. If no app handles it, the
     * exception is printed and nothing else happens.
     */
    private void rateMyApplication() {
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the menu's show_bottom animation 300 ms after a page change.
     */
    public void showHide() {
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                menuFAB.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.show_bottom));
            }
        }, 300);

    }

    /**
     * Looks the page up by the tag built in makeFragmentName. findFragmentByTag returns null when
     * no fragment carries that tag, such as a page not yet created.
     */
    public Fragment getActiveFragment(ViewPager container, int position) {
        String name = MainActivity.makeFragmentName(container.getId(), position);
        return getSupportFragmentManager().findFragmentByTag(name);
    }

    /**
     * Returns the visible fragment only while the pager shows page 0, and null on any other page
     * or if it is not found.
     */
    public NotThemeFragment getCurrentFragmentInViewpager() {
        String name = MainActivity.makeFragmentName(viewpager.getId(), viewpager.getCurrentItem());
        NotThemeFragment visibleFragment = (NotThemeFragment) getSupportFragmentManager().findFragmentByTag(name);
        if (viewpager.getCurrentItem() == 0 && visibleFragment != null) {
            return visibleFragment;
        } else {
            return null;
        }
    }

    /**
     * Pager id 42 and index 2 give "android:switcher:42:2", the tag form the support
     * FragmentPagerAdapter gives its pages.
     */
    private static String makeFragmentName(int viewPagerId, int index) {
        return "android:switcher:" + viewPagerId + ":" + index;
    }

    @Override
    protected void onStop() {
        //call services
        startService(new Intent(this.getApplicationContext(), com.sybeno.fastfacebook.litteformessenger.services.BroadcastService.class));
        super.onStop();
    }

    /**
     * Loads the notifications page in an off-screen WebView with JavaScript on. When the page
     * finishes, the injected script passes the whole document's HTML to
     * MyJavaScriptInterface.showHTML.
     */
    public void getParserGetCountNotification() {
        WebView view = new WebView(this);
        view.getSettings().setJavaScriptEnabled(true);
        view.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bridge name "HtmlViewer" must match the name registered with
                // addJavascriptInterface above.
                view.loadUrl("javascript:window.HtmlViewer.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
        view.loadUrl(Constants.LINK_NEW_NOTIFICATIONS);
    }


    class MyJavaScriptInterface {
        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void showHTML(String html) {
            new LoadCountNotification(new LoadCountNotification.CallBackLoadData() {
                @Override
                public void loadData(String countNoti) {
                    updateCountTab(tabLayout.getTabAt(2), countNoti);
                }
            }, html).execute();
        }
    }

}
