/*
 * Exercises the music part of the keyboard screen: the on/off switch and volume bar, playing track
 * previews from the list, and installing a track as the key music. The ShadowMediaPlayer hooks are
 * set before the activity starts. From then on every player created can be prepared and is
 * captured in creation order for later state checks.
 */
package com.calmeza.ledflash.ui.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;
import com.calmeza.ledflash.ShadowClickAudioManager;
import com.calmeza.ledflash.ui.activity.MainActivity;
import com.calmeza.ledflash.utils.TinyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClickAudioManager.class)
public class AudioFragmentTest {

    @Test
    public void switchesVolumePlaysAndInstallsMusic() {
        final List<MediaPlayer> players = new ArrayList<>();
        // Every data source reports a 500 ms length and no delay, which ShadowMediaPlayer needs
        // before a player can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Players are collected in creation order, so index 0 is the first preview and index 1 the
        // second.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowClickAudioManager.clicks.clear();
        MainActivity activity = Device.startWithKeyboardSelected();
        TinyDB tinyDB = new TinyDB(activity);
        Switch music = activity.findViewById(R.id.swtichSound_music);
        SeekBar volume = activity.findViewById(R.id.seekBarSound_music);
        assertFalse(music.isChecked());
        assertEquals(50, volume.getProgress());
        // Music starts off, so its bar keeps its 50 but is disabled.
        assertFalse(volume.isEnabled());

        music.performClick();
        assertTrue(volume.isEnabled());
        assertTrue(tinyDB.getBoolean("is_press_sound_music"));
        // Progress 35 maps to a volume of 0.35, which plays once as a click and is saved under
        // volume_sound_music.
        Device.drag(volume, 35);
        assertEquals(Collections.singletonList(0.35f), ShadowClickAudioManager.clicks);
        assertEquals(0.35f, tinyDB.getFloat("volume_sound_music"), 0);

        RecyclerView tracks = activity.findViewById(R.id.rl_item_show);
        tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPlay).performClick();
        // Starting a second preview is expected to end the first player and start a new one.
        tracks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvPlay).performClick();
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
        // The new player takes the saved 0.35 as its left volume.
        assertEquals(0.35f, shadowOf(players.get(1)).getLeftVolume(), 0);

        View row = tracks.findViewHolderForAdapterPosition(2).itemView;
        // Clicking the row itself, not its play button, installs the track.
        row.performClick();
        assertEquals("Installed as a keyboard music", ShadowToast.getTextOfLatestToast());
        String name = ((TextView) row.findViewById(R.id.tvName)).getText().toString();
        // The stored value must be the raw resource id whose name matches the row's label, kept
        // under name in the nammusic preferences.
        assertEquals(activity.getResources().getIdentifier(name, "raw", activity.getPackageName()),
                activity.getSharedPreferences("nammusic", Context.MODE_PRIVATE).getInt("name", 0));
    }
}
