/*
 * Drives the real keyboard service under Robolectric. Each test shows a screen, binds the service
 * to a new EditText through Device.showKeyboard, and taps keys with touch events on the keyboard
 * view. It then checks the text, the vibration, click volumes, created media players and drawn
 * pixels. The click shadow and the media player hooks set in recordSound make sound observable
 * without audio hardware.
 */
package com.calmeza.ledflash.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.calmeza.ledflash.Device;
import com.calmeza.ledflash.R;
import com.calmeza.ledflash.ShadowClickAudioManager;
import com.calmeza.ledflash.ui.activity.MainActivity;
import com.calmeza.ledflash.ui.activity.SettingActivity;
import com.calmeza.ledflash.utils.TinyDB;
import com.calmeza.ledflash.view.DrawKeyboardView;
import com.calmeza.ledflash.view.GridLinesView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClickAudioManager.class)
public class KeyboardServiceTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private EditText field;
    private DrawKeyboardView keyboardView;

    @Before
    public void recordSound() {
        ShadowClickAudioManager.clicks.clear();
        // Gives every data source a 500 ms track with no preparation delay, so MediaPlayer.create
        // succeeds for any raw id.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void typesInTheChosenThemeWithVibration() {
        MainActivity activity = Device.startWithKeyboardSelected();
        TinyDB tinyDB = new TinyDB(activity);
        // Picks the theme at position 2 and turns the click off, which keeps the click list empty;
        // the test expects that theme's id, 3, as the view's type key.
        tinyDB.putInt("current_theme", 2);
        tinyDB.putBoolean("is_press_sound", false);
        show(activity);
        assertEquals(3, keyboardView.getTypeKey());

        // Traced: h, i, then shift sets caps, a is committed as A and clears caps, then a space
        // and a period, giving "hiA .".
        type('h', 'i', Keyboard.KEYCODE_SHIFT, 'a', ' ', '.');
        assertEquals("hiA .", field.getText().toString());
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(Collections.emptyList(), ShadowClickAudioManager.clicks);
        type(Keyboard.KEYCODE_DELETE);
        assertEquals("hiA ", field.getText().toString());
        type(Keyboard.KEYCODE_MODE_CHANGE, '1');
        assertEquals("hiA 1", field.getText().toString());
    }

    @Test
    public void keyPlaysTheClickAndTheInstalledTrack() {
        MainActivity activity = Device.startWithKeyboardSelected();
        new TinyDB(activity).putBoolean("is_press_sound_music", true);
        show(activity);
        type('a');
        // The start is expected to leave the click on at volume 0.5; the music switch is on, but
        // no track id is stored yet, so no player is created.
        assertEquals(Collections.singletonList(0.5f), ShadowClickAudioManager.clicks);
        assertTrue("no track is installed yet", players.isEmpty());

        // Installs a track by writing its raw id, so the next key press creates one player and
        // starts it.
        activity.getSharedPreferences("nammusic", Context.MODE_PRIVATE).edit().putInt("name", R.raw.tone_mid).apply();
        type('b');
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
    }

    @Test
    public void popupFollowsTheSettingsSwitchAtOnce() {
        MainActivity activity = Device.startWithKeyboardSelected();
        show(activity);
        // Preview starts on, so the start must have stored is_show_popup as true; the settings
        // switch then turns it off in the shown view once the looper runs, without restarting the
        // input view.
        assertTrue(keyboardView.isPreviewEnabled());
        View popup = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.swtichPopup);
        popup.performClick();
        Device.idle(10);
        assertFalse(keyboardView.isPreviewEnabled());

        // A keyboard view taken down, as when the input view is rebuilt, no longer listens.
        View inputView = (View) keyboardView.getParent();
        ((ViewGroup) inputView.getParent()).removeView(inputView);
        // After the input view is detached, a second click, which would turn the setting back on,
        // leaves the detached view's preview off.
        popup.performClick();
        Device.idle(10);
        assertFalse(keyboardView.isPreviewEnabled());
    }

    @Test
    public void drawsBeforeAnyThemeIsStored() {
        // This test never starts MainActivity and expects no stored theme, so onStartInputView
        // never calls setTypeKey and the view keeps -1.
        Activity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        show(screen);
        keyboardView.draw(new Canvas(Bitmap.createBitmap(keyboardView.getWidth(), keyboardView.getHeight(), Bitmap.Config.ARGB_8888)));
        assertEquals(-1, keyboardView.getTypeKey());

        // Built with a style, through the three-argument constructor.
        DrawKeyboardView styled = new DrawKeyboardView(screen, null,
                screen.getResources().getIdentifier("keyboardViewStyle", "attr", "android"));
        styled.setBackgroundKey(R.drawable.backgound_button_type_test, R.drawable.backgound_button_type_test);
        styled.setKeyboard(new Keyboard(screen, R.xml.qwerty));
        styled.layout(0, 0, keyboardView.getWidth(), keyboardView.getHeight());
        styled.draw(new Canvas(Bitmap.createBitmap(keyboardView.getWidth(), keyboardView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void letterKeysShowTheirBackground() {
        show(Robolectric.buildActivity(SettingActivity.class).setup().get());
        Bitmap frame = Bitmap.createBitmap(keyboardView.getWidth(), keyboardView.getHeight(), Bitmap.Config.ARGB_8888);
        keyboardView.draw(new Canvas(frame));
        // Compares a pixel 4 px above the bottom centre of the key at index 1 with one halfway
        // between the left edge and the key at index 10, meant as the gap before that key; the key
        // must be more than 30 redder and bluer.
        Keyboard.Key w = keyboardView.getKeyboard().getKeys().get(1), a = keyboardView.getKeyboard().getKeys().get(10);
        int inKey = frame.getPixel(w.x + w.width / 2, w.y + w.height - 4);
        int gap = frame.getPixel(a.x / 2, a.y + a.height / 2);
        assertTrue(Color.red(inKey) - Color.red(gap) > 30 && Color.blue(inKey) - Color.blue(gap) > 30);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gradientLineTakesItsSpeedAndFillsItselfWhereverItSits() {
        GridLinesView line = new GridLinesView(Device.app(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.colorSpeed, "2dp").build());
        // Laid out 10 px down but drawn into a 3 px tall bitmap, so the middle pixel is opaque
        // only if the view paints in its own coordinates.
        line.layout(0, 10, 100, 13);
        Bitmap frame = Bitmap.createBitmap(100, 3, Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(frame));
        assertEquals(255, Color.alpha(frame.getPixel(50, 1)));
    }

    private void show(Activity screen) {
        field = new EditText(screen);
        keyboardView = Device.showKeyboard(screen, field).findViewById(R.id.keyboardView);
    }

    /**
     * Taps each key, found by its code on the keyboard shown, in its middle.
     */
    private void type(int... codes) {
        for (int code : codes) {
            // getKeyboard is read for each code, so after a mode change the next code is looked up
            // on the new layout, and a code with no key is skipped silently. The 100 ms idle lets
            // the view's queued messages deliver the key before the next tap.
            for (Keyboard.Key key : keyboardView.getKeyboard().getKeys()) {
                if (key.codes[0] == code) {
                    long time = SystemClock.uptimeMillis();
                    float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
                    keyboardView.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                    keyboardView.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
                    Device.idle(100);
                    break;
                }
            }
        }
    }
}
