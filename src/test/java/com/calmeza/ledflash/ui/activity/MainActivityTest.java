/*
 * Drives MainActivity under Robolectric through first-run setup and its navigation drawer,
 * checking each step by view visibility, started intents and shown dialogs. The setup test moves
 * the device state forward one step at a time through Device helpers. It follows each step with a
 * pause and resume, the point at which the asserts expect the screen to have caught up. The drawer
 * test opens the drawer before each menu action and then runs frames through settle, because the
 * slide only advances when frames are drawn.
 */
package com.calmeza.ledflash.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.RatingBar;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void walksThroughPermissionEnableAndSelect() {
        // setup() runs create, start and resume, so the first permission request and the first
        // screen already exist by the next line.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        // Before the microphone is granted, the activity is expected to have asked for
        // RECORD_AUDIO and to leave the pager without an adapter.
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertNull(viewPager.getAdapter());

        Device.grantMicrophone();
        // The resume after granting is where the screen is expected to show the enable-keyboard
        // step and hide the select step.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enableKeyboard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selectKeyboard).getVisibility());
        activity.findViewById(R.id.enableKeyboard).performClick();
        // Clicking enable must open the system input method settings; getNextStartedActivity also
        // consumes that intent, so later checks see only newer ones.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());

        Device.enableKeyboard();
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.enableKeyboard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectKeyboard).getVisibility());
        activity.findViewById(R.id.selectKeyboard).performClick();
        // Another keyboard is set as the default after the select click, then 300 ms pass, to
        // check that the setup layout stays visible while this app's keyboard is not the chosen
        // one.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.OtherKeyboard");
        Device.idle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEnableKeyboard).getVisibility());

        Device.selectKeyboard();
        // Once this app's keyboard is selected, 100 ms of idle is expected to hide the setup
        // layout and fill the pager with its two pages.
        Device.idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEnableKeyboard).getVisibility());
        assertEquals(2, viewPager.getAdapter().getCount());

        activity.findViewById(R.id.tvPolicy).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The policy link opens as a plain ACTION_VIEW of the URL held in the link_policy string.
        assertEquals(Uri.parse(activity.getString(R.string.link_policy)), policy.getData());
    }

    @Test
    public void deniedMicrophoneIsAskedOnceAndSetupGoesOn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Two denials are fed to the activity's result callback, as if the user refused the
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        // assertSame shows that the resume made no new permission request, so the microphone is
        // asked for only once while setup still moves on to the keyboard step.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enableKeyboard).getVisibility());
    }

    @Test
    public void drawerOpensSettingsRateAndShare() {
        MainActivity activity = Device.startWithKeyboardSelected();
        ShadowActivity shadow = shadowOf(activity);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // Built the same way as the rating dialog's store link, so it can be compared with both
        // the rate result and the share text.
        String store = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();

        openDrawer(activity);
        menu.performIdentifierAction(R.id.nav_setting, 0);
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Each menu action is also expected to close the drawer; the check runs after frames are
        // drawn so the closing slide can finish.
        assertDrawerClosed(drawer);

        openDrawer(activity);
        menu.performIdentifierAction(R.id.nav_rate, 0);
        RatingBar stars = (RatingBar) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(5, stars.getNumStars());
        // Setting 4 stars fires the rating listener; 4 meets the four-or-more threshold, so the
        // store page opens rather than an email.
        stars.setRating(4);
        assertEquals(Uri.parse(store), shadow.getNextStartedActivity().getData());
        assertDrawerClosed(drawer);

        openDrawer(activity);
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; its text must name the app and
        // end with the store link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(activity.getString(R.string.app_name)));
        assertTrue(text.endsWith(store));
        assertDrawerClosed(drawer);
    }

    /**
     * Opens the drawer through the menu icon and fails at once unless the drawer is fully open
     * after the frames run.
     */
    private static void openDrawer(MainActivity activity) {
        activity.findViewById(R.id.imv_menu).performClick();
        assertTrue(settle(activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    private static void assertDrawerClosed(DrawerLayout drawer) {
        assertFalse(settle(drawer).isDrawerOpen(GravityCompat.START));
    }

    /**
     * Draws frames for a second, as the screen would, so that the drawer's slide runs to its end.
     */
    private static DrawerLayout settle(DrawerLayout drawer) {
        // One bitmap the size of the drawer is reused for every frame; its pixels are never read,
        // and drawing into it only drives the animation.
        Canvas canvas = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms make 960 ms of clock time, each followed by a draw of the whole
        // window so the slide advances one step.
        for (int frame = 0; frame < 60; frame++) {
            Device.idle(16);
            drawer.getRootView().draw(canvas);
        }
        return drawer;
    }
}
