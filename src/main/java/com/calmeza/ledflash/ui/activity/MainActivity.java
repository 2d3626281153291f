/*
 * Guides the user through turning on and then choosing the app's keyboard, and shows the tabbed
 * main screen once both are done. onCreate binds the views and asks for audio recording access.
 * Each later onResume runs checkKeyboard once access is granted or the request has been answered.
 * checkKeyboard picks one of three states: not enabled, enabled but not chosen (which starts a 100
 * ms poll), or chosen (which builds the pager). The first time the stored "fist_use" flag reads
 * false, the poll's success path stores fourteen default themes in Realm and default feedback
 * settings in TinyDB. The drawer menu opens settings, the rating dialog or a share sheet.
 */
package com.calmeza.ledflash.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.adapter.MyViewpagerAdapter;
import com.calmeza.ledflash.model.ThemeCustom;
import com.calmeza.ledflash.realm.RealmController;
import com.calmeza.ledflash.utils.MethodUtils;
import com.calmeza.ledflash.utils.TinyDB;
import com.sdk.jslib.sdk.JsLib;

import company.librate.FiveStarsDialog;

import io.realm.Realm;

public class MainActivity extends AppCompatActivity
        implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int REQUEST_PERMISSION = 233;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyViewpagerAdapter adapter;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    private RelativeLayout enableKeyboard, selectKeyboard;
    private TextView tvPolicy;
    private ImageView imvLayout, imvMenu;
    /**
     * Request code for the input method settings screen; onActivityResult re-checks the enabled
     * state only when this code comes back.
     */
    private final int ENABLE_KEYBOARD = 0;
    /**
     * Created in initFirstLayout on the main thread, so the selection poll runs on the UI thread
     * and may change views directly; onStop removes its pending callback.
     */
    private Handler handlerCheckKeyboard;
    private RelativeLayout layoutEnableKeyboard;
    /**
     * Set after the views are bound; the theme seeding below goes through
     * RealmController.getInstance() rather than this field.
     */
    private Realm realm;

    /**
     * Filled from the stored "fist_use" flag inside the poll; false means the default themes and
     * settings are still to be written.
     */
    private boolean isFistUse;
    /**
     * Set once the user has answered the permission request, so that it is not asked again on
     * every resume and setup goes on whatever the answer.
     */
    private boolean permissionAnswered;
    /**
     * Static, so its value is shared by every instance of this activity; reset to 0 on each resume
     * that passes the permission check and updated by the page listener for pages 0 and 1.
     */
    private static int POSITION_VIEWPAGER = 0;

    private FiveStarsDialog fiveStarsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        JsLib jsLib = new JsLib();
        jsLib.Ss(this);

        // Both init methods must run before anything else touches the views. The menu button's
        // handler opens drawer, which only initMain assigns, and checkKeyboard uses the setup
        // views and the handler that initFirstLayout creates.
        initFirstLayout();
        initMain();

        realm = RealmController.with(this).getRealm();

        // The result is ignored here; onResume repeats the check and continues when it returns
        // true or the user has answered the request.
        checkPermission();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard setup runs once audio recording is granted or the request is answered. The
        // permission dialog pauses the activity, so the resume that follows it runs this again.
        if (permissionAnswered || checkPermission()) {
            // Coming back to the activity resets the tracked page to the first tab.
            POSITION_VIEWPAGER = 0;
            checkKeyboard();
        }
    }


    /**
     * Returns true when RECORD_AUDIO is already granted or the device is below API 21. Otherwise
     * it asks for RECORD_AUDIO and VIBRATE and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission() {
        boolean hasAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // over android 5 check permission
            boolean hasPermission = (ContextCompat.checkSelfPermission(getBaseContext(),
                    Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
            if (!hasPermission) { // if permission fail then request permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE},
                        REQUEST_PERMISSION);
            } else hasAccess = true;
        } else hasAccess = true;
        return hasAccess;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any other request code is ignored. For this one the flag is set whatever the grant
        // result, so the next onResume goes on to checkKeyboard.
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                permissionAnswered = true;
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the poll from rescheduling itself while the activity is hidden. If the keyboard is
        // still not chosen, the next onResume queues it again through checkKeyboard.
        if (handlerCheckKeyboard != null)
            handlerCheckKeyboard.removeCallbacks(runnableCheckKeyboard);

    }

    private void initFirstLayout() {
        fiveStarsDialog = new FiveStarsDialog(this, "");

        layoutEnableKeyboard = findViewById(R.id.layoutEnableKeyboard);

        enableKeyboard = findViewById(R.id.enableKeyboard);
        selectKeyboard = findViewById(R.id.selectKeyboard);
        tvPolicy = findViewById(R.id.tvPolicy);
        imvLayout = findViewById(R.id.bg_layout);
        imvMenu = findViewById(R.id.imv_menu);
        imvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });

        enableKeyboard.setOnClickListener(this);
        selectKeyboard.setOnClickListener(this);
        tvPolicy.setOnClickListener(this);

        // Runs on the main thread, so the handler posts the poll to the UI thread.
        handlerCheckKeyboard = new Handler();
    }

    private void initMain() {


        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * Builds a fresh adapter over the support fragment manager, links the tabs to the pager and
     * attaches the page listener. It is reached from checkKeyboard when the keyboard is already
     * chosen, and from the poll once it becomes chosen.
     */
    private void setupViewPager() {
        adapter = new MyViewpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // An id matching none of the three items falls straight through to closing the drawer.
        if (id == R.id.nav_setting) {
            Intent settingIntent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(settingIntent);
        } else if (id == R.id.nav_rate) {
            fiveStarsDialog.showDialogRate();
        } else if (id == R.id.nav_share) {
            // The store link ends with this build's package name, so it points at whatever package
            // the app is installed under.
            String shareText = "Typing can be EASY and FUN with "
                    + getString(R.string.app_name) + " .Enjoy typing with " + getString(R.string.app_name) + "\nNOW!\nhttps://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();
            MethodUtils.shareApp(this, shareText);
        }

        // The drawer closes for every item, and returning true lets the view show the item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked and the result code is ignored; the enabled state is
        // read again instead. If the keyboard is now enabled, the screen moves to the choose step.
        // The poll itself starts from checkKeyboard on the onResume that follows this callback.
        if (requestCode == ENABLE_KEYBOARD) {
            if (MethodUtils.enableKeyboard(this)) {
                enableKeyboard.setVisibility(View.GONE);
                enableKeyboard.setEnabled(false);

                selectKeyboard.setVisibility(View.VISIBLE);
                imvLayout.setImageResource(R.drawable.doulekill);
                selectKeyboard.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicked views are matched by identity against the bound fields.
        if (v == enableKeyboard) {
            // Started for a result so that onActivityResult can re-check the keyboard when the
            // user returns.
            startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), ENABLE_KEYBOARD);
        } else if (v == selectKeyboard) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The picker is a system dialog, and no result comes back here. The poll started by
            // checkKeyboard notices the choice by calling checkKeyboardSelect again every 100 ms.
            imm.showInputMethodPicker();
        } else if (v == tvPolicy) {
            // The policy address is read from a string resource and opened with whatever app
            // handles ACTION_VIEW for it.
            Uri uri = Uri.parse(getResources().getString(R.string.link_policy));
            Intent policyIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(policyIntent);
        }
    }

    /**
     * Checks checkKeyboardSelect and reschedules itself 100 ms later until it returns true. For
     * example, two seconds spent in the picker means about twenty checks before success. On
     * success it hides the setup layout, writes the first-use defaults when needed, then builds
     * the pager.
     */
    private Runnable runnableCheckKeyboard = new Runnable() {
        @Override
        public void run() {
            if (MethodUtils.checkKeyboardSelect(MainActivity.this)) {
                layoutEnableKeyboard.setVisibility(View.GONE);
                // Also drops any other queued copy of this runnable, such as one posted by a
                // second checkKeyboard call, so polling stops here.
                handlerCheckKeyboard.removeCallbacks(this);
                TinyDB tinyDB = new TinyDB(MainActivity.this);

                isFistUse = tinyDB.getBoolean("fist_use");
                // Runs only while the stored flag reads false. The flag is set to true before the
                // themes are written, so later polls and launches skip this block.
                if (!isFistUse) {
                    tinyDB.putInt("current_theme", 0);
                    tinyDB.putBoolean("fist_use", true);

                    // Fourteen themes with ids 1 to 14 are stored one by one. They differ only in
                    // id, name and image file "defaultN.png", and share the same button
                    // background, white and black colors, and key icons.
                    ThemeCustom themeCustom = new ThemeCustom(1, "1", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default1.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(2, "2", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default2.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(3, "3", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default3.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(4, "4", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default4.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(5, "5", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default5.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(6, "6", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default6.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(7, "7", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default7.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(8, "8", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default8.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(9, "9", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default9.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(10, "10", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default10.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(11, "11", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default11.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(12, "12", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default12.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(13, "13", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default13.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    themeCustom = new ThemeCustom(14, "14", 0, "", 0, R.drawable.backgound_button_type_test, Color.parseColor("#ffffff"), Color.parseColor("#000000"), true, "default14.png", R.drawable.up, R.drawable.emoji_ip_test, R.drawable.microphone_white_namol_ip, R.drawable.delete_ip_test, R.drawable.enter_white_space_ip);
                    RealmController.getInstance().copyToRealm(themeCustom);

                    // These keys are what SettingActivity reads. Both volumes start at 0.5, which
                    // shows as 50 on its seek bar, and vibration starts at 50 ms.
                    tinyDB.putBoolean("is_press_sound", true);
                    tinyDB.putBoolean("is_press_vibrate", true);
                    tinyDB.putFloat("volume_sound", 0.5f);
                    tinyDB.putFloat("volume_sound_music", 0.5f);
                    tinyDB.putLong("vibrate_ms", 50);
                    tinyDB.putBoolean("is_show_popup", true);
                }

                // Runs on every success, not only on first use.
                setupViewPager();
            } else
                handlerCheckKeyboard.postDelayed(this, 100);
        }
    };

    /**
     * Two checks choose the setup step. If the keyboard is not enabled, the enable row shows on
     * the first background. If it is enabled and chosen, the setup layout hides and the pager is
     * built at once. If it is enabled but not chosen, the choose row shows and the poll starts.
     */
    private void checkKeyboard() {
        if (!MethodUtils.enableKeyboard(this)) {
            layoutEnableKeyboard.setVisibility(View.VISIBLE);
            enableKeyboard.setVisibility(View.VISIBLE);
            imvLayout.setImageResource(R.drawable.bg_first);
            enableKeyboard.setEnabled(true);

            selectKeyboard.setVisibility(View.GONE);
            selectKeyboard.setEnabled(false);

        } else if (MethodUtils.checkKeyboardSelect(this)) {
            layoutEnableKeyboard.setVisibility(View.GONE);
            setupViewPager();
        } else {
            // A new poll is queued each time this branch runs, with the first check 100 ms later;
            // the runnable's removeCallbacks on success clears any extra copies.
            layoutEnableKeyboard.setVisibility(View.VISIBLE);

            // check keyboard selected
            handlerCheckKeyboard.postDelayed(runnableCheckKeyboard, 100);

            enableKeyboard.setVisibility(View.GONE);
            enableKeyboard.setEnabled(false);

            selectKeyboard.setVisibility(View.VISIBLE);

            imvLayout.setImageResource(R.drawable.doulekill);
            selectKeyboard.setEnabled(true);
        }
    }


    /**
     * Sets the image to zero size and grows it back to full size over 500 ms.
     */
    private void animationI(ImageView imageView) {
        imageView.setScaleX(0);
        imageView.setScaleY(0);
        imageView.animate().scaleX(1).scaleY(1).setDuration(500).start();
    }

    /**
     * Tracks the selected tab in POSITION_VIEWPAGER. Selecting a page beyond 1 leaves the previous
     * value unchanged.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                POSITION_VIEWPAGER = 0;
            } else if (position == 1) {
                POSITION_VIEWPAGER = 1;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
