package com.calmeza.ledflash.model;

import android.content.Context;
import android.media.MediaPlayer;

import com.calmeza.ledflash.MyApplication;
import com.calmeza.ledflash.utils.TinyDB;

/**
 * The one player shared by the Audio tab and the keyboard. Tracks play at the music volume that
 * the Audio tab stores.
 */
public class MusicPlayerOS12 {
    private static MusicPlayerOS12 instance;
    private MediaPlayer mediaPlayer;

    public static MusicPlayerOS12 getInstance() {
        if (instance == null) {
            instance = new MusicPlayerOS12();
        }
        return instance;
    }

    /**
     * Plays a raw track, releasing the one before.
     */
    public void setUP(int rawId) {
        stop();
        Context context = MyApplication.getInstance();
        float volume = new TinyDB(context).getFloat("volume_sound_music");
        mediaPlayer = MediaPlayer.create(context, rawId);
        mediaPlayer.setVolume(volume, volume);
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
