/*
 * Checks that DialogUtils.showDialog shows the given message and that both OK and Cancel call the
 * listener and close the dialog. The listener records whether the dialog was still showing when it
 * was called, which fixes the order of steps inside each button.
 */
package com.calmeza.ledflash.utils;

import android.app.Dialog;
import android.widget.TextView;

import com.calmeza.ledflash.R;
import com.calmeza.ledflash.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void okAndCancelReachTheListenerAndClose() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        DialogUtils.ExitDialogListener listener = new DialogUtils.ExitDialogListener() {
            @Override
            public void clickOk() {
                calls.add("ok, showing " + ShadowDialog.getLatestDialog().isShowing());
            }

            @Override
            public void clickCancel() {
                calls.add("cancel, showing " + ShadowDialog.getLatestDialog().isShowing());
            }
        };

        DialogUtils.showDialog(activity, "Exit?", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit?", ((TextView) dialog.findViewById(R.id.tvMessager)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        // The dialog object read before the click is the one checked; the second showDialog below
        // builds a new dialog.
        assertFalse(dialog.isShowing());

        DialogUtils.showDialog(activity, "Exit?", listener);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());
        // OK calls the listener before the dialog is dismissed, while Cancel dismisses the dialog
        // first and only then calls the listener.
        assertEquals(Arrays.asList("ok, showing true", "cancel, showing false"), calls);
    }
}
