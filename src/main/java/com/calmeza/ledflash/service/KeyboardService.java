/*
 * Serves as the system input method. onCreate opens the preferences and theme store, and
 * onCreateInputView builds a view holding a letters layout and a symbols layout. onStartInputView
 * restyles that view from the stored theme and popup setting each time an editor starts input.
 * Every key press first plays whatever feedback the preferences switch on, then edits text through
 * the current input connection, swaps layouts or toggles a one-shot shift.
 */
package com.calmeza.ledflash.service;

import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.model.MusicPlayerOS12;
import com.calmeza.ledflash.model.ThemeCustom;
import com.calmeza.ledflash.realm.RealmController;
import com.calmeza.ledflash.utils.MethodUtils;
import com.calmeza.ledflash.utils.TinyDB;
import com.calmeza.ledflash.view.DrawKeyboardView;

import io.realm.RealmResults;

/**
 * The keyboard: letters and a symbols page drawn by DrawKeyboardView in the chosen theme, with the
 * key sound, vibration, music and preview popups that the app's screens store.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
    private DrawKeyboardView keyboardView;
    private Keyboard qwertyKeyboard, symbolsKeyboard;
    private TinyDB tinyDB;
    private RealmController realmController;
    /**
     * One-shot shift, flipped by the shift key and cleared by the next character committed, so
     * shift, a, b gives "Ab".
     */
    private boolean caps;

    @Override
    public void onCreate() {
        super.onCreate();
        tinyDB = new TinyDB(this);
        realmController = RealmController.with(this);
    }

    @Override
    public View onCreateInputView() {
        View root = getLayoutInflater().inflate(R.layout.keyboard, null);
        keyboardView = root.findViewById(R.id.keyboardView);
        qwertyKeyboard = new Keyboard(this, R.xml.qwerty);
        symbolsKeyboard = new Keyboard(this, R.xml.symbols);
        // The view draws its keys with these backgrounds, so they are set before any theme is.
        keyboardView.setBackgroundKey(R.drawable.backgound_button_type_test, R.drawable.backgound_button_type_test);
        keyboardView.setKeyboard(qwertyKeyboard);
        keyboardView.setOnKeyboardActionListener(this);
        return root;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        RealmResults<ThemeCustom> themes = realmController.getAllTheme();
        // Read on every start, so a theme chosen in the app shows the next time the keyboard
        // appears; current_theme reads 0 when unset, and with no themes stored the size check
        // fails and the view keeps the placeholder key backgrounds set in onCreateInputView.
        int position = tinyDB.getInt("current_theme");
        if (position < themes.size()) {
            ThemeCustom theme = themes.get(position);
            keyboardView.setBackgroundKey(theme.getBackgroundKey(), theme.getBackgroundKey());
            keyboardView.colorText(theme.getColorText());
            keyboardView.setImageButton(theme.getIconShift(), theme.getIconDelete(), theme.getIconEmoji(),
                    theme.getIconMicro(), theme.getIconEnter());
            keyboardView.setTypeKey(theme.getId());
            keyboardView.setBackground(new BitmapDrawable(getResources(),
                    MethodUtils.getThemeBitmap(this, theme.getBackground())));
        }
        keyboardView.setPreviewEnabled(tinyDB.getBoolean("is_show_popup"));
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection inputConnection = getCurrentInputConnection();
        // Runs before the switch, so every key, shift and layout change included, gets the
        // feedback.
        playFeedback();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Removes one character before the cursor and none after it.
                inputConnection.deleteSurroundingText(1, 0);
                break;
            case Keyboard.KEYCODE_SHIFT:
                caps = !caps;
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                keyboardView.setKeyboard(keyboardView.getKeyboard() == qwertyKeyboard ? symbolsKeyboard : qwertyKeyboard);
                break;
            // Code 10 is the newline character; sendKeyChar delivers it as an Enter key event
            // rather than as committed text.
            case 10:
                sendKeyChar('\n');
                break;
            default:
                // With caps set, code 97 becomes 'A' and caps clears, so the next 'b' is committed
                // lowercase.
                char code = (char) primaryCode;
                if (caps) {
                    code = Character.toUpperCase(code);
                    caps = false;
                }
                inputConnection.commitText(String.valueOf(code), 1);
        }
    }

    private void playFeedback() {
        if (tinyDB.getBoolean("is_press_sound")) {
            MethodUtils.playSoundClick(this, tinyDB.getFloat("volume_sound"));
        }
        if (tinyDB.getBoolean("is_press_vibrate")) {
            MethodUtils.vibrateClick(this, tinyDB.getLong("vibrate_ms", 0));
        }
        if (tinyDB.getBoolean("is_press_sound_music")) {
            // The "nammusic" file's "name" holds the installed track's raw id; 0, which is also
            // the value when nothing is stored, means no track. Each press restarts the track,
            // since setUP releases the previous player first.
            int music = getSharedPreferences("nammusic", MODE_PRIVATE).getInt("name", 0);
            if (music != 0) {
                MusicPlayerOS12.getInstance().setUP(music);
            }
        }
    }

    /**
     * Required by the listener interface; presses, releases, text and swipes do nothing here.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
