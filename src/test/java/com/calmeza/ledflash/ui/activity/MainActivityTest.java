package com.calmeza.ledflash.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void walksThroughPermissionEnableAndSelect() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        ViewPager viewPager = activity.findViewById(R.id.viewPager);
        assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        assertNull(viewPager.getAdapter());

        Device.grantMicrophone();
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enableKeyboard).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.selectKeyboard).getVisibility());
        activity.findViewById(R.id.enableKeyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadow.getNextStartedActivity().getAction());

        Device.enableKeyboard();
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.enableKeyboard).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selectKeyboard).getVisibility());
        activity.findViewById(R.id.selectKeyboard).performClick();
        Device.idle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEnableKeyboard).getVisibility());

        Device.selectKeyboard();
        Device.idle(100);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutEnableKeyboard).getVisibility());
        assertEquals(2, viewPager.getAdapter().getCount());

        activity.findViewById(R.id.tvPolicy).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.link_policy)), policy.getData());
    }
}
