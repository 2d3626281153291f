package com.calmeza.ledflash.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.service.KeyboardService;

import java.io.IOException;
import java.io.InputStream;

public class MethodUtils {

    /**
     * True when this app's keyboard is among the input methods enabled in the system settings.
     */
    public static boolean enableKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ComponentName keyboard = new ComponentName(context, KeyboardService.class);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            if (keyboard.equals(info.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when this app's keyboard is the default input method.
     */
    public static boolean checkKeyboardSelect(Context context) {
        return new ComponentName(context, KeyboardService.class).flattenToShortString()
                .equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
    }

    /**
     * Plays the system's key click at a volume from 0 to 1.
     */
    public static void playSoundClick(Context context, float volume) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, volume);
    }

    /**
     * Vibrates for the given number of milliseconds.
     */
    public static void vibrateClick(Context context, long milliseconds) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /**
     * Offers the text as plain text through the system's share chooser.
     */
    public static void shareApp(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * A theme's background image from assets/themes, or null when it can't be read.
     */
    public static Bitmap getThemeBitmap(Context context, String fileName) {
        try (InputStream inputStream = context.getAssets().open("themes/" + fileName)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            return null;
        }
    }
}
