package com.calmeza.ledflash;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calmeza.ledflash.service.KeyboardService;
import com.calmeza.ledflash.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: does what a user and the device do, from the permission to typing on the
 * keyboard, and writes what the screens show to target/launch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName keyboard = new ComponentName(app, KeyboardService.class);
        // The user grants the microphone and enables this keyboard in the system settings.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Collections.singletonList(
                new InputMethodInfo(keyboard.getPackageName(), keyboard.getClassName(), "LED Flash", null)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The user selects it in the picker; the screen's poll sees it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.flattenToShortString());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        RecyclerView themes = activity.findViewById(R.id.rcvTheme);
        System.out.println("themes: " + themes.getAdapter().getItemCount());
        save(activity.getWindow().getDecorView(), "main.png");

        // The keyboard shows for an editor.
        InputMethodService service = Robolectric.buildService(KeyboardService.class).create().get();
        EditText field = new EditText(app);
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethod) service.onCreateInputMethodInterface()).bindInput(
                new InputBinding(field.onCreateInputConnection(editorInfo), new Binder(), 0, 0));
        View inputView = service.onCreateInputView();
        service.onStartInputView(editorInfo, false);
        inputView.measure(View.MeasureSpec.makeMeasureSpec(activity.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        inputView.layout(0, 0, inputView.getMeasuredWidth(), inputView.getMeasuredHeight());
        save(inputView, "keyboard.png");
    }

    private static void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/launch", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
