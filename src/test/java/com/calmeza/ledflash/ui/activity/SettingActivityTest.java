/*
 * Checks that SettingActivity shows the expected defaults for key sound, vibration and popup, and
 * that moving a bar or flipping a switch both acts at once and saves to TinyDB.
 * ShadowClickAudioManager records the volume of each click sound played. Its list is static, so it
 * is cleared first to drop clicks from other tests.
 */
package com.calmeza.ledflash.ui.activity;

import android.content.Context;
import android.os.Vibrator;
import android.widget.SeekBar;
import android.widget.Switch;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;
import com.calmeza.ledflash.ShadowClickAudioManager;
import com.calmeza.ledflash.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClickAudioManager.class)
public class SettingActivityTest {

    @Test
    public void editsKeySoundVibrationAndPopup() {
        ShadowClickAudioManager.clicks.clear();
        // The keyboard is set up through the main screen first, then SettingActivity is started on
        // its own.
        Device.startWithKeyboardSelected();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TinyDB tinyDB = new TinyDB(activity);
        Switch sound = activity.findViewById(R.id.swtichSound);
        SeekBar soundBar = activity.findViewById(R.id.seekBarSound);
        SeekBar vibrateBar = activity.findViewById(R.id.seekBarVibrate);
        assertTrue(sound.isChecked());
        // Both switches are expected on and both bars at 50.
        assertEquals(50, soundBar.getProgress());
        assertTrue(((Switch) activity.findViewById(R.id.swtichVibrate)).isChecked());
        assertEquals(50, vibrateBar.getProgress());
        assertTrue(((Switch) activity.findViewById(R.id.swtichPopup)).isChecked());

        Device.drag(soundBar, 73);
        // Progress 73 maps to a volume of 0.73: exactly one click plays at that volume and 0.73 is
        // saved as volume_sound.
        assertEquals(Collections.singletonList(0.73f), ShadowClickAudioManager.clicks);
        assertEquals(0.73f, tinyDB.getFloat("volume_sound"), 0);
        sound.performClick();
        // Turning sound off disables its bar and saves is_press_sound as false.
        assertFalse(soundBar.isEnabled());
        assertFalse(tinyDB.getBoolean("is_press_sound"));

        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        Device.drag(vibrateBar, 80);
        // Progress is used directly as milliseconds: 80 vibrates for 80 ms and is saved under
        // vibrate_ms.
        assertEquals(80, vibrator.getMilliseconds());
        assertEquals(80, tinyDB.getLong("vibrate_ms", 0));

        activity.findViewById(R.id.imgBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
