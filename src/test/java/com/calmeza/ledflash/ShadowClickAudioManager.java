package com.calmeza.ledflash;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the volumes of the key clicks played, which Robolectric's own shadow doesn't.
 */
@Implements(AudioManager.class)
public class ShadowClickAudioManager extends ShadowAudioManager {
    public static final List<Float> clicks = new ArrayList<>();

    @Implementation
    protected void playSoundEffect(int effectType, float volume) {
        clicks.add(volume);
    }
}
