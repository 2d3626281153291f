package com.calmeza.ledflash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calmeza.ledflash.service.KeyboardService;
import com.calmeza.ledflash.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user and the device do around the app: grant, enable and select the keyboard, open an
 * editor. Shared by the start and the tests.
 */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ComponentName keyboard() {
        return new ComponentName(app(), KeyboardService.class);
    }

    public static void grantMicrophone() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    public static void enableKeyboard() {
        shadowOf(app().getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(keyboard().getPackageName(), keyboard().getClassName(), "LED Flash", null)));
    }

    public static void selectKeyboard() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard().flattenToShortString());
    }

    public static void idle(long milliseconds) {
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts MainActivity with the keyboard enabled, then selects it and lets the screen's poll see
     * it, as on a first run.
     */
    public static MainActivity startWithKeyboardSelected() {
        grantMicrophone();
        enableKeyboard();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        selectKeyboard();
        idle(300);
        return activity;
    }

    /**
     * Starts the keyboard service, binds it to the field and shows its input view at the bottom of
     * the screen; returns the input view.
     */
    public static View showKeyboard(Activity screen, EditText field) {
        KeyboardService service = Robolectric.buildService(KeyboardService.class).create().get();
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).bindInput(
                new InputBinding(field.onCreateInputConnection(editorInfo), new Binder(), 0, 0));
        View inputView = service.onCreateInputView();
        service.onStartInputView(editorInfo, false);
        screen.addContentView(inputView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        idle(10);
        return inputView;
    }

    /**
     * The user's finger drags the bar from its start to the given progress and lets go.
     */
    public static void drag(SeekBar bar, int progress) {
        float to = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / (float) bar.getMax();
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, to, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, to, bar.getHeight() / 2f, 0));
    }
}
